/*
 * Static helpers. One checks text for Chinese characters. Two read the app's own version name and
 * version code from PackageManager; if the package lookup fails, they return "" and 0.
 */
package com.belvenor.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.regex.Pattern;

public class OtherUtil {

    /**
     * Matches one character in the range U+4E00 to U+9FA5, and find succeeds on the first match,
     * so "abc中" gives true and "abc" false.
     */
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    /**
     * True when the text holds at least one Chinese character.
     */
    public static boolean isChinese(String text) {
        return CHINESE.matcher(text).find();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Flag 0 asks for no extra package data; a NameNotFoundException is printed and turned into
     * null, which the two getters map to their defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}

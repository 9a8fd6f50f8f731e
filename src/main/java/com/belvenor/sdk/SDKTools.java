package com.belvenor.sdk;

import android.content.Context;

import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Small helpers shared by the framework and the SDK (com.bradara.sdk uses this class too).
 */
public class SDKTools {

    private static final String PASSWORD_CHARS = "abcdefghijkmnpqrstuvwxyz23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** A password of the given length made of lower-case letters and digits. */
    public static String randomPassword(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(PASSWORD_CHARS.charAt(RANDOM.nextInt(PASSWORD_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The channel marker written into the installed package: the rest of the name of the entry
     * META-INF/&lt;prefix&gt;... of the APK, or "" when the package carries none.
     */
    public static String getLogicChannel(Context context, String prefix) {
        String start = "META-INF/" + prefix;
        ZipFile apk = null;
        try {
            apk = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(start)) {
                    return name.substring(start.length());
                }
            }
        } catch (Exception e) {
            // no readable package: no channel marker
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (Exception ignored) {
                }
            }
        }
        return "";
    }
}

package com.belvenor.sdk.log;

import android.content.Context;

/**
 * The framework's log: opened by the application (init) and closed when it ends (destory);
 * while open, each line goes to android.util.Log.
 */
public class Log {

    private static boolean enabled = false;

    public static void init(Context context) {
        enabled = true;
    }

    public static void destory() {
        enabled = false;
    }

    public static void d(String tag, String msg) {
        if (enabled) android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (enabled) android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) android.util.Log.e(tag, msg);
    }
}

// Stand-in for com.ta.utdid2.device.c (UTDID device-id library): the device's UTDID, made up once per install and
// kept in SharedPreferences.
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class c {

    private static c instance;
    private final Context context;

    private c(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized c a(Context context) {
        if (instance == null) {
            instance = new c(context);
        }
        return instance;
    }

    public synchronized String getValue() {
        SharedPreferences prefs = context.getSharedPreferences("utdid_device", Context.MODE_PRIVATE);
        String utdid = prefs.getString("utdid", null);
        if (utdid == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            utdid = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString("utdid", utdid).apply();
        }
        return utdid;
    }
}

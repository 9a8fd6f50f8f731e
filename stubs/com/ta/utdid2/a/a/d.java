// Stand-in for com.ta.utdid2.a.a.d (UTDID device-id library): per-install values used by com.ta.utdid2.device.b,
// a subscriber-style id (a) and the install's first-seen time (b), both made up once and kept in SharedPreferences.
package com.ta.utdid2.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class d {

    public static String a(Context context) {
        SharedPreferences prefs = prefs(context);
        String imsi = prefs.getString("imsi", null);
        if (imsi == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            while (sb.length() < 15) {
                sb.append(random.nextInt(10));
            }
            imsi = sb.toString();
            prefs.edit().putString("imsi", imsi).apply();
        }
        return imsi;
    }

    public static String b(Context context) {
        SharedPreferences prefs = prefs(context);
        String time = prefs.getString("createtime", null);
        if (time == null) {
            time = String.valueOf(System.currentTimeMillis());
            prefs.edit().putString("createtime", time).apply();
        }
        return time;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("utdid_device", Context.MODE_PRIVATE);
    }
}

// Stand-in for com.github.gzuliyujiang.oaid.DeviceID (OAID library): a device that has an OAID, made up once per
// install and kept in SharedPreferences; getOAID answers on the main thread.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class DeviceID {

    public static void getOAID(final Context context, final IGetter getter) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context app = DeviceIdentifier.application != null ? DeviceIdentifier.application : context;
                SharedPreferences prefs = app.getSharedPreferences("oaid_device", Context.MODE_PRIVATE);
                String oaid = prefs.getString("oaid", null);
                if (oaid == null) {
                    oaid = UUID.randomUUID().toString();
                    prefs.edit().putString("oaid", oaid).apply();
                }
                getter.onOAIDGetComplete(oaid);
            }
        });
    }
}

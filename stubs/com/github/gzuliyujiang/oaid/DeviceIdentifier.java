// Stand-in for com.github.gzuliyujiang.oaid.DeviceIdentifier (OAID library): keeps the application for DeviceID.
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public class DeviceIdentifier {

    static Application application;

    public static void register(Application app) {
        application = app;
    }
}

/*
 * Keeps a static reference to the running Application, set in onCreate; getInstance falls back to
 * a bare new instance if onCreate has not run.
 */
package com.bradara.sdk;

import android.app.Application;

public class SdkApplication extends Application {

    private static SdkApplication instance;

    public SdkApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static SdkApplication getInstance() {

        if (instance == null) {
            instance = new SdkApplication();
        }

        return instance;
    }

}

/*
 * An Application subclass forwards process lifecycle events to the _65SDK singleton and keeps a
 * static reference to itself. attachBaseContext sets instance and the SDK log before onCreate
 * runs, so getInstance returns the running application from then on. Once
 * getResisterActivityLifecycleCallbacks is called, each created activity is pushed onto mStack and
 * each destroyed one removed. When the stack becomes empty, a destroyed flag is saved in shared
 * preferences.
 */
package com.belvenor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.belvenor.sdk.utils.SharedPreferencesHelper;

import java.util.Stack;

public class _65Application extends Application {
    private final String TAG = getClass().getSimpleName();
    /**
     * Assigned in attachBaseContext, which the framework calls before onCreate.
     */
    private static _65Application instance;

    /**
     * Filled only by the callbacks registered in getResisterActivityLifecycleCallbacks; activities
     * created before that call are never added.
     */
    private Stack<Activity> mStack = new Stack<>();
    private static String oaid;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.w("xy", "onCreate()");
        _65SDK.getInstance().onAppCreate(this);
        _65SDK.getInstance().getSDKParams();
    }

    public static _65Application getInstance() {
        if (instance == null) {
            instance = new _65Application();
        }
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set right after super so code reached from onAppAttachBaseContext can already use
        // getInstance.
        instance = this;
        com.belvenor.sdk.log.Log.init(base);
        Log.w("xy", "attachBaseContext()");
        _65SDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.w("xy", "onConfigurationChanged()");
        _65SDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        _65SDK.getInstance().onTerminate();
        com.belvenor.sdk.log.Log.destory();
    }

    /**
     * 监听activity生命周期
     *
     */
    @SuppressLint("NewApi")
    public void getResisterActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                try {
                    // Removing an activity that was never pushed leaves the stack unchanged.
                    if (activity != null) mStack.remove(activity);
                    // Checked after every destroy, so the flag is written whenever the last
                    // tracked activity goes: with A and B pushed, destroying B leaves A, and
                    // destroying A empties the stack and writes true.
                    if (mStack.isEmpty()){
                        SharedPreferencesHelper.getInstance().setAppDestoryStatus(_65Application.getInstance(), true);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mStack.add(activity);
            }
        });
    }
}

/*
 * Custom Application that hands each app lifecycle event to the _65SDK singleton.
 * attachBaseContext stores the static instance, starts the SDK log and forwards the base context.
 * onCreate, configuration changes and termination are forwarded in turn, and termination also
 * shuts the log. getResisterActivityLifecycleCallbacks, once called, tracks live activities on a
 * stack and records in preferences when the last one is destroyed.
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

public class DJApplication extends Application {
    private final String TAG = getClass().getSimpleName();
    /**
     * Activities are pushed on creation and removed on destruction, so the stack reflects only
     * activities created after the callbacks were registered.
     */
    private Stack<Activity> mStack = new Stack<>();
    private static DJApplication instance;
    private static String oaid;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.w("xy", "onCreate()");
        _65SDK.getInstance().onAppCreate(this);
        _65SDK.getInstance().getSDKParams();
    }

    public static DJApplication getInstance() {

        if(instance==null){
            instance=new DJApplication();
        }
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here, before onCreate runs, so getInstance returns this object from attach onward
        // instead of building a new one.
        instance = this;

        /** 开启日志 **/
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
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Exceptions are only printed, so a failure saving the status cannot crash the
                // destroy callback.
                try {
                    if (activity != null){
                        mStack.remove(activity);
                    }
                    // An empty stack means no tracked activity is alive, so the destroy status is
                    // saved as true. Removing an activity that was never pushed changes nothing.
                    if(mStack.isEmpty()){
                        SharedPreferencesHelper.getInstance().setAppDestoryStatus(DJApplication.getInstance(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mStack.add(activity);
            }
        });
    }
}

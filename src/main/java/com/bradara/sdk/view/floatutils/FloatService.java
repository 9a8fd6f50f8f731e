/*
 * A bound service that holds one FloatBall reference at a time and lets the binder create, hide,
 * reshow, mark and destroy it. Both removeFloat and onDestroy clear isCreateFloat on
 * FloatPresentImpl's shared instance, which ties that flag to whether a ball is held.
 */
package com.bradara.sdk.view.floatutils;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class FloatService extends Service {
    /**
     * Created once per service instance and returned from every onBind call.
     */
    private FloatBinder mBinder = new FloatBinder();
    private FloatBall mFloatBall;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("FloatService", "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFloatBall != null) {
            mFloatBall.destoryFloat();
            mFloatBall = null;
            Log.e("clysdk", "service销毁 onDestroy ");
        }
        // Cleared even when no ball was held, so the flag is false after any service teardown.
        FloatPresentImpl.getInstance().isCreateFloat=false;

    }

    class FloatBinder extends Binder {

        void createFloat(Activity activity) {
            mFloatBall = new FloatBall(activity);
        }

        void removeFloat() {
            if (mFloatBall != null) {
                mFloatBall.destoryFloat();
                mFloatBall = null;
            }
            // Kept in step with onDestroy so isCreateFloat is false whenever mFloatBall has
            // been cleared.
            FloatPresentImpl.getInstance().isCreateFloat=false;
        }

        void closeService(ServiceConnection connection) {
            // FloatPresentImpl binds through the application context, so the unbind goes there.
            getApplicationContext().unbindService(connection);
        }

        /**
         * hideFloat, reShowFloat and showRedPoint use mFloatBall directly, so createFloat must run
         * before any of them.
         */
        void hideFloat() {
            mFloatBall.hideWindow();
        }

        void reShowFloat() {
            Log.e("clysdk", "reShowFloat ");
            mFloatBall.showWindow();
        }
        //改变浮动按钮上的红点提示
        public void showRedPoint(boolean hasNew) {
            mFloatBall.showRedPoint(hasNew);
        }
    }
}

package com.bradara.sdk.view.floatutils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Shows the floating ball over the game: binds FloatService, which keeps the FloatBall, and
 * removes the ball again through the service's binder.
 */
public class FloatPresentImpl {
    private static FloatPresentImpl instance;
    /**
     * True from the first showFloatBtn until the ball is removed, so repeated login callbacks
     * create one ball only. FloatService clears it too.
     */
    public boolean isCreateFloat = false;
    private FloatService.FloatBinder mBinder;
    private Activity mActivity;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = (FloatService.FloatBinder) service;
            mBinder.createFloat(mActivity);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBinder = null;
            isCreateFloat = false;
        }
    };

    public static synchronized FloatPresentImpl getInstance() {
        if (instance == null) {
            instance = new FloatPresentImpl();
        }
        return instance;
    }

    public void showFloatBtn(Activity activity) {
        if (isCreateFloat) {
            return;
        }
        isCreateFloat = true;
        mActivity = activity;
        if (mBinder != null) {
            mBinder.createFloat(activity);
        } else {
            Log.i("FloatPresentImpl", "bind FloatService");
            activity.getApplicationContext().bindService(new Intent(activity, FloatService.class),
                    mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void destoryFloat(Activity activity) {
        if (mBinder != null) {
            mBinder.removeFloat();
        }
        isCreateFloat = false;
    }

    public void showRedPoind(boolean hasNew) {
        if (mBinder != null && isCreateFloat) {
            mBinder.showRedPoint(hasNew);
        }
    }
}

// Stand-in for com.mob.secverify.SecVerify (carrier one-key sign-in SDK), written from the project's calls only:
// preVerify completes once the privacy policy is granted; verify opens the stand-in's auth page (AuthPageActivity).
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.ui.component.AuthPageActivity;
import com.mob.secverify.ui.component.LoginAdapter;

public class SecVerify {

    private static Class<? extends LoginAdapter> adapterClass;
    private static LandUiSettings landUiSettings;

    public static void setAdapterClass(Class<? extends LoginAdapter> clazz) {
        adapterClass = clazz;
    }

    public static void setUiSettings(UiSettings settings) {
        landUiSettings = null;
    }

    public static void setLandUiSettings(LandUiSettings settings) {
        landUiSettings = settings;
    }

    /**
     * The stand-in answers without a carrier round trip, so there is nothing to time out.
     */
    public static void setTimeOut(int timeOut) {
    }

    public static void preVerify(final PreVerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (MobSDK.isPolicyGranted()) {
                    callback.onComplete(null);
                } else {
                    callback.onFailure(new VerifyException("privacy policy not granted"));
                }
            }
        });
    }

    public static void verify(VerifyCallback callback) {
        AuthPageActivity.open(MobSDK.getContext(), adapterClass,
                landUiSettings != null && landUiSettings.isFullScreen(), callback);
    }

    public static void finishOAuthPage() {
        AuthPageActivity.close();
    }
}

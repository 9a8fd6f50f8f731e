// Stand-in for the third-party ad/attribution platform the framework reports to (com.belvenor.sdk.adPlatform):
// it logs each event with what it was given (tag "ThreeAdPlatfrom").
package com.belvenor.sdk.adPlatform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.belvenor.sdk.PayParams;
import com.belvenor.sdk.SDKParams;

public class ThreeAdPlatfrom {

    private static final String TAG = "ThreeAdPlatfrom";
    private static ThreeAdPlatfrom instance;

    public static synchronized ThreeAdPlatfrom getInstance() {
        if (instance == null) {
            instance = new ThreeAdPlatfrom();
        }
        return instance;
    }

    public void init(SDKParams params, Context context) {
        Log.i(TAG, "init package=" + context.getPackageName() + " TTBUYNumber=" + params.getString("TTBUYNumber"));
    }

    public void adCreate(Activity activity) {
        Log.i(TAG, "adCreate " + activity.getClass().getName());
    }

    public void adReuse(Activity activity) {
        Log.i(TAG, "adReuse " + activity.getClass().getName());
    }

    public void adPause(Activity activity) {
        Log.i(TAG, "adPause " + activity.getClass().getName());
    }

    public void adDestory(Activity activity) {
        Log.i(TAG, "adDestory " + activity.getClass().getName());
    }

    public void adLogin(String uid) {
        Log.i(TAG, "adLogin uid=" + uid);
    }

    public void adRegister() {
        Log.i(TAG, "adRegister");
    }

    public void adClickPay(PayParams params) {
        Log.i(TAG, "adClickPay productId=" + params.getProductId() + " price=" + params.getPrice());
    }

    public void adPayComplete(String payInfo) {
        Log.i(TAG, "adPayComplete " + payInfo);
    }

    public void adExitApp(Activity activity) {
        Log.i(TAG, "adExitApp " + activity.getClass().getName());
    }
}

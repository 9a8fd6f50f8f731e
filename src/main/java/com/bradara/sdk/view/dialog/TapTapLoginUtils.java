/*
 * Wraps the TapTap login SDK in one shared instance. startTapTapInit hands the SDK a client id,
 * which getTapTapClientID can read from the app's manifest meta-data. startTapTapLogin registers a
 * result callback and then opens authorization for the "basic_info" scope. startTapTapLogout signs
 * out through the SDK. The registered callback maps each SDK outcome to one method of the caller's
 * TapTapLoginCallBackInterface: success passes the token fields plus the profile ids, cancel
 * passes nothing, and error passes only the message.
 */
package com.bradara.sdk.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

/**
 * 登录使用TapTap登录
 */
public class TapTapLoginUtils {

    /**
     * Built eagerly when the class loads; the field is public and not final, so getInstance
     * returns whatever it holds at call time.
     */
    public static TapTapLoginUtils INSTANCE = new TapTapLoginUtils();
    private final String TAG = this.getClass().getSimpleName();

    private TapTapLoginUtils() {

    }

    public static TapTapLoginUtils getInstance() {
        return INSTANCE;
    }

    public void startTapTapInit(Context mContext, String clientId) {
        TapLoginHelper.init(mContext, clientId);
    }

    // 优先读取 meta-data 中的 TapTapClientID，读取不到时返回默认值
    public String getTapTapClientID(Context mContext) {
        try {
            // Without GET_META_DATA the metaData bundle is not filled in. When the manifest
            // declares no meta-data, metaData is null and containsKey throws. That exception, like
            // a package lookup failure, is caught below, and the same fixed default string is
            // returned.
            Bundle metaData = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData.containsKey("TapTapClientID")) {
                return metaData.getString("TapTapClientID");
            } else {
                return "YOUR_TAPTAP_CLIENT_ID";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "YOUR_TAPTAP_CLIENT_ID";
    }

    public void startTapTapLogin(Activity mContext, final TapTapLoginCallBackInterface tapTapLoginCallBackInterface) {
        // The callback is registered before startTapLogin so the SDK's result has a listener once
        // authorization ends.
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken currentToken) {
                // 授权成功
                Log.e(TAG, "TapTap authorization succeed");
                String macKey = currentToken.mac_key;
                String kid = currentToken.kid;
                String accessToken = currentToken.access_token;
                String tokenType = currentToken.token_type;
                String macAlgorithm = currentToken.mac_algorithm;
                // openid and unionid come from the SDK's current profile, not from the token, and
                // they are read only on the success path.
                Profile currentProfile = TapLoginHelper.getCurrentProfile();
                String openId = currentProfile.getOpenid();
                String unionId = currentProfile.getUnionid();
                Log.e(TAG, "TapTap authorization succeed kid=" + kid);
                Log.e(TAG, "TapTap authorization succeed tokenType=" + tokenType);
                Log.e(TAG, "TapTap authorization succeed macAlgorithm=" + macAlgorithm);
                Log.e(TAG, "TapTap authorization succeed openId=" + openId);
                Log.e(TAG, "TapTap authorization succeed unionId=" + unionId);
                // The seven strings are passed by position, so any change to the interface's
                // parameter order must be mirrored here.
                tapTapLoginCallBackInterface.taptapLoginSuccess(macKey, kid, accessToken, tokenType, macAlgorithm, openId, unionId);
            }

            @Override
            public void onLoginCancel() {
                //授权取消
                Log.e(TAG, "TapTap authorization cancelled");
                tapTapLoginCallBackInterface.taptapLoginCancel();
            }

            @Override
            public void onLoginError(AccountGlobalError error) {
                // 授权错误
                Log.e(TAG, "TapTap authorization failed. cause: " + error.getMessage() +
                        "error=" + error.getError() +
                        "errorDesc=" + error.getErrorDescription());
                // Only the message reaches the caller; the error code and description appear only
                // in the log line above.
                tapTapLoginCallBackInterface.taptapLoginError(error.getMessage());
            }
        });
        //开始授权
        TapLoginHelper.startTapLogin(mContext, "basic_info");
    }

    public void startTapTapLogout() {
        TapLoginHelper.logout();
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface TapTapLoginCallBackInterface {
        /**
         * TapTap登录成功
         */
        void taptapLoginSuccess(String macKey, String kid, String accessToken, String tokenType, String macAlgorithm, String openId, String unionId);

        /**
         * 取消登录
         */
        void taptapLoginCancel();

        /**
         * 登录错误
         */
        void taptapLoginError(String errorInfo);
    }
}

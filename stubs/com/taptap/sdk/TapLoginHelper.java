// Stand-in for com.taptap.sdk.TapLoginHelper (TapTap login SDK), written from TapTapLoginUtils' calls only.
// The device's TapTap user (openid, unionid) is made up once per install; each startTapLogin answers the
// registered callback with a token made up for that call.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class TapLoginHelper {

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    private static Context appContext;
    private static String clientId;
    private static TapLoginResultCallback loginCallback;
    private static Profile currentProfile;

    public static void init(Context context, String id) {
        appContext = context.getApplicationContext();
        clientId = id;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        loginCallback = callback;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        final TapLoginResultCallback callback = loginCallback;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appContext == null) {
                    callback.onLoginError(new AccountGlobalError("not_initialized", "call init before startTapLogin"));
                    return;
                }
                SharedPreferences prefs = appContext.getSharedPreferences("taptap_device_user", Context.MODE_PRIVATE);
                String openid = prefs.getString("openid", null);
                String unionid = prefs.getString("unionid", null);
                if (openid == null) {
                    openid = UUID.randomUUID().toString().replace("-", "");
                    unionid = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString("openid", openid).putString("unionid", unionid).apply();
                }
                currentProfile = new Profile(openid, unionid);
                AccessToken token = new AccessToken();
                token.kid = clientId + "-" + UUID.randomUUID().toString().substring(0, 8);
                token.access_token = UUID.randomUUID().toString().replace("-", "");
                token.token_type = "mac";
                token.mac_key = UUID.randomUUID().toString().replace("-", "");
                token.mac_algorithm = "hmac-sha-1";
                callback.onLoginSuccess(token);
            }
        });
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void logout() {
        currentProfile = null;
    }
}

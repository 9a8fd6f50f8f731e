package com.belvenor.sdk;

import android.app.Activity;

/**
 * A channel SDK as the framework drives it (see _65SDKAdapter2).
 */
public interface ISDK2 {

    void initSDK(Activity context, SDKParams sdkParams);

    void login(Activity context);

    void pay(Activity context, PayParams payParams);

    void logout(Activity context);

    void switchLogin();

    void submitExtraData(UserExtraData extraData);

    void showSdkFloatWindow();

    void hideSdkFloatWindow();

    void onAntiAddiction();

    void exit();
}

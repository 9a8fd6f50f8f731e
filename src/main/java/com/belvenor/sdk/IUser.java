/*
 * Declares the user plugin that _65User creates at init and later asks to exit. As an IPlugin it
 * also covers login variants, account switching, real-name and anti-addiction checks, role reports
 * carried in UserExtraData, the float window and the account center.
 */
package com.belvenor.sdk;

import android.app.Activity;

import com.bradara.sdk.interfaces.IPlugin;

/**
 * The user plugin (see _65UserAdapter): login, logout, account switch, role data and exit.
 */
public interface IUser extends IPlugin {

    void login();

    void loginCustom(String customParams);

    void logout();

    void switchLogin();

    void realNameRegister();

    void queryAntiAddiction();

    void showSdkFloatWindow();

    void hideSdkFloatWindow();

    void submitExtraData(UserExtraData data);

    void enterGame(UserExtraData data);

    void createRole(UserExtraData data);

    void exit();

    boolean showAccountCenter();

    void postGiftCode(String giftCode);

    void goToChannelGameCenter(Activity activity);

    String get65Uid();
}

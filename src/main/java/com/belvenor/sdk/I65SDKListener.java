package com.belvenor.sdk;

/**
 * Results the framework hands to the game: each carries a status code and a message.
 */
public interface I65SDKListener {

    void onResult(int code, String msg);

    void onInitResult(int code, String msg);

    void onLoginResult(int code, String msg);

    void onSwitchAccount(int code, String msg);

    void onPayResult(int code, String msg);

    void onLogoutResult(int code, String msg);

    void onExit(int code, String msg);

    void onAntiAddiction(int code, String msg);
}

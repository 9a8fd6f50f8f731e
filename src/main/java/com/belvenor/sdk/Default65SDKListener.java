/*
 * Implements each I65SDKListener callback, including onExit, as an empty method. A subclass can
 * override only the results it cares about and silently ignore the rest.
 */
package com.belvenor.sdk;

public class Default65SDKListener implements I65SDKListener {

    @Override
    public void onResult(int code, String msg) {

    }

    @Override
    public void onInitResult(int code, String msg) {

    }

    @Override
    public void onLoginResult(int code, String msg) {

    }

    @Override
    public void onSwitchAccount(int code, String msg) {

    }

    @Override
    public void onPayResult(int code, String msg) {

    }

    @Override
    public void onLogoutResult(int code, String msg) {

    }

    @Override
    public void onExit(int code, String msg) {

    }

    @Override
    public void onAntiAddiction(int code, String msg) {

    }


}

package com.belvenor.sdk.plugin;

import com._65.sdk.XYUser;
import com.belvenor.sdk.IUser;
import com.belvenor.sdk._65SDK;

/**
 * Holds the user plugin: init creates it (XYUser, which starts XYSdk and GameSDK) for the game's
 * activity kept by _65SDK; exit asks it to leave the game.
 */
public class _65User {

    private static _65User instance;

    private IUser userPlugin;

    public static _65User getInstance() {
        if (instance == null) {
            instance = new _65User();
        }
        return instance;
    }

    public void init() {
        userPlugin = new XYUser(_65SDK.getInstance().getContext());
    }

    /**
     * Before init there is no plugin to ask, so the call does nothing.
     */
    public void exit() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.exit();
    }
}

package com.belvenor.sdk.plugin;

import com._65.sdk.XYSdk;
import com.belvenor.sdk.ISDK2;

/**
 * Holds the pay plugin: payment goes through the channel SDK (XYSdk), which init takes.
 */
public class _65Pay {

    private static _65Pay instance;

    private ISDK2 payPlugin;

    public static _65Pay getInstance() {
        if (instance == null) {
            instance = new _65Pay();
        }
        return instance;
    }

    public void init() {
        payPlugin = XYSdk.getInstance();
    }
}

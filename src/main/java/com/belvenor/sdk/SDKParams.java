package com.belvenor.sdk;

import java.util.Properties;

/**
 * The framework's settings map: the same map as com.bradara.sdk.bean.SDKParams
 * (contains, getString, getInt, getBoolean, put), under the framework's own type.
 */
public class SDKParams extends com.bradara.sdk.bean.SDKParams {

    public SDKParams(Properties properties) {
        super(properties);
    }
}

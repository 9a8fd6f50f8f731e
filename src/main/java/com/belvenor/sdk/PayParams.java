package com.belvenor.sdk;

/**
 * The framework's own type for the same data as com.bradara.sdk.bean.PayParams.
 */
public class PayParams extends com.bradara.sdk.bean.PayParams {
}

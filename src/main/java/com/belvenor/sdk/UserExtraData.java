package com.belvenor.sdk;

/**
 * The framework's own type for the same data as com.bradara.sdk.bean.UserExtraData.
 */
public class UserExtraData extends com.bradara.sdk.bean.UserExtraData {
}

/*
 * Integer result codes the SDK reports for login, payment, init, logout, account change, real-name
 * and register outcomes.
 */
package com.bradara.sdk;

public class SdkCode {
    // 登录
    public static final int CODE_LOGIN_SUCCESS = 1;
    public static final int CODE_LOGIN_FAIL = 2;
    public static final int CODE_LOGIN_CANCEL = 4;

    // 支付
    public static final int CODE_PAY_START = 5;
    public static final int CODE_PAY_SUCCESS = 10;
    public static final int CODE_PAY_CANCEL = 8;
    public static final int CODE_PAY_FAIL = 6;
    /**
     * 0x2f and 0x30 are 47 and 48, and 0x28 and 0x29 below are 40 and 41, so every code in this
     * class has a distinct value.
     */
    public static final int CODE_NOREALNAME = 0x2f;
    public static final int CODE_NOSUPPORT_QUERY = 0x30;

    // 初始化
    public static final int CODE_INIT_FAIL = 12;
    public static final int CODE_INIT_SUCCESS = 13;

    // 注销
    public static final int CODE_LOGOUT_FAIL = 14;
    public static final int CODE_LOGOUT_SUCCESS = 15;

    public static final int CODE_CHANGE_ACCOUNT_FAIL = 16;

    public static final int CODE_REALNAME_ADULT = 0x28;

    public static final int CODE_REALNAME_NOADULT = 0x29;

    public static final int CODE_REGISTER_CANCEL = 18;
    public static final int CODE_REGISTER_FAIL = 20;
    public static final int CODE_REGISTER_SUCCESS = 22;
}

/*
 * Defines the parameter names for the SDK's requests, an error-log address and folder, and integer
 * codes identifying plugin kinds. Several names overlap ConstantValue but do not always use the
 * same string, so the class a caller imports decides which key is sent.
 */
package com.belvenor.sdk;

public class Constants {
    /** 渠道号 **/
    public static final String CHANNELID = "cid";
    /** 游戏id**/
    public static final String GAMEID = "gid";
    public static final String APPID = "appid";
    /** 子渠道号 **/
    public static final String SERVICEID = "sid";
    public static final String TYPE = "type";
    /** 动作 **/
    public static final String ACTION = "action";
    /** 返回的数据 **/
    public static final String JSONDATA = "jsondata";
    public static final String MAC="mac";
    /**
     * These share field names with ConstantValue but hold different key strings, so pick the class
     * that matches the endpoint.
     */
    public static final String DEVICENO="equipmentid";
    public static final String DEVICETOKEN="equipmentidfv";
    public static final String PRIVATEKEY="privatekey";
    public static final String CHANNEL_RESULT="channel_result";

    public static final String APP_CVER="cver";//游戏当前的版本号
    public static final String CTYPE="ctype";//设备的类别（1电脑，2安卓，3IPHONE,4 IPAD）



    public static String URL = "http://errlog.example/sdk_error_log.php";

    /**
     * 插件的类型
     */
    public static final int PLUGIN_TYPE_USER = 0x01;

    public static final int PLUGIN_TYPE_PAY = 0x02;

    public static final int PLUGIN_TYPE_PUSH = 0x03;

    public static final int PLUGIN_TYPE_SHARE = 0x04;

    public static final int PLUGIN_TYPE_ANALYTICS = 0x05;

    public static final int PLUGIN_TYPE_DOWNLOAD = 0x06;

    public static final int PLUGIN_TYPE_TOUTIAOADPLATFROM = 0x07;

    public static final int PLUGIN_TYPE_KUAISHOUADPLATFROM = 0x08;

    public static final int PLUGIN_TYPE_GUANGDIANTONGADPLATFROM = 0x09;
    public static String ERROR_LOG_PATH = "/sdk_merge/errorlog/";

}

/*
 * Holds the string keys, endpoint addresses and screen codes the SDK shares: request parameter
 * names, response keys, SharedPreferences key names and config field names. The static final keys
 * are compile-time constants. The address strings and the nested-class names are plain static
 * fields that any code can reassign, so readers always see the current value. The screen codes and
 * a few other values are instance fields, so they are reachable only through a ConstantValue
 * object, and each object gets its own copy.
 */
package com.belvenor.sdk;

public class ConstantValue {
    /** 渠道号 **/
    public static final String CHANNELID = "cid";
    /** 游戏id**/
    public static final String GAMEID = "gid";
    /** 游戏密钥**/
    public static final String GAMEKEY = "app_key";
    /** 子渠道号 **/
    public static final String SERVICEID = "sid";
    public static final String TYPE = "type";
    /** 动作 **/
    public static final String ACTION = "action";
    public static final String CONFIG_ACTION = "menuall";
    public static final String UPDATE_ACTION = "getver";
    /**
     * Same key string as GAMEKEY, so both constants name one parameter.
     */
    public static final String APPKEY = "app_key";
    /** 返回的数据 **/
    public static final String JSONDATA = "jsondata";
    public static final String MAC="mac";
    public static final String DEVICENO="deviceno";
    public static final String DEVICETOKEN="devicetoken";
    public static final String UID="uid";
    public static final String PRIVATEKEY="privatekey";
    public static final String CHANNEL_RESULT="channel_result";
    public static final String CHANNEL_NAME = "SDKchannel";
    /**
     * Non-final static, so the API base address can be reassigned at runtime and every later
     * reader sees the new value.
     */
    public static String URL = "http://apisdk.example/sdk102/api.php";
    public static String ERROR_LOG_URL = "http://errlog.example/sdk_error_log.php";
    public static String getBalanceUrl = "https://pay.example/pay.php";//获取平台币地址
    /**
     * Ends with a question mark, so callers append the query string straight after it.
     */
    public static String getMsgUrl = "http://api.example/sdk/opinion_test.php?"; //获取帐号登录意见
    public static String idCardURL = "https://api.example/api/sdk_real_verification.php?";
    /**
     * Holds the same address as idCardURL.
     */
    public static String switchDialogURL = "https://api.example/api/sdk_real_verification.php?";

    /**
     * These codes are instance fields, not static, so they must be read through a ConstantValue
     * object. Changing one on an object leaves every other object's copy untouched.
     */
    public int SPLASHVIEW = 1;//第一个界面
    public int LOGINVIEW = 2;//登录界面
    public int WEBVIEW_BBS = 3;
    public int MSGVIEW = 4;//消息界面
    public int MOREVIEW = 5;//更多界面
    public int FINDPWD = 6;//找回密码界面
    public int FINISH = 17;//结束Activity

    public String URL_LOGIN = "";//登录
    public String VERIFYCODE = "10690000000000000";
    public String VIEWFLAG = "VIEWFLG";

    /**
     * This empty nested class shares its name with the static field URL. Where ConstantValue.URL
     * appears as an expression, Java resolves it to the String field, so the class is reachable
     * only where a type is expected.
     */
    public static class URL{

    }
    /**
     * Inside ConstantValue this nested class hides android.content.SharedPreferences by simple
     * name, so code needing both must qualify one. Most settings come as a value key paired with a
     * _FLAG key, and each pair must keep distinct strings so the two entries stay apart.
     */
    public static class SharedPreferences {
        public static String _65_SHAREDPREFERENCESFILE = "_65_SharedPreferences";
        public static String CONFIG_VERSION_FILE = "config_version_file";

        public static String CHANGE_ACCOUNT_FLAG = "change_account_flag"; //切换账号
        public static String CHANGE_ACCOUNT = "change_account";

        public static String AUTO_LOGIN_FLAG = "auto_login_flag"; //自动登陆
        public static String AUTO_LOGIN = "auto_login";

        public static String CONFIG_FIST_ENTER_FLAG = "config_fist_enter_flag"; //config初次进入
        public static String CONFIG_FIST_ENTER = "config_fist_enter";

        public static String TOURISTUSERNAME = "touristusername";   //试玩用户名称
        public static String TOURISTPASSWORD = "touristpassword";   //试玩用户密码

        public static String CONFIG_USERNAME_FLAG = "config_username_flag"; //用户名称flag
        public static String CONFIG_USERNAME = "config_username"; //用户名称

        public static String CONFIG_VERIFY_CODE = "config_verify_code"; //用户的验证码
        public static String CONFIG_VERIFY_CODE_FLAG = "config_verify_code_flag";

        public static String CONFIG_PHONE_CODE = "config_phone_codedf";         //阿里一键登陆预取号唯一标识
        public static String CONFIG_PHONE_CODE_FLAG = "config_phone_code_flagdf";

        public static String CONFIG_PHONENUM_VERIFY_CODE = "config_phonenum_verify_code"; //用户的手机号码验证码
        public static String CONFIG_PHONENUM_VERIFY_CODE_FLAG = "config_phonenum_verify_code_flag";

        public static String CONFIG_VERIFY_CODE_EXPIRETIME= "config_verify_code_expiretime"; //验证码超时时间
        public static String CONFIG_VERIFY_CODE_EXPIRETIME_FLAG = "config_verify_code_expiretime_flag";

        /**
         * Its key string carries the expiretime prefix yet differs from
         * CONFIG_VERIFY_CODE_EXPIRETIME's, so the two values are stored apart.
         */
        public static String CONFIG_VERIFY_CODE_RESENDGAP = "config_verify_code_expiretime_resendgap"; //验证码多少秒再次可以获取
        public static String CONFIG_VERIFY_CODE_RESENDGAP_FLAG = "config_verify_code_resendgap_flag";

        public static String CONFIG_VERIFY_CODE_LIMIT_TIME = "verify_code_limit_time"; //验证码频率控制
        public static String CONFIG_VERIFY_CODE_LIMIT_TIME_FLAG = "verify_code_limit_time_flag";


        public static String CONFIG_VERSION = "configVersion";

        public static String ACTIVE_IDFV = "active_idfvdf";             // 同一台手机id
        public static String ACTIVE_IDFV_FLAG = "first_install_flagdf";
        public static String ACTIVE = "active";             // 第一次进入游戏
        public static String ACTIVE_FLAG = "active_flag";
        public static String FIRST_INSTALL = "first_installdf";                  // 同一台手机第一次安装
        public static String FIRST_INSTALL_FLAG = "first_install_flagdf";

        public static String FIRST_CREATE_FB = "first_create_fbdf";                  //第一次建立浮标
        public static String FIRST_CREATE_FB_FLAG = "first_create_fb_flagdf";
        /**
         * DESTORY_APP and IS_DESTORY_APP use different key strings, so they are separate entries
         * despite the matching comment.
         */
        public static String DESTORY_APP = "destory_appdf";                  //上次退出存在泄漏
        public static String CONFIG_MSG_PROMPT_AMOUNT = "config_msg_prompt_amountdf";                  //config预取号返回次数
        public static String CONFIG_MSG_PROMPT_AMOUNT_FLAG = "config_msg_prompt_amount_flagdf";
        public static String CONFIG_REMOTE_VERSION = "config_remote_versiondf";                  //config远程版本
        public static String CONFIG_REMOTE_VERSION_FLAG = "config_remote_version_flagdf";
        public static String SAME_APP = "same_appdf";                  //是否同一个游戏
        public static String SAME_APP_FLAG = "same_app_flagdf";
        public static String FIRST_ENTER_GAME = "first_enter_game";
        public static String FIRST_ENTER_GAME_FLAG = "first_enter_game_flag";
        public static String FIRSTENTER2 = "first_enter_2";                  //进入不同游戏
        public static String FIRSTENTERFLAG2 = "first_enter_game_2";
        public static String IS_DESTORY_APP = "is_destory_appdf";                  //上次退出存在泄漏
        public static String PRIVACY_AGREEMENT = "privacy_agreementdf";// 隐私协议
        public static String IS_PRIVACY_AGREEMENT = "is_privacy_agreementdf";// 隐私协议

        public static String DEVICENO = "devicenodf";                   // 用户设备id
        public static String DEVICENO_FLAG = "deviceno_flagdf";
        public static String LOGIN_PHP_HTTP = "login_php";
        public static String USERNAME = "username";
        public static String PASSWORD = "password";

        public static String USERINFOJSON = "USERINFOJSON";
    }

    /**
     * Keys for config message fields. TYPE and ACTION repeat the outer key strings but, unlike
     * those, can be reassigned.
     */
    public static class ConfigMsg {
        public static String POS = "pos";
        public static String ID = "id";
        public static String NAME = "name";
        public static String SRC = "src";
        public static String PID = "pid";
        public static String TYPE = "type";
        public static String ACTION = "action";
        public static String TOOLBAR = "toolbar";

        public static String URL = "url";
    }

    /**
     * These are plain static keys at class level rather than in a nested group, so they are
     * reached as ConstantValue.TOOLBARFLAG and so on.
     */
    public static String TOOLBARFLAG="toolbarFlag";
    public static String WEBVIEWURL="webviewUrl";
    public static String SUBMENU="submenu";
    public static String TITLENAME="titleName";

}

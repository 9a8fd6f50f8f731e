/*
 * Gathers the SDK's server endpoints, request parameter names, stored-preference key names and
 * plugin type numbers as static fields of one class. Base addresses for login, the shared request
 * host and the portrait and landscape payment pages come from SDK parameters that getUrlParams
 * obtains through PluginFactory with GameSDK's context, and a missing key gives an empty string.
 * These reads and every host-plus-path concatenation run once, when the class is first
 * initialized, so the strings reflect the parameters available at that moment. The nested
 * SharedPreferences class only names a file and its keys.
 */
package com.bradara.sdk;

import com.bradara.sdk.bean.SDKParams;

public class ConstantValue {
	/**
	 * SDK HTTP请求地址
	 */
	public static String URL = getUrlParams().contains("xyloginurl")?getUrlParams().getString("xyloginurl"):"";/**登录*/
	/**
	 * Every endpoint below appends its path to this value at initialization. Static fields
	 * initialize in textual order, so it must stay declared above them, and reassigning it later
	 * leaves the already-built strings unchanged. With no urlhost key, each endpoint is only its
	 * bare path; SDKACTIVE, for example, becomes "/report/active".
	 */
	public static String URLHOSt = getUrlParams().contains("urlhost")?getUrlParams().getString("urlhost"):"";/**通用请求标识*/
	private static final String hostUrl = ""; /**--rest模式*/
	public static String SDKACTIVE = URLHOSt + "/report/active";/**激活新接口*/
	public static String SDKOAIDACTIVE = URLHOSt + "/report/active-update";/**激活新接口*/
	public static String SDKGETTOEKFROMPHONECODE=URLHOSt+"/user/get-token-by-phone"; /**新的手机号登录接口*/
	public static String SDKGETPHONECODE=URLHOSt+"/user/get-token-by-phone/send-captcha"; /**发送验证码*/
	public static String PHONEREGISTERANDLOGIN=URLHOSt+"/user/login"; /**手机号登录/注册*/
	public static String TAPTAPLOGIN=URLHOSt + "/user/platform-login/taptap/login";/**taptap登录*/
	public static String ONEQUICKREGISTER=URLHOSt+"/user/quick-register";/**创建临时账号*/
	public static String CREATEROLE=URLHOSt+"/report/create-role";/**创角上报*/
	public static String SELECTSERVERORGOTOGAME=URLHOSt+"/report/select-server";/**选服上报*/
	public static String ROLELEVELUP=URLHOSt+"/report/level-up";/** 角色升级上报*/
	public static String REFRESHTOKEN= URLHOSt+"/user/refresh-token";/**刷新refresh_token获取新的accesstoken*/
	public static String USERNAMEPASSWDREGISTER=URLHOSt+"/user/register-by-name"; /**-- 账号密码注册接口*/
	public static String USERNAMEPASSWDLOGIN=URLHOSt+"/user/login-by-name"; /**-- 账号密码登录接口*/
	public static String CHECKACCOUNT=URLHOSt+"/user/chg-pwd/check-name";/**--检查显示名*/
	public static String GETPHONECODEFROMUID =URLHOSt+ "/user/chg-pwd/send-captcha";/**--获取手机验证码*/
	public static String REFINDPASSWORD=URLHOSt+"/user/chg-pwd/renew";           /**--找回密码*/
	public static String REPORTREALNAMECARD = URLHOSt+"/anti-addiction/report-identity-card";/**--实名认证*/
	public static String CREATESUUACCOUNT = URLHOSt+"/sub-user/create"; /** --小号*/
	/**
	 * The payment pages come from their own parameter keys rather than from URLHOSt, so the host
	 * value does not affect them.
	 */
	public static String  XYPAYURL=getUrlParams().contains("xypayloginurl")?getUrlParams().getString("xypayloginurl"):""; /**竖屏支付*/
	public static String  XYPAYLANDSCAPEURL=getUrlParams().contains("xypaylandscapeloginurl")?getUrlParams().getString("xypaylandscapeloginurl"):""; /**横屏支付*/
	public static String  SECONDVERIFICATION=URLHOSt+"/user/get-phone-second-verify";/**获取实名认证所需二次认证数据*/
	public static String  SOCKETCONNECTION=URLHOSt+"/anti-addiction/kick-off";/**socket长连接域名*/
	/**
	 * Name of a request parameter; GAMEKEY below holds the same string.
	 */
	public static final String APPKEY = "app_key";/**游戏appkey*/


	/**SDK上报 错误*/
	public static String ERROR_LOG_URL="https://errorlog.example/sdk_error_log.php";

	/**SDK上报 实名控制*/
	public static String getPalyTimeLimit="api/common/1.0.0/real_verification/sdk/get_play_time_limit.php";

	/**用于存储SP数据key*/
	public static class SharedPreferences{
		/**存储文件名*/
		public static String _65_SHAREDPREFERENCESFILE = "_65_SharedPreferences";

		/**渠道号*/
		public static String SOURCE_TYPE_CODE = "source_type";
		/**
		 * Each stored item pairs a value key with a second key ending in _flag. Changing one of
		 * these strings means values saved under the old key are no longer found under the new
		 * one.
		 */
		public static String SOURCE_TYPE_CODE_FLAG = "source_type_flag";

		/** 首次安装标识Key */
		public static String FIRST_INSTALL = "first_install";
		public static String FIRST_INSTALL_FLAG = "first_install_flag";

		/** 是否实名认证 */
		public static String REALNAMECODE_STATUS = "realnamecode_status";
		public static String REALNAMECODE_STATUS_FLAG = "realnamecode_status_flag";

		/** 领取优惠书消息 */
		public static String COUPONMESSAGE_STATUS = "couponmessage_status";
		public static String COUPONMESSAGE_STATUS_FLAG = "couponmessage_status_flag";

		/** 领取礼包消息 */
		public static String GIFTMESSAGE_STATUS = "giftmessage_status";
		public static String GIFTMESSAGE_STATUS_FLAG = "giftmessage_status_flag";

		/** 未读消息 */
		public static String UNREADMESSAGE_STATUS = "unreadmessage_status";
		public static String UNREADMESSAGE_STATUS_FLAG = "unreadmessage_status_flag";

		/** 实名支付 */
		public static String PAY_REALNAMECODE_STATUS = "pay_realnamecode_status";
		public static String PAY_REALNAMECODE_STATUS_FLAG = "pay_realnamecode_status_flag";

		/** 是否允许充值 */
		public static String ALLOW_PURCHASE_VOUCHER = "allow_purchase_voucher";
		public static String ALLOW_PURCHASE_VOUCHER_FLAG = "allow_purchase_voucher_flag";
		
		/**唯一标识码*/
		public static String ACTIVE_IDFV = "active_idfv";
		public static String ACTIVE_IDFV_FLAG = "first_install_flag";

		/**用户存储皮肤版本标识*/
		public static String PIFU_SKIN_VERSION = "pifu_skin_version";
		public static String PIFU_SKIN_VERSION_FLAG = "pifu_skin_version_flag";

		/**用于控制皮肤隐藏与展示*/
		public static String PIFU_BOX_HIDE = "pifu_box_hide";
		public static String PIFU_BOX_HIDE_FLAG = "pifu_box_hide_flag";

		//用于存储用户信息
		public static String USER_NAME="user_name"; /**用户名称*/
		public static String USER_NAME_FLAG="user_name_flag"; /**用户名称标记*/

		public static String ACCOUNT_UID="account_uid";  /**用户Uid*/
		public static String ACCOUNT_UID_FLAG="account_uid_flag";  /**用户Uid标记*/

		public static String ACCOUNT_SUBUID="account_subuid"; /**小号uid*/
		public static String ACCOUNT_SUBUID_FLAG="account_subuid_flag"; /**小号uid标记*/

		public static String ACCOUNT_TOKEN="account_token";
		public static String ACCOUNT_TOKEN_FLAG="account_token_flag";

		/**过期字段*/
		public static String ACCOUNT_TOKEN_EXPIRES_IN="account_token_expiresin";
		public static String ACCOUNT_TOKEN_EXPIRES_INFLAG="account_token_expiresin_flag";

		/**用于刷新token和accesscode*/
		public static String ACCOUNT_REFRESH_TOKEN ="account_refresh_token";
		public static String ACCOUNT_REFRESH_TOKEN_FLAG ="account_refresh_token_flag";

		/**用于刷新*/
		public static String ACCESS_CODE="access_code";
		public static String ACCESS_CODE_FLAG="access_code_flag";

		/**用于标识用户唯一id*/
		public static String CHAIL_USER_ID="chail_user_id";
		public static String CHAIL_USER_ID_FLAG="chail_user_id_flag";

		/**用于标记小号隐藏与展示*/
		public static String FLOATBALL_HIDE_TIP="FLOATBALL_HIDE_TIP";
		public static String FLOATBALL_HIDE_TIP_FLAG="FLOATBALL_HIDE_TIP_flag";
	}

	/**
	 * These public static final String fields are compile-time constants, so Java copies their
	 * values into calling classes at compile time; changing one requires recompiling the code that
	 * uses it.
	 */
	public static final String UID = "uid";
	public static final String TYPE = "type";
	public static final String PRIVATEKEY = "privatekey";
	public static final String ACTION = "action";
	public static final String DEVICETOKEN = "devicetoken";
	public static final String CHANNELID = "";
	public static final String SERVICEID = "";
	public static final String GAMEID = "";
	public static final String GAMEKEY = "app_key"; /**-cp申请签名*/
	public static final String CHANNEL_NAME = "SDKchannel";
	public static final String CHANNEL_RESULT = "channel_result";
	public static final String JSONDATA = "rest";
	public static final String DEVICENO = "deviceno";/**--硬件绑定设备用的标识*/
	public static final String MAC = "mac";/**--硬件绑定设备用的MAC地址*/
	public static final String SMALLACCOUNTUID = "smallaccountuid";
	/**
	 * Not final, unlike the keys around it, so any code can reassign it at runtime.
	 */
	public static String PAYPARAMSURL="payparamsurl";/**支付参数生成地址*/


	/**
	 * 工具栏一级菜单显示隐藏
	 */
	public static String TOOLBARFLAG="toolbarFlag";/**展示*/

	/**
	 *账号管理
	 */
	public static final String ISSHOWSMALLACCOUNT ="isshowsmallaccount";/**是否显示小号管理*/

	/**
	 * Runs during static initialization, so the first use of ConstantValue triggers these lookups,
	 * and an exception thrown here surfaces as an ExceptionInInitializerError.
	 */
	private static SDKParams getUrlParams() {
		return PluginFactory.getInstance().getUrlSDKParams(GameSDK.getInstance().getContext());
	}

	/**插件类型-用户系统*/
	public static final int PLUGIN_TYPE_USER = 1;

	/**插件类型-支付系统*/
	public static final int PLUGIN_TYPE_PAY = 2;

	/**插件类型-推送系统*/
	public static final int PLUGIN_TYPE_PUSH = 3;

	/**插件类型-分享系统*/
	public static final int PLUGIN_TYPE_SHARE = 4;

	/**插件类型-统计系统*/
	public static final int PLUGIN_TYPE_ANALYTICS = 5;

	/**插件类型-插件下载系统*/
	public static final int PLUGIN_TYPE_DOWNLOAD = 6;
}

/*
 * Runs the game SDK as a single shared instance. init stores the host activity, loads the channel
 * parameters and posts an activation request, and onActiveCallBack then fills the agreement, link
 * and support maps and reports the init result. init also sets up SecVerify one-tap
 * pre-verification. login picks one of several paths: a silent re-login with a saved sub-user, a
 * pre-login notice, one-tap verification, an account picker, or a quick-login dialog. Each server
 * reply goes to a DataCallback field that saves tokens through SharedPreferencesHelper and passes
 * results to EventUtil. pay checks the order and opens PayUnionActivity, while the lifecycle
 * methods fan out to registered callbacks, so init must run before the rest.
 */
package com.bradara.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belvenor.sdk._65Application;
import com.belvenor.sdk._65SDK;
import com.belvenor.sdk._65SDKAdapter2;
import com.belvenor.sdk.utils.ApplicationUtil;
import com.belvenor.sdk.utils.ThreadUtil;
import com.mob.MobSDK;
import com.mob.secverify.PreVerifyCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;
import com.bradara.sdk.bean.GameData;
import com.bradara.sdk.bean.PayParams;
import com.bradara.sdk.bean.SDKParams;
import com.bradara.sdk.bean.UserBean;
import com.bradara.sdk.db.UserDao;
import com.bradara.sdk.interfaces.IActivityCallback;
import com.bradara.sdk.interfaces.IApplicationListener;
import com.bradara.sdk.interfaces.IGameSDK;
import com.bradara.sdk.interfaces.ISdkListener;
import com.bradara.sdk.model.UserModel;
import com.bradara.sdk.service.HeartbeatService;
import com.bradara.sdk.utils.EventUtil;
import com.bradara.sdk.utils.ProgressDialogUtil;
import com.belvenor.sdk.SDKTools;
import com.bradara.sdk.utils.SharedPreferencesHelper;
import com.bradara.sdk.utils.VerifyUtil;
import com.bradara.sdk.utils.http.HttpUtil;
import com.bradara.sdk.utils.http.NetHttpUtil;
import com.bradara.sdk.utils.http.NetWorkUtil;
import com.bradara.sdk.utils.log.LogHelper;
import com.bradara.sdk.utils.phone.Phoneuitl;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.utils.toast.ToastUtil;
import com.bradara.sdk.view.dialog.BeforeLoginDialog;
import com.bradara.sdk.view.dialog.DismissDialogInterface;
import com.bradara.sdk.view.dialog.LoadingDialog;
import com.bradara.sdk.view.dialog.LoginSelect;
import com.bradara.sdk.view.dialog.MaintainNoticeDialog;
import com.bradara.sdk.view.dialog.QuickLogin;
import com.bradara.sdk.view.dialog.RealNameIdentity;
import com.bradara.sdk.view.dialog.SecondCheckLoginDialog;
import com.bradara.sdk.view.dialog.updateGameDialog;
import com.bradara.sdk.view.floatutils.FloatPresentImpl;
import com.bradara.sdk.view.web.PayUnionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameSDK implements IGameSDK {

	private final String TAG = getClass().getSimpleName();
	/**
	 * Activity passed to init. The dialogs, toasts, preference writes and HTTP calls below all use
	 * it, so it stays null until init has run.
	 */
	private Activity mContext;
	private boolean isDebug;
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static GameSDK instance;
	/**
	 * Channel configuration loaded by parseSDKParams. Each getter below returns its own default
	 * while this is null or lacks the key.
	 */
	private SDKParams developInfo;
	private SensorManager sensorManager;
	private Bundle metaData;
	private String sdkUserID = null;
	public static boolean onSwitchAccountFlag;

	public static boolean readMsgFlag ;
	private Application application;

	/**
	 * Landing URL copied from box_landing in the activation reply.
	 */
	private String boxLanding;
	/**
	 * newApplicationInstance puts this in front of class names that start with a dot, so ".Foo"
	 * becomes "com.xy.sdk.Foo".
	 */
	private final static String DEFAULT_PKG_NAME = "com.xy.sdk";
	/**
	 * login sets this after starting a silent re-login so that a second login call does not start
	 * another one; no code in this class clears it.
	 */
	public static boolean isDialogShowing = false;
	/**
	 * The activation reply fills these three maps: privacy, user and anti agreement URLs; link1 to
	 * link5; and the support contact fields. LinkedHashMap keeps the insertion order when the
	 * entries are logged.
	 */
	private Map<String,String> activeRespAgreement = new LinkedHashMap<String,String>();
	private Map<String,String> activeRespLinks = new LinkedHashMap<String,String>();
	private Map<String,String> activeRespCS = new LinkedHashMap<String,String>();
	/**
	 * Holds the agreement, link and support maps at indexes 0, 1 and 2, and is passed to
	 * setProtocolNew.
	 */
	private List<Map<String,String>>activeReposnseSum = new ArrayList<>();
	private List<Map<String,String>> noticeContent = new ArrayList<Map<String,String>>();
	/**
	 * startSubUidClickLogin creates and shows this dialog, and onLoginCallback dismisses it, so
	 * that callback depends on it having been set first.
	 */
	private LoadingDialog mLoadingDialog;
	/**
	 * Created the first time it is needed and reused, so it stays tied to the activity that was
	 * current at that moment.
	 */
	private LoginSelect mLoginSelect;
	/**
	 * Created when one-tap verification completes. secondVertification and
	 * onSecondCheckLoginCallback dismiss it on each of their outcomes.
	 */
	private LoadingDialog mSecondCheckLoadingDialog;

	/**
	 * Set by setProtocolNew to the same list object the activation callback built, so readers see
	 * the live maps rather than a snapshot.
	 */
	private List<Map<String, String>> protocolStr;

	/**
	 * Static so that other classes can read these without the instance. They are null until
	 * activation succeeds, and become an empty string when the key is missing from sdk_links.
	 */
	public static String MonthCardUrl;
	public static String MyInitationUrl;

	public static String CDNdomianUrl;

	/**
	 * Holds the first element of beforelogin from activation. When it is non-null, login shows
	 * BeforeLoginDialog instead of calling startUidClickLogin.
	 */
	private JSONObject mBeforeLoginObject;

	/**
	 * Handles the activation reply requested by checkNetwork. A transport error or a non-zero code
	 * reports CODE_INIT_FAIL. Success reports CODE_INIT_SUCCESS unless a maintenance notice comes
	 * with the reply.
	 */
	NetHttpUtil.DataCallback<JSONObject> onActiveCallBack =new NetHttpUtil.DataCallback<JSONObject>() {
		@Override
		public void callbackError(String msg) {
			// The error text is shown to the user before the listener hears about the failure.
			ToastUtil.showToast(mContext,msg);
			GameSDK.getInstance().onInitCallback(SdkCode.CODE_INIT_FAIL, "init fail");

		}

		@Override
		public void callbackSuccess(JSONObject response) {
			try {
				// optInt falls back to 0, so a reply with no code field is treated as success.
				int code = response.optInt("code",0);
				String msg = response.optString("msg").trim();
				if (code ==0) {
					JSONObject dataObject = response.optJSONObject("data");
					// box_hide and skin_version are saved to preferences so that other parts of
					// the SDK can read them later.
					String boxHide = dataObject.optString("box_hide");
					String skinVersion = dataObject.optString("skin_version");
					SharedPreferencesHelper.getInstance().setBoxHide(mContext,boxHide);
					SharedPreferencesHelper.getInstance().setSkinVersion(mContext,skinVersion);
					Log.e(TAG,"boxHide==="+boxHide);
					Log.e(TAG,"skinVersion==="+skinVersion);

					String boxLandingUrl = dataObject.optString("box_landing");
					Log.e(TAG,"boxLanding="+boxLandingUrl);
					setBoxLanding(boxLandingUrl);

					JSONObject  sdkLinks= dataObject.optJSONObject("sdk_links");
					JSONObject csObject= dataObject.optJSONObject("cs");

					// Relative paths from sdk_links are joined to domain by plain string
					// concatenation. For example, a domain of "a/" and a privacy value of "p.html"
					// give "a/p.html", so the server must supply the separator.
					String domain = sdkLinks.optString("domain");

					// page_domain, month_card and my_invitation are stored exactly as received,
					// without the domain prefix.
					CDNdomianUrl = sdkLinks.optString("page_domain");

					MonthCardUrl = sdkLinks.optString("month_card");
					MyInitationUrl = sdkLinks.optString("my_invitation");

					//各种协议
					activeRespAgreement.put("privacy",domain+sdkLinks.optString("privacy"));
					activeRespAgreement.put("user",domain+sdkLinks.optString("user"));
					activeRespAgreement.put("anti",domain+sdkLinks.optString("anti"));

					activeRespLinks.put("link1",domain+sdkLinks.optString("link1"));
					activeRespLinks.put("link2",domain+sdkLinks.optString("link2"));
					activeRespLinks.put("link3",domain+sdkLinks.optString("link3"));
					activeRespLinks.put("link4",domain+sdkLinks.optString("link4"));
					activeRespLinks.put("link5",domain+sdkLinks.optString("link5"));
					//客服
					activeRespCS.put("cs_contact",csObject.optString("cs_contact"));
					activeRespCS.put("cs_qq",csObject.optString("cs_qq"));
					activeRespCS.put("cs_qq_url",csObject.optString("cs_qq_url"));
					activeRespCS.put("cs_qq_group",csObject.optString("cs_qq_group"));

					// Both arrays are optional. For each one, only the first element is used.
					JSONArray maintenObjectArray = dataObject.optJSONArray("maintain");
					JSONArray beforeLoginArray = dataObject.optJSONArray("beforelogin");
					if (beforeLoginArray!=null && beforeLoginArray.length() >=1){
						mBeforeLoginObject = beforeLoginArray.optJSONObject(0);
					}
					// Maps go in at fixed positions, so readers can rely on agreements at 0, links
					// at 1 and support at 2.
					activeReposnseSum.add(0,activeRespAgreement);
					activeReposnseSum.add(1,activeRespLinks);
					activeReposnseSum.add(2,activeRespCS);


					// Logs every key and value of the three maps, one line per entry.
					for (int i = 0; i < activeReposnseSum.size(); i++) {
						Map<String, String> mapActive = activeReposnseSum.get(i);
						Set<Map.Entry<String, String>> entries = mapActive.entrySet();
						for (Map.Entry<String, String> entry : entries) {
							String key = entry.getKey();
							String value = entry.getValue();
							Log.e(TAG,key+"==="+value);
						}
					}

					// Passes the list by reference; later changes to these maps are visible
					// through getProtocolStr.
					setProtocolNew(activeReposnseSum);
					// When a maintenance notice is present, the dialog is shown and this callback
					// reports no init result.
					if (maintenObjectArray!=null && maintenObjectArray.length() >=1) {
						JSONObject maintenObject = maintenObjectArray.optJSONObject(0);
						new MaintainNoticeDialog(mContext,maintenObject).show();
					} else {
						GameSDK.getInstance().onInitCallback(SdkCode.CODE_INIT_SUCCESS, "init success");

					}

				} else {
					ToastUtil.showToast(mContext,msg);
					GameSDK.getInstance().onInitCallback(SdkCode.CODE_INIT_FAIL, "init fail");

				}
			} catch (Exception e) {
				// Any exception, such as a null data, sdk_links or cs object, is only printed, so
				// the listener gets no init result on this path.
				e.printStackTrace();
			}
		}
	};


	/**
	 * Set asynchronously by the preVerify callbacks in init. It stays false until pre-verification
	 * succeeds, and while it is false startUidClickLogin skips one-tap login.
	 */
	private boolean isSuccessVerify = false;

	/**
	 * Handles the reply to the silent re-login started by startSubUidClickLogin. On code "0" it
	 * saves access_code and sub_uid, then passes the account fields cached by
	 * startSubUidClickLogin to EventUtil.loginResult. On any other code it shows msg.
	 */
	NetHttpUtil.DataCallback<JSONObject> onLoginCallback = new NetHttpUtil.DataCallback<JSONObject>() {
		@Override
		public void callbackError(String error) {
			// Dismisses the loading dialog before showing the error toast.
			mLoadingDialog.dismiss();
			ToastUtil.showToast(mContext,error);
		}
		@SuppressLint("NewApi")
		public void callbackSuccess(JSONObject response) {
			JSONObject dataObject;
			try{
				Log.e(TAG,"onLoginCallback.callbackSuccesscode ="+"mLoadingDialog ");
				mLoadingDialog.dismiss();
				// The code is compared as a string; optString turns a numeric 0 into "0", so both
				// forms count as success.
				String code = response.optString("code");
				String msg = response.optString("msg");
				Log.e(TAG,"onLoginCallback.callbackSuccesscode = "+code);
				Log.e(TAG,"onLoginCallback.callbackSuccess msg="+msg);
				if (code.equals("0")) {
					dataObject = response.optJSONObject("data");
					String subUid = dataObject.optString("sub_uid");
					String verifyCodelogin = dataObject.optString("verify_after_login");
					String verifyCodePay = dataObject.optString("verify_before_pay");
					// When access_code is absent, the fixed fallback value is stored instead.
					String accessCode = dataObject.optString("access_code","666666");
					SharedPreferencesHelper.getInstance().setAccessCode(mContext,accessCode);
					SharedPreferencesHelper.getInstance().setAccountSubUid(mContext,subUid);
					// mAccount, mUserName, mPwd, mUid and the tokens were all filled by
					// startSubUidClickLogin before its request was sent.
					EventUtil.loginResult(mContext, mAccount, mUserName, mPwd, 0, response, "0", mUid, subUid,mAccountToken,mAccountRefreshToken);
				} else {
					ToastUtil.showToast(mContext,msg);
				}
			} catch (Exception e) {
				mLoadingDialog.dismiss();
				e.printStackTrace();
			}
		}
	};


	/**
	 * Handles the PhoneRegisterAndLogin reply that ends the one-tap flow. On success it stores the
	 * tokens and the voucher flag and reports the age band to _65SDK. It may show an after_login
	 * dialog, then compares the server version with the SDK version to either finish login or
	 * offer an update.
	 */
	NetHttpUtil.DataCallback<JSONObject> onSecondCheckLoginCallback = new NetHttpUtil.DataCallback<JSONObject>() {
		@Override
		public void callbackError(String error) {
			mSecondCheckLoadingDialog.dismiss();
			ToastUtil.showToast(mContext,error);
		}
		@SuppressLint("NewApi")
		public void callbackSuccess(JSONObject response) {
			JSONObject dataObject;
			// Dismisses the loading dialog once, up front, so that every branch below starts
			// without it.
			mSecondCheckLoadingDialog.dismiss();
			try{
				String code = response.optString("code");
				String msg = response.optString("msg");
				if (code.equals("0")) {
					dataObject = response.optJSONObject("data");
					mSecondCheckSubUid = dataObject.optString("sub_uid");
					String verifyCodelogin = dataObject.optString("verify_after_login");
					String verifyCodePay = dataObject.optString("verify_before_pay");
					String accessCode = dataObject.optString("access_code","666666");

					// Unlike the optString reads, getString throws when version or landing_url is
					// missing. The catch then shows the login-failed toast.
					String version = dataObject.getString("version");
					String landingUrl = dataObject.getString("landing_url");

					SharedPreferencesHelper.getInstance().setAccessCode(mContext,accessCode);
					SharedPreferencesHelper.getInstance().setAccountSubUid(mContext,mSecondCheckSubUid);
					// The access token comes from the earlier secondVertification reply, not from
					// this response.
					SharedPreferencesHelper.getInstance().setAccountToken(mContext,mSecondCheckAccessToken);

					// Only the exact string "1" enables voucher purchase; a missing key or any
					// other value stores false.
					String isBuyFlag = dataObject.optString("allow_purchase_voucher","0");
					if (TextUtils.equals("1",isBuyFlag)){
						SharedPreferencesHelper.getInstance().setAllowPurchaseVoncherStatus(mContext,true);
					} else {
						SharedPreferencesHelper.getInstance().setAllowPurchaseVoncherStatus(mContext,false);
					}

					// A missing age defaults to a value below 18, so the minor branch runs. A
					// non-numeric age makes Integer.valueOf throw and lands in the catch.
					String ageStr = dataObject.optString("age","8");
					int age = Integer.valueOf(ageStr);
					if (age >= 18){
						_65SDK.getInstance().onAntiAddiction(40,"已成年");
					} else {
						_65SDK.getInstance().onAntiAddiction(41,"未成年");
					}

					// When an after_login entry exists, the version check moves into the dialog's
					// dismiss callback, so the login result is reported only after the user closes
					// it.
					JSONArray advertObjectArray = dataObject.optJSONArray("after_login");
					if (advertObjectArray != null && advertObjectArray.length() >=1){
						JSONObject advertObject = advertObjectArray.optJSONObject(0);

						BeforeLoginDialog beforeLoginDialog =new BeforeLoginDialog(mContext,advertObject,false);
						beforeLoginDialog.setDismissDialog(new DismissDialogInterface() {
							@Override
							public void onDismissDialog() {
								// Results 0 and -1 continue the login, 1 shows updateGameDialog
								// with landing_url, and any other value does nothing.
								int mCheckVersionFlag = Phoneuitl.compareVersion(version, _65SDKAdapter2.SdkVersion);
								switch (mCheckVersionFlag) {
									case 0:
									case -1:
										// verify_before_pay "0" stores true, which lets pay open
										// the payment page directly instead of asking for identity
										// first.
										if (TextUtils.equals("0",verifyCodePay)){
											SharedPreferencesHelper.getInstance().setPayRealNameStatus(mContext,true);
										} else {
											SharedPreferencesHelper.getInstance().setPayRealNameStatus(mContext,false);
										}

										// Both branches report the login. When verify_after_login
										// is not "0", RealNameIdentity is also shown after the
										// result is sent.
										if (TextUtils.equals("0",verifyCodelogin)){
											EventUtil.loginResult(mContext,mSecondCheckphone, mSecondCheckusername, mPasswordPlaintext, 0, response, "0", mSecondCheckUid, mSecondCheckSubUid,mSecondCheckAccessToken,mSecondCheckRefreshToken);
										} else {
											EventUtil.loginResult(mContext,mSecondCheckphone, mSecondCheckusername, mPasswordPlaintext, 0, response, "0", mSecondCheckUid, mSecondCheckSubUid,mSecondCheckAccessToken,mSecondCheckRefreshToken);
											new RealNameIdentity(mContext,response,mSecondCheckphone,mPasswordPlaintext,"phonelogin",3).show();
										}

										break;
									case 1:
										new updateGameDialog(mContext,landingUrl).show();
										break;
								}

							}
						});
						// The dialog is shown only if it is not already visible.
						if (!beforeLoginDialog.isShowing()) {
							beforeLoginDialog.show();
						}
					} else {
						// This is the same version check as in the dismiss callback, run right
						// away because there is no after_login dialog.
						int mCheckVersionFlag = Phoneuitl.compareVersion(version, _65SDKAdapter2.SdkVersion);
						switch (mCheckVersionFlag) {
							case 0:
							case -1:
								if (TextUtils.equals("0",verifyCodePay)){
									SharedPreferencesHelper.getInstance().setPayRealNameStatus(mContext,true);
								} else {
									SharedPreferencesHelper.getInstance().setPayRealNameStatus(mContext,false);
								}

								if (TextUtils.equals("0",verifyCodelogin)){

									EventUtil.loginResult(mContext,mSecondCheckphone, mSecondCheckusername, mPasswordPlaintext, 0, response, "0", mSecondCheckUid, mSecondCheckSubUid,mSecondCheckAccessToken,mSecondCheckRefreshToken);
								} else {
									EventUtil.loginResult(mContext,mSecondCheckphone, mSecondCheckusername, mPasswordPlaintext, 0, response, "0", mSecondCheckUid, mSecondCheckSubUid,mSecondCheckAccessToken,mSecondCheckRefreshToken);
									new RealNameIdentity(mContext,response,mSecondCheckphone,mPasswordPlaintext,"phonelogin",3).show();
								}

								break;
							case 1:
								new updateGameDialog(mContext,landingUrl).show();
								break;
						}
					}

				} else {
					mSecondCheckLoadingDialog.dismiss();

					ToastUtil.showToast(mContext,msg);
				}
			} catch (Exception e) {
				mSecondCheckLoadingDialog.dismiss();

				e.printStackTrace();
				// Any exception while parsing the reply ends with a generic login-failed toast
				// after the dialog has been dismissed.
				ToastUtil.showToast(mContext,"登录失败");
			}
		}
	};



	/**
	 * Bound to the main looper in the constructor. runOnMainThread and the OAID polling in init
	 * post to it.
	 */
	private Handler mainThreadHandler;

	/**
	 * Kept in registration order. onInitCallback reports only to index 0; the other callbacks go
	 * to every entry.
	 */
	private List<ISdkListener> listeners;

	private List<IActivityCallback> activityCallbacks;


	/**
	 * Timestamp in milliseconds taken at the start of pay; it serves as the fallback order id.
	 */
	private long mTime;
	private String mServerId;
	private String domainName;
	/**
	 * Uptime of the last QuickLogin that was allowed, used by the 2-second debounce in
	 * startUidClickLogin.
	 */
	private long lastonclickTime=0;
	//返回是否处于debug调试模式

	public void setDebug(boolean debug) {
		// The flag is also forwarded to LogHelper so that SDK logging follows the same switch.
		isDebug = debug;
		LogHelper.setLOGDBUG(debug);
	}
	public boolean isDebug(){
		return isDebug;
	}

	/**
	 * Private so that getInstance is the only way to get an instance. The activity callback list
	 * starts with room for one entry.
	 */
	private GameSDK() {

		listeners = new ArrayList<ISdkListener>();
		activityCallbacks = new ArrayList<IActivityCallback>(1);
		mainThreadHandler = new Handler(Looper.getMainLooper());
	}

	public static GameSDK getInstance() {
		if (instance == null) {
			instance = new GameSDK();
		}
		return instance;
	}

	public SensorManager getSensorManager() {
		return sensorManager;
	}

	public void setSensorManager(SensorManager sensorManager) {
		this.sensorManager = sensorManager;
	}

	public SDKParams getSDKParams() {
		return this.developInfo;
	}

	public Bundle getMetaData() {
		return metaData;
	}

	/**
	 * 渠道登陆的appid字段
	 *
	 * @return 渠道登陆的app id
	 */
	public String getAid() {
		// Falls back to "0" both before parseSDKParams runs and when the key is absent. The
		// getters below follow the same pattern, each with its own default.
		if (developInfo != null && developInfo.contains("aid")) {
			return developInfo.getString("aid");
		} else {
			return "0";
		}
	}

	/**
	 * 渠道id
	 *
	 * @return 渠道的id字段
	 */
	public String getCid() {
		if (developInfo != null && developInfo.contains("CID")) {
			return developInfo.getString("CID");
		} else {
			return "0";
		}
	}

	/**
	 * 渠道id
	 *
	 * @return 渠道的id字段
	 */
	public String getChannelID() {
		if (developInfo != null && developInfo.contains("CHANNEL_ID")) {
			return developInfo.getString("CHANNEL_ID");
		} else {
			return "0";
		}
	}

	/**
	 * SDK版本号
	 *
	 * @return sdkVersion字段，未配置时为1.0.0
	 */
	public String getSDKVersion() {
		if (developInfo != null && developInfo.contains("sdkVersion")) {
			return developInfo.getString("sdkVersion");
		} else {
			return "1.0.0";
		}
	}

	/**
	 * 游戏id
	 *
	 * @return GameID字段
	 */
	public String getGameID() {
		if (developInfo != null && developInfo.contains("GameID")) {
			return developInfo.getString("GameID");
		} else {
			return "0";
		}
	}

	/**
	 * ctype字段
	 *
	 * @return ctype字段，未配置时为0
	 */
	public String getCtype() {
		if (developInfo != null && developInfo.contains("ctype")) {
			return developInfo.getString("ctype");
		} else {
			return "0";
		}
	}



	/**
	 * Returns an empty string instead of "0" when the key is missing.
	 */
	public String getGameKey() {
		if (developInfo != null && developInfo.contains("GAME_KEY")) {
			return developInfo.getString("GAME_KEY");
		} else {
			return "";
		}
	}
	public String getPrivateKey() {
		if (developInfo != null && developInfo.contains("PrivateKey")) {
			return developInfo.getString("PrivateKey");
		} else {
			return "";
		}
	}
	public boolean isShowSmallAccount() {
		if (developInfo != null && developInfo.contains("isShowSmallAccount")) {
			return developInfo.getBoolean("isShowSmallAccount");
		} else {
			return false;
		}
	}
	/**
	 * true means landscape. init uses it to pick portrait or landscape SecVerify settings, and pay
	 * uses it to pick the payment base URL.
	 */
	public boolean getOrientation() {
		if (developInfo != null && developInfo.contains("isLandscape")) {
			return developInfo.getBoolean("isLandscape");
		} else {
			return false;
		}
	}




	/**
	 * Ignores null and listeners already registered, so the same listener never gets the same
	 * event twice.
	 */
	public void setSDKListener(ISdkListener sdkListener) {
		if (!listeners.contains(sdkListener) && sdkListener != null) {
			listeners.add(sdkListener);
		}
	}

	/**
	 * Same rules as setSDKListener: null and duplicate callbacks are skipped.
	 */
	public void setActivityCallback(IActivityCallback activityCallback) {
		if (!activityCallbacks.contains(activityCallback) && activityCallback != null) {
			activityCallbacks.add(activityCallback);
		}
	}


	public Application getApplication() {
		return this.application;
	}

	public String getSDKUserID() {
		return sdkUserID;
	}

	public void setOnSwitchAccountFlag(boolean flag) {
		onSwitchAccountFlag =flag;
	}





	/**
	 * 启动心跳服务
	 */

	public void startHeartServer(Activity context, String sessionHealtTime,String sdkuid) {
		// Returns without doing anything while HeartbeatService is already running.
		if (isWorked()) {
			return;
		}

		// Reads params directly, so parseSDKParams must have run first or this line throws.
		String gameId =  GameSDK.getInstance().getSDKParams().getString("GameID");
		Intent heartbeatIntent = new Intent(context, HeartbeatService.class);
		// The URL is built from GameID, the interval segment and the uid. For example, gameId 12,
		// interval "60" and uid "7" produce a host starting with "12" and the path
		// "60.html?uid=7".
		String url ="http://"+gameId+".tj.heartbeat.example/"+sessionHealtTime+".html?uid="+sdkuid;
		// The service starts only when a uid is supplied; a null uid leaves the heartbeat off.
		if (sdkuid!=null) {
			heartbeatIntent.putExtra("url",url);
			context.startService(heartbeatIntent);
		}
	}
	/**
	 * Looks through up to 30 running services for HeartbeatService by class name. It uses
	 * getContext, so init must already have run.
	 */
	public static boolean isWorked() {
		ActivityManager myManager = (ActivityManager) GameSDK.getInstance().getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
				.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().equals(HeartbeatService.class.getName())) {
				return true;
			}
		}
		return false;
	}

	public void parseSDKParams(Context context, String aid) {
		developInfo = PluginFactory.getInstance().getSDKParams(context,aid);

	}

	/**
	 * Returns null for a null or empty name and for every reflection failure it catches. Names
	 * starting with a dot are first completed with DEFAULT_PKG_NAME.
	 */
	private IApplicationListener newApplicationInstance(Application application,String objectName) {
		if (objectName == null || SDKTools.isNullOrEmpty(objectName)) {
			return null;
		}
		//以.开头的类名补全默认包名
		if(objectName.startsWith(".")) {
			objectName = DEFAULT_PKG_NAME + objectName;
		}

		try {
			Class<?> objectClass = Class.forName(objectName);
			return (IApplicationListener) objectClass.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Posts through the main-thread handler even when already on the main thread, so the action
	 * always runs later rather than inline. The activity is used only if the handler is missing.
	 */
	public void runOnMainThread(Runnable action) {
		if(mainThreadHandler!=null){
			mainThreadHandler.post(action);
		}else{
			if(mContext!=null){
				mContext.runOnUiThread(action);
			}
		}
	}


	public Activity getContext() {
		return mContext;
	}


	/**
	 * Only the first registered listener is told the init result, so a listener must be registered
	 * through setSDKListener before the activation reply arrives.
	 */
	public void onInitCallback(int code, String msg){
		if(listeners != null) {
			listeners.get(0).onInitCallback(code, msg);
		}
	}


	public void onLoginCallback(){

		for(ISdkListener listener : listeners) {
			listener.onLoginCallback();
		}
	}


	public void onPayResult(String result){

		for(ISdkListener listener : listeners) {
			listener.onPayCallback(result);
		}
	}

	public void onSwitchAccountCallback(){

		for(ISdkListener listener : listeners) {
			listener.onSwitchAccountCallback();
		}
	}


	public void onTTResightCallback(){
		for(ISdkListener listener : listeners) {
			listener.onTTResightCallback();
		}
	}


	public void onLogoutCallback(int code, String msg){
		for(ISdkListener listener : listeners) {
			listener.onLogoutCallback(code, msg);
		}
	}


	public void onqueryAntiAddictionCallback(int code, String msg){
		for(ISdkListener listener : listeners) {
			listener.onqueryAntiAddictionCallback(code, msg);
		}
	}


	public String getTalkingdataAppkey(){
		if(developInfo != null && developInfo.contains("TALKINGDATA_APPKEY")){
			return developInfo.getString("TALKINGDATA_APPKEY");
		}else{
			return "";
		}
	}



	public String getTalkingdataChannelid(){
		if(developInfo != null && developInfo.contains("TALKINGDATA_CHANNELID")){
			return developInfo.getString("TALKINGDATA_CHANNELID");
		}else{
			return "";
		}
	}


	/**
	 * Forwards to every activity callback in registration order; the lifecycle methods below do
	 * the same for their own events.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(activityCallbacks!=null){
			for (IActivityCallback activityCallback : activityCallbacks) {
				activityCallback.onActivityResult(requestCode, resultCode,data);
			}
		}
	}


	public void onBackPressed(){
		if(activityCallbacks!=null){
			for (IActivityCallback activityCallback : activityCallbacks) {
				activityCallback.onBackPressed();
			}
		}
	}


	public void onCreate() {
		if(activityCallbacks!=null){
			for (IActivityCallback activityCallback : activityCallbacks) {
				activityCallback.onCreate();
			}
		}
	}


	public void onStart() {
		if(activityCallbacks!=null){
			for (IActivityCallback activityCallback : activityCallbacks) {
				activityCallback.onStart();
			}
		}
	}


	public void onPause() {
		if(activityCallbacks!=null){
			for (IActivityCallback activityCallback : activityCallbacks) {
				activityCallback.onPause();
			}
		}
	}


	public void onResume() {
		if(activityCallbacks!=null){
			for (IActivityCallback activityCallback : activityCallbacks) {
				activityCallback.onResume();
			}
		}
	}


	public void onNewIntent(Intent intent) {
		if(activityCallbacks!=null){
			for (IActivityCallback activityCallback : activityCallbacks) {
				activityCallback.onNewIntent(intent);
			}
		}
	}


	public void onStop() {
		if(activityCallbacks!=null){
			for (IActivityCallback activityCallback : activityCallbacks) {
				activityCallback.onStop();
			}
		}
	}


	public void onDestroy() {
		if(activityCallbacks!=null){
			for (IActivityCallback activityCallback : activityCallbacks) {
				activityCallback.onDestroy();
			}
		}
	}


	public void onRestart() {

		if(activityCallbacks!=null){
			for (IActivityCallback activityCallback : activityCallbacks) {
				activityCallback.onRestart();
			}
		}
	}

	public void setBoxLanding(String url) {
		boxLanding = url;
	}

	public String getBoxLanding() {
		return boxLanding;
	}
	public void setProtocolNew(List<Map<String,String>> protocolStr) {
		this.protocolStr = protocolStr;
	}

	public List<Map<String,String>> getProtocolStr(){
		return this.protocolStr;
	}

	/**
	 * Stores the activity and fetches the sensor and vibrator services. With a non-null listener,
	 * it then loads the params, starts activation, schedules the OAID report and configures
	 * SecVerify. A null listener only shows a toast and stops, leaving the params unloaded.
	 */
	@SuppressLint("NewApi")
	public void init(Activity activity, String aid, ISdkListener listener) {

		mContext = activity;

		Log.e(TAG, Thread.currentThread() + "123inti");
		// mContext must be set first, because getContext returns the field assigned just above.
		ApplicationUtil.getIMEI(GameSDK.getInstance().getContext());

		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		setSensorManager(sensorManager);

		vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

		if (listener == null) {
			ToastUtil.showToast(activity,"I65SDKListener参数不能为null");
			return;
		} else {
			parseSDKParams(activity,aid);
			checkNetwork(activity, aid);

			// 等待OAID就绪后再上报
			mainThreadHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.e(TAG,"adCreate handle oaid="+com.belvenor.sdk.utils.SharedPreferencesHelper.getInstance().getOAID(activity));
					// Checks once a second: while the stored OAID equals "1" the task reschedules
					// itself, and otherwise it sends the OAID report once and stops. For example,
					// reading "1" at 1 s and 2 s, then another value at 3 s, sends one request at
					// about 3 s.
					if(TextUtils.equals("1",com.belvenor.sdk.utils.SharedPreferencesHelper.getInstance().getOAID(activity))) {
						mainThreadHandler.postDelayed(this,1000);
					} else {

						HttpUtil.activeAndToutiaoOaid(GameSDK.getInstance().getContext(), aid, new NetHttpUtil.DataCallback<JSONObject>() {
							@Override
							public void callbackError(String error) {
								Log.e(TAG,"oaid=callbackError="+error);
							}

							@Override
							public void callbackSuccess(JSONObject response) {
								Log.e(TAG,"oaid=callbackSuccess=");
							}
						});
					}
				}
			}, 1000);

			// The privacy grant is submitted before any other SecVerify setup call is made.
			MobSDK.submitPolicyGrantResult(true); // 同意隐私政策
			SecVerify.setAdapterClass(SecondCheckLoginDialog.class); // 全屏授权页自定义UI

			// Portrait uses the default UiSettings, and landscape uses full-screen LandUiSettings.
			if(!GameSDK.getInstance().getOrientation()) {
				UiSettings uiSettings = new UiSettings.Builder().build(); // 竖屏
				SecVerify.setUiSettings(uiSettings);
			} else {
				LandUiSettings.Builder builder = new LandUiSettings.Builder();
				builder.setFullScreen(true);
				LandUiSettings landUiSettings = builder.build();
				SecVerify.setLandUiSettings(landUiSettings); //横屏配置
			}
			// SecVerify timeout in milliseconds, so 5000 is five seconds.
			SecVerify.setTimeOut(5000); // 设置超时时间

			// The result arrives asynchronously in isSuccessVerify. A login started before it
			// completes takes the path that does not use one-tap.
			SecVerify.preVerify(new PreVerifyCallback() {
				@Override
				public void onComplete(Void arg) {
					// 预登陆结果
					isSuccessVerify = true;
					Log.e("SecVerify", "data onComplete");

				}
				@Override
				public void onFailure(VerifyException e) {
					isSuccessVerify = false;

					Log.e("SecVerify", "data fail=" + e.getMessage());
					Log.e("SecVerify", "data fail=" + e.toString());
					Log.e("SecVerify", "data fail=" + e.getCause());
				}
			});
		}


	}
	/**
	 * The previous accelerometer reading, used to compute the change between two samples.
	 */
	private float mLastX;
	private float mLastY;
	private float mLastZ;

	private Vibrator vibrator;
	/**
	 * Accelerometer samples that arrive less than 100 ms after the last accepted one are dropped.
	 */
	private static final int UPDATE_INTERVAL = 100; // 更新频率
	/**
	 * The Message.what value the handler checks before showing the floating button.
	 */
	private static final int SENSOR_SHAKE = 10;

	/**
	 * Converts sensor timestamps from nanoseconds to seconds.
	 */
	private static final float NS2S = 1.0f / 1000000000.0f;
	private float timestamp = 0;
	/**
	 * Running rotation per axis in radians, built up from gyroscope rate times elapsed time.
	 */
	private float angle[] = new float[3];
	private long mLastUpdateTime;
	private static final float NShS = 1.0f / 1000000.0f;
	private float mAnglex;
	private float mAngley;
	private boolean isSendMessage = false;
	/**
	 * The accelerometer speed must go above this value for the shake state to be set.
	 */
	private int shakeThreshold = 500000;
	private int count = 0;

	/**
	 * Read by checkIdCardkCallback when checking recharge limits.
	 */
	private double mPrice;
	/**
	 * Filled from the secondVertification reply and read by onSecondCheckLoginCallback when it
	 * reports the login.
	 */
	private String mSecondCheckAccessToken,mSecondCheckRefreshToken,mSecondCheckUid,mSecondCheckphone,mPasswordPlaintext,mSecondCheckusername,mSecondCheckSubUid;
	/**
	 * With a network, this posts activation and loads the source type. Without one, it shows a
	 * notice whose confirm button opens wireless settings if the device is still offline; the
	 * activation request is not sent on that path.
	 */
	public void checkNetwork(Activity activity, String aid) {
		if (NetWorkUtil.isNetworkAvailable(activity)) {
			HttpUtil.active(getContext(),aid, onActiveCallBack);
			getContentPrivodr(activity);

		} else {
			ProgressDialogUtil.showInfoDialog(activity, "提示", "当前网络不稳定,请检查您的网络设置！",
					0, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
							if (!NetWorkUtil.isNetworkAvailable(getContext())) {
								Intent intent;
								// Versions above 10 use the public wireless-settings action; older
								// ones target the settings component explicitly.
								if (Build.VERSION.SDK_INT > 10) {
									intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
								} else {
									intent = new Intent();
									ComponentName comp = new ComponentName("com.android.settings",
											"com.android.settings.WirelessSettings");
									intent.setComponent(comp);
									intent.setAction("android.intent.action.VIEW");
								}
								getContext().startActivityForResult(intent, 0);
							}

						}

					}, "确定", null, null, false);
		}
	}

	/**
	 * Does nothing once a source type has been stored. Otherwise it queries a content provider. A
	 * null cursor stores a random number from VerifyUtil. Rows from a cursor are each written in
	 * turn, so the last row's name wins, and an empty cursor stores nothing, so the query runs
	 * again next time.
	 */
	private void getContentPrivodr(Activity activity) {
		String updatesource_type = SharedPreferencesHelper.getInstance().getSourceType(activity);
		if (TextUtils.isEmpty(updatesource_type)) {
			Uri contentUri = Uri.parse("content://com.hnrc.gamebox.hapimarket.contentprovider.MyContentProvider/sourcetype");
			Cursor cursor = activity.getContentResolver().query(contentUri, null, null, null, null);
			if (cursor == null) {
				String randomNumber = VerifyUtil.getRandomeNumber();
				SharedPreferencesHelper.getInstance().setSourceType(activity,randomNumber);
				Log.e(TAG,"randomNumber=="+randomNumber);
			} else {

				while (cursor.moveToNext()) {
					String name = cursor.getString(cursor.getColumnIndex("name"));
					SharedPreferencesHelper.getInstance().setSourceType(activity,name);
					String id = cursor.getString(cursor.getColumnIndex("id"));
					Log.e(TAG,"randomNumber="+name);
				}
				cursor.close();

			}
		}
	}


	/**
	 * Filled by startSubUidClickLogin and read by onLoginCallback when it reports the result.
	 */
	private String mUid , mAccount,mPwd,mAccountToken,mAccountRefreshToken,mUserName;
	@Override
	public void login() {
		// Silent re-login needs both a saved sub-user id and getAppDestoryStatus returning false;
		// otherwise the interactive paths are used.
		if (!TextUtils.isEmpty(SharedPreferencesHelper.getInstance().getChailUserId(mContext))  && !com.belvenor.sdk.utils.SharedPreferencesHelper.getInstance().getAppDestoryStatus(_65Application.getInstance())){
			// isDialogShowing makes the silent re-login start at most once until something else
			// clears the flag.
			if (isDialogShowing == false) {
				startSubUidClickLogin();
				isDialogShowing =true;
			}
		} else {
			// The activation reply's beforelogin notice takes priority over the normal login
			// dialogs.
			if (mBeforeLoginObject != null) {
				new BeforeLoginDialog(mContext, mBeforeLoginObject ,true).show();
			} else {
				startUidClickLogin();
			}
		}
	}
	/**
	 * On first install, or when no user is flagged as last login, this clears the first-install
	 * flag and tries one-tap login if pre-verification succeeded, or shows the account picker if
	 * it did not. Otherwise it shows QuickLogin on the main thread, at most once per 2 seconds.
	 */
	public void startUidClickLogin() {
		UserDao userDao = new UserDao();
		UserBean userBean = userDao.query("_LAST_LOGIN_FLAG", "1");
		if (SharedPreferencesHelper.getInstance().getFirstInstallFlag(mContext) == true || userBean == null) {
			SharedPreferencesHelper.getInstance().setFirstInstallFlag(mContext,false);
			if (isSuccessVerify){
				SecVerify.verify(new VerifyCallback() {
					@Override
					public void onOtherLogin() {
						// 其他登陆方式
						Log.e("SecVerify", "onOtherLogin");
					}
					@Override
					public void onUserCanceled() {
						// 用户取消登陆
						Log.e("SecVerify", "onUserCanceled");
					}
					@Override
					public void onComplete(VerifyResult verifyResult) {
						// 一键登陆获取数据的回调
						// 本机校验获取返回的 opToken
						// 若获取成功，拿 token和 opToken到后台校验登陆
						SecVerify.finishOAuthPage();
						// A new loading dialog is created for each one-tap completion and stored
						// in the field the later callbacks dismiss.
						mSecondCheckLoadingDialog = new LoadingDialog(mContext, "登陆中...", ResourceUtil.getDrawableId(mContext,"xy_ic_dialog_loading"));
						mSecondCheckLoadingDialog.show();
						String opToken = verifyResult.getOpToken();
						String token = verifyResult.getToken();
						String operator = verifyResult.getOperator();
						Log.e("SecVerify", "onComplete operator" +operator);

						// This is a two-step exchange. secondVertification turns the SecVerify
						// tokens into account tokens, then PhoneRegisterAndLogin signs in, and
						// onSecondCheckLoginCallback finishes the flow.
						HttpUtil.secondVertification(mContext,token,opToken,operator,new NetHttpUtil.DataCallback<JSONObject>() {
							@Override
							public void callbackError(String error) {
								mSecondCheckLoadingDialog.dismiss();
								ToastUtil.showToast(mContext,error);
								Log.e("SecVerify", "error" +error);
							}
							@Override
							public void callbackSuccess(JSONObject response) {
								Log.e("SecVerify", "callbackSuccess");
								JSONObject dataObject;
								String code = response.optString("code");
								String msg = response.optString("msg");
								// The tokens and identity are saved in fields and preferences
								// before the second request, because onSecondCheckLoginCallback
								// reads them from there.
								if (code.equals("0")) {
									dataObject = response.optJSONObject("data");
									mSecondCheckAccessToken = dataObject.optString("access_token");
									mSecondCheckRefreshToken =  dataObject.optString("refresh_token");
									String accountTokenExpriresIn = dataObject.optString("expires_in");
									String refreshTokenExpriresIn = dataObject.optString("refresh_token_expires_in");
									mPasswordPlaintext = dataObject.optString("password_plaintext");
									mSecondCheckUid = dataObject.optString("uid");
									mSecondCheckphone = dataObject.optString("phone");
									mSecondCheckusername = dataObject.optString("username");
									SharedPreferencesHelper.getInstance().setAccountTokenExpriresIn(mContext,accountTokenExpriresIn);
									SharedPreferencesHelper.getInstance().setUserName(mContext,mSecondCheckusername);
									SharedPreferencesHelper.getInstance().setAccountRefreshToken(mContext,mSecondCheckRefreshToken);
									SharedPreferencesHelper.getInstance().setAccountUid(mContext,mSecondCheckUid);
									// An empty sub-user id is sent because the one-tap path has no
									// saved sub-account yet.
									HttpUtil.PhoneRegisterAndLogin(mContext,mSecondCheckAccessToken,mSecondCheckUid,"",onSecondCheckLoginCallback);
								} else {
									mSecondCheckLoadingDialog.dismiss();

									ToastUtil.showToast(mContext,msg);
								}
							}
						});
					}

					// On failure the authorization page is closed and the user falls back to the
					// account picker.
					@Override
					public void onFailure(VerifyException e) {
						SecVerify.finishOAuthPage();
						showLoginSelectDialog();

						Log.e("SecVerify", "onFailure=" + e.toString());
						Log.e("SecVerify", "onFailure=" + e.getMessage());
						Log.e("SecVerify", "onFailure=" + e.getCause());
						// 获取失败，走短信验证等其他登陆
					}
				});


			} else {
				// Without a successful pre-verification, the account picker opens right away.
				showLoginSelectDialog();
			}
		} else {
			// uptimeMillis is monotonic, so changing the wall clock cannot skip the debounce. For
			// example, with the last accepted call at 3500 and now at 5000, the gap is 1500, below
			// 2000, so a toast shows and the timestamp stays at 3500.
			final long now = SystemClock.uptimeMillis();
			if(now-lastonclickTime < 2000){
				ToastUtil.showToast(mContext,"点击太快，请避免重复点击");
				return;
			}
			lastonclickTime = now;
			Log.e(TAG,"QuickLogin show");

			// The dialog is built on the main thread even when login was called from another
			// thread.
			_65SDK.getInstance().runOnMainThread(new Runnable() {
				public void run() {
					new QuickLogin(getContext()).show();
				}
			});
		}
	}
	private void showLoginSelectDialog() {
		if (mLoginSelect==null) {
			mLoginSelect = new LoginSelect(mContext);
		}
		mLoginSelect.show();
	}

	public void startSubUidClickLogin() {
		Log.e(TAG,"startSubUidClickLogin");
		UserDao userDao = new UserDao();
		// Looks up the user whose last-login flag is "1" in the local user table.
		UserBean userBean = userDao.query("_LAST_LOGIN_FLAG", "1");
		SharedPreferencesHelper.getInstance().setFirstInstallFlag(mContext,false);
		// A missing user becomes an empty account string, so the isEmpty check below runs before
		// userBean is dereferenced.
		mAccount = userBean == null ? "" : userBean.account;

		mLoadingDialog = new LoadingDialog(mContext, "登陆中...",	ResourceUtil.getDrawableId(mContext, "xy_ic_dialog_loading"));
		Log.e(TAG,"isDialogShowing"+ isDialogShowing);
		Log.e(TAG,"mLoadingDialog.show");
		mLoadingDialog.show();

		// The cached fields must be set before the request, because onLoginCallback reads them
		// when the reply arrives.
		if (!mAccount.isEmpty()) {
			mAccountToken = userBean.accountToken;
			mAccountRefreshToken = userBean.refreshToken;
			mUid = userBean.uid;
			mUserName = userBean.userName;
			mPwd = userBean.pwd;
			String subUid = SharedPreferencesHelper.getInstance().getChailUserId(mContext);
			HttpUtil.PhoneRegisterAndLogin(mContext,mAccountToken, mUid,subUid, onLoginCallback);
		} else {
			mLoadingDialog.dismiss();
			ToastUtil.showToast(mContext,"请选择账号");
		}

	}







	/**
	 * The token is read for the exit request before clearUser clears it. Listeners are then told
	 * about the logout without waiting for that request.
	 */
	@Override
	public void logout() {


		HttpUtil.exitAccount(mContext, UserModel.getInstance().getToken());
		UserModel.getInstance().clearUser();
		getInstance().onLogoutCallback(SdkCode.CODE_LOGOUT_SUCCESS,"logout success");

	}
	@Override
	public void hideFloatButton() {

	}
	@Override
	public void showFloatButton(Activity context) {
		FloatPresentImpl.getInstance().showFloatBtn(context);
	}
	/**
	 * Returns "1" when the package has a launch intent and "0" otherwise; pay sends the string
	 * unchanged as a parameter.
	 */
	private String isWeChatAppInstalled(Context context) {
		PackageManager manager = context.getPackageManager();
		String WEIXIN_GX = "com.tencent.mm";
		Intent intent = manager.getLaunchIntentForPackage(WEIXIN_GX);
		if (intent == null) {
			Log.e(TAG,"intent=null");
			return  "0";
		} else {
			Log.e(TAG,"intent="+intent.toString());
			return  "1";
		}
	}

	/**
	 * Checks whether any activity handles a view intent for the payment scheme, returning "1" or
	 * "0" for the pay parameters.
	 */
	private String isAliPayInstalled(Context context) {
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent alipayIntent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = alipayIntent.resolveActivity(context.getPackageManager());
		if (componentName!=null) {
			return "1";
		} else {
			return "0";
		}
	}

	/**
	 * Rejects a missing server id, server name, role name or role id with a toast, checked in that
	 * order. It then fills the product name and order id from fallbacks. If the pay identity flag
	 * is true, it opens PayUnionActivity with the built URL; otherwise it shows RealNameIdentity.
	 */
	@Override
	public void pay(final Activity activity, final PayParams params) {

		String installwechat = isWeChatAppInstalled(mContext);
		String installAlipay = isAliPayInstalled(mContext);
		String productName = params.getProductName();
		String productDesc = params.getProductDesc();
		String serverId = params.getServerId();
		String serverName = params.getServerName();
		String roleId = params.getRoleId();
		String roleName = params.getRoleName();
		String orderID = params.getOrderID();

		// The payment base URL is chosen by orientation before any validation runs.
		mTime = System.currentTimeMillis();
		if (GameSDK.getInstance().getOrientation()) {
			domainName = ConstantValue.XYPAYLANDSCAPEURL;
		} else {
			domainName = ConstantValue.XYPAYURL;
		}

		if (TextUtils.isEmpty(serverId)) {
			ToastUtil.showToast(activity,"服务器id不能为空");
			return;
		} else if (TextUtils.isEmpty(serverName)) {
			ToastUtil.showToast(activity,"服务器名称不能为空");
			return;
		} else if (TextUtils.isEmpty(roleName)) {
			ToastUtil.showToast(activity,"角色名称不能为空");
			return;
		} else if (TextUtils.isEmpty(roleId)) {
			ToastUtil.showToast(activity,"角色id不能为空");
			return;
		}
		// The product name falls back to the description, then to a fixed default. For example, an
		// empty name with the description "60 gems" sends "60 gems" as both product_name and
		// product_desc.
		if (!TextUtils.isEmpty(productName)) {
			Log.e(TAG,"商品名称不为空"+productName);
		} else if (!TextUtils.isEmpty(productDesc)) {
			Log.e(TAG,"商品名称不为空"+productDesc);
			productName = productDesc;
		} else {
			Log.e(TAG,"商品描述为空");
			productName = "钻石";
			Log.e(TAG,"商品名称为空");

		}
		// An empty order id falls back to the extension, then to mTime as text, so mTime 123456
		// gives "123456".
		if (TextUtils.isEmpty(orderID)) {
			if (!TextUtils.isEmpty(params.getExtension())) {
				orderID= params.getExtension();
			} else {
				orderID = mTime +"";
			}
		}
		Log.e(TAG,"productId="+params.getProductId());
		Log.e(TAG,"extendsion="+params.getExtension());
		Log.e(TAG,"PayParams="+params.toString());
		// Written by onSecondCheckLoginCallback from verify_before_pay; true means payment can go
		// ahead without asking for identity first.
		Boolean payRealName = SharedPreferencesHelper.getInstance().getPayRealNameStatus(mContext);
		if (payRealName) {
			try {
				HashMap<String, Object> mPayParamsMap = HttpUtil.getRequestStrHashMap(activity);
				mPayParamsMap.put("access_token",SharedPreferencesHelper.getInstance().getAccountToken(activity));
				mPayParamsMap.put("uid", SharedPreferencesHelper.getInstance().getAccountUid(activity));
				mPayParamsMap.put("sub_uid", SharedPreferencesHelper.getInstance().getAccountSubUid(activity));
				mPayParamsMap.put("server_id", serverId);
				mPayParamsMap.put("server_name", serverName);
				mPayParamsMap.put("role_id", roleId);
				mPayParamsMap.put("role_name", roleName);
				mPayParamsMap.put("money", params.getPrice());
				mPayParamsMap.put("gold", "0");
				mPayParamsMap.put("cp_order_no", orderID);
				mPayParamsMap.put("is_wechat_app_installed", installwechat);
				mPayParamsMap.put("is_ali_app_installed", installAlipay);
				mPayParamsMap.put("cp_pass_through", params.getExtension());
				mPayParamsMap.put("product_id", params.getProductId() + "");
				mPayParamsMap.put("product_desc", productName);
				mPayParamsMap.put("product_name", productName);
				mPayParamsMap.put("app_name", Phoneuitl.getAppName(activity, activity.getPackageName()));

				// VerifyUtil turns the parameter map and the chosen base into the URL that
				// PayUnionActivity loads.
				String payParamsUrl = VerifyUtil.hashMapTOgetParams(mPayParamsMap, domainName);
				Intent startWebIntent = new Intent(mContext, PayUnionActivity.class);
				startWebIntent.putExtra(ConstantValue.PAYPARAMSURL, payParamsUrl);
				mContext.startActivity(startWebIntent);
				lastClickTime = mTime;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			new RealNameIdentity(mContext,"pay").show();

		}

	}

	/**
	 * Static timestamp of the last payment page that was opened, set by pay from mTime.
	 */
	private static long lastClickTime;
	//角色数据上传
	@Override
	public void uploadGameData(final GameData params) {
		// The server id is stored synchronously, so getServerId returns it right away, even before
		// the background upload finishes.
		mServerId = params.getServerId();

		// The upload runs on a ThreadUtil worker instead of the caller's thread.
		ThreadUtil.INST.excute(new Runnable() {
			@Override
			public void run() {
				if (Looper.myLooper() == null) Looper.prepare();
				HttpUtil.submitServerData(getContext(), params, onSubCallback);
				Looper.myLooper().quitSafely();
				Looper.loop();

			}});

	}

	/**
	 * Used for role data uploads. Errors are logged and a successful reply is ignored.
	 */
	NetHttpUtil.DataCallback<JSONObject> onSubCallback = new NetHttpUtil.DataCallback<JSONObject>() {
		@Override
		public void callbackError(String error) {
			Log.e("GameSDK", "error"+error);
		}

		@Override
		public void callbackSuccess(JSONObject response) {
		}
	};

	/**
	 * Handles an identity-query reply by checking mPrice against the recharge limits and showing a
	 * toast if it goes over them.
	 */
	private NetHttpUtil.DataCallback<JSONObject> checkIdCardkCallback = new NetHttpUtil.DataCallback<JSONObject>() {
		@Override
		public void callbackError(String paramString) {
			ToastUtil.showToast(mContext,"查询实名认证失败"+paramString);
		}

		@Override
		public void callbackSuccess(JSONObject paramObject) {
			JSONObject dataObject;
			String code = paramObject.optString("code");
			String msg = paramObject.optString("msg");
			if (TextUtils.equals("0",code)) {
				// A missing age counts as 18. An age of 0 skips the limit check completely.
				int age = paramObject.optJSONObject("data").optInt("age",18);

				if (age != 0) {
					try {
						dataObject = paramObject.optJSONObject("data");
						JSONObject rechargeLimitObject = dataObject.optJSONObject("recharge_limit");
						Integer each = rechargeLimitObject.optInt("each");
						Integer monthly= rechargeLimitObject.optInt("monthly");
						String monthlyRechargeSum = dataObject.optString("monthly_recharge_sum");

						// Warns when the price exceeds the per-payment limit or the remaining
						// monthly allowance. For example, each 100, monthly 400 and sum 350 leave
						// 50, so a price of 60 triggers the toast.
						if((int)mPrice >each ||  (int) mPrice > monthly-Double.valueOf(monthlyRechargeSum).intValue()) {
							Toast.makeText(mContext,"您当前充值已超过限制",Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else {
				ToastUtil.showToast(mContext,"查询实名认证失败"+msg);
			}


		}
	};

	/**
	 * Returns an empty string instead of null before any role data has been uploaded.
	 */
	@SuppressLint("NewApi")
	public String getServerId(){
		if(TextUtils.isEmpty(mServerId)){
			return "";
		} else {
			return mServerId;
		}
	}

	/**
	 * Euclidean length of a vector; for example, (3, 4, 0) gives 5.
	 */
	public double magnitude(float x, float y, float z) {
		return Math.sqrt(x * x + y * y + z * z);
	}

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that constructs the
	 * singleton. On SENSOR_SHAKE the handler clears isSendMessage and shows the floating button.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SENSOR_SHAKE) {
				isSendMessage = false;
				getInstance().showFloatButton(mContext);
			}
		}
	};
	public void onSDKResume() {

	}

	public void onSDKPause() {

	}
	public void hideFloatMenu() {

	}
	final static long DURATION = 2000;
	final static int COUNTS = 8;
	long[] mHits = new long[COUNTS];

	/**
	 * The gyroscope branch adds up rotation over time and sends SENSOR_SHAKE once the y rotation
	 * goes past 180 degrees. The accelerometer branch computes a speed from samples at least 100
	 * ms apart and records whether it passed the threshold.
	 */
	private SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent sensorEvent) {
			if (sensorEvent.sensor == null) {
				Toast.makeText(mContext, "没有此传感器", Toast.LENGTH_SHORT).show();
				return;
			} else if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
				// The first gyroscope event only records its timestamp, because there is no
				// earlier event to measure the gap from.
				if (timestamp != 0) {
					// 两次事件的时间差，单位为秒
					final float dT = (sensorEvent.timestamp - timestamp) * NS2S;
					// x轴的旋转角度
					angle[0] += sensorEvent.values[0] * dT;
					// y轴的旋转角度
					angle[1] += sensorEvent.values[1] * dT;

					// z轴的旋转角度
					angle[2] += sensorEvent.values[2] * dT;

					// The angles are kept in radians and converted to degrees only for the
					// threshold check.
					mAnglex = (float) Math.toDegrees(angle[0]);
					mAngley = (float) Math.toDegrees(angle[1]);
					// 将弧度转化为角度
					float anglez = (float) Math.toDegrees(angle[2]);
					 // For example, a y rate of 3.14 rad/s over 20,000,000 ns adds about 0.063
					 // rad, so about fifty such events are needed to pass 180 degrees.
					 if (Math.abs(mAngley) > 180) {

						Message message = new Message();
						message.what = SENSOR_SHAKE;
						handler.sendMessage(message);
						mAnglex = 0;
						mAngley = 0;
					}
				}
				timestamp = sensorEvent.timestamp;
			} else if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// 现在检测时间
				long currentUpdateTime = System.currentTimeMillis();
				// 两次检测的时间间隔
				long timeInterval = currentUpdateTime - mLastUpdateTime;
				// 判断是否达到了检测时间间隔
				if (timeInterval < UPDATE_INTERVAL) {
					// A dropped sample leaves mLastUpdateTime unchanged, so the next sample is
					// still measured from the last accepted one.
					return;
				}
				// 现在的时间变成last时间
				mLastUpdateTime = currentUpdateTime;

				// 获得x,y,z坐标
				float x = sensorEvent.values[0];
				// Each axis is compared with the previous accepted sample, and the current values
				// become the new baseline.
				float y = sensorEvent.values[1];
				float z = sensorEvent.values[2];
				// 获得x,y,z的变化值
				float deltaX = x - mLastX;
				float deltaY = y - mLastY;
				float deltaZ = z - mLastZ;

				mLastX = x;
				mLastY = y;
				mLastZ = z;
				// The speed is the size of the change divided by the elapsed milliseconds, then
				// multiplied by 10000. A change of (3, 4, 0) over 100 ms gives 5 / 100 * 10000 =
				// 500, far below the 500000 threshold.
				float speed = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000);
				// 达到速度阀值，记录摇动状态
				if (speed > shakeThreshold) {
					isSendMessage = true;
				} else {
					isSendMessage = false;
				}
			}

		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
	public void onSDKDestory() {

	}

	/**
	 * The two-argument overload required by IGameSDK does nothing, so setup only happens through
	 * the three-argument init.
	 */
	@Override
	public void init(Activity activity, ISdkListener listener) {

	}

	@Override
	public void restart() {

	}
}

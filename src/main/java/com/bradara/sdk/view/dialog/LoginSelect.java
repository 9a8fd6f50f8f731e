/*
 * Shows the SDK's phone-number login dialog and drives every sign-in path that starts from it: SMS
 * code login, one-key registration and TapTapLoginUtils login, plus buttons that swap it for the
 * password login, registration, quick login and agreement dialogs. Each path is a chain of
 * HttpUtil requests whose DataCallback fields hand off to one another. Phone and TapTap results
 * enter phoneRegisterCallBack, one-key registration passes through onGetAccountCallBack and
 * onLoginStateCallback, and every path ends in onLoginCallback. Those callbacks share the token,
 * uid, username, password and response fields, write tokens to SharedPreferencesHelper, and close
 * mLoadingDialog on any failure. The last step reports through EventUtil and may open after-login,
 * update or real-name dialogs.
 */
package com.bradara.sdk.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvenor.sdk._65SDK;
import com.belvenor.sdk._65SDKAdapter2;
import com.bradara.sdk.GameSDK;
import com.bradara.sdk.bean.UserBean;
import com.bradara.sdk.db.UserDao;
import com.bradara.sdk.utils.EventUtil;
import com.belvenor.sdk.SDKTools;
import com.bradara.sdk.utils.SharedPreferencesHelper;
import com.bradara.sdk.utils.http.HttpUtil;
import com.bradara.sdk.utils.http.NetHttpUtil;
import com.bradara.sdk.utils.phone.Phoneuitl;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.utils.toast.ToastUtil;
import com.bradara.sdk.view.BaseDialog;
import com.bradara.sdk.view.customwidget.CustomEditText;
import com.bradara.sdk.view.customwidget.CustomImageButton;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录首页选择
 */
public class LoginSelect extends BaseDialog implements View.OnClickListener {
	private final String TAG = getClass().getSimpleName();

	// onStart时,给显示回去
	private static String saveAccount;
	/**
	 * Both saved fields are static, so they carry over to any later LoginSelect instance, not just
	 * a reshow of this one; onDismiss writes them and onStart restores only non-empty values.
	 */
	private static String savePwd;

	/**
	 * Set to the wall-clock time each time the SMS countdown starts; being public and static, it
	 * outlives this dialog instance.
	 */
	public static long startTime;
	/**
	 * The countdown runs 60000 ms with a tick every 1000 ms, so the code button shows about sixty
	 * one-second steps before it is enabled again.
	 */
	private static final long MILLIS_IN_FUTURE = 60000;
	private static final long COUNT_DOWN_INTERVAL = 1000;
	private Button btnPwdLogin, btnOneQuickRegister, btnRegister;
	private TextView mUserAgreement;
	private TextView mUserImplic;
	private CustomEditText etAccount;
	private CustomEditText etPwd;
	private View layoutTop;
	private ImageView back;
	private CustomImageButton mCustomImageButton;
	// 用户协议
	private CheckBox mImgAgreeBtn;
	private ProgressBar mProgressBar;
	private LoadingDialog mLoadingDialog;
	private ImageView close;

	private ImageView taptapLoginImage;
	
	private Context mContext;

	/**
	 * mPhoneNum holds the number typed for SMS login and falls back to the username when login
	 * completes without one; mPassword holds either the generated one-key password or the
	 * plaintext password returned at registration.
	 */
	private String mPhoneNum, mAccountUserName, mOneQuickRegisterAccount, mPassword;

	private GuideUserAgreeDialog mGuideUserAgreeDialog;

	private String mAccountToken, mUid;
	private String mRefreshToken, mSubUid;
	private int mAgeLevel;

	/**
	 * Replaced at each successful step of a chain, so the final report and the real-name dialog
	 * receive the server-login response rather than the registration one.
	 */
	private JSONObject mJSONObject;

	/**
	 * The context serves resource lookup, toasts and child dialogs; the TapTap button casts it to
	 * Activity, so it must be one for that path.
	 */
	public LoginSelect(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected int subOnCreate() {
		// Resolves the layout by name at runtime through ResourceUtil, the same way every view id
		// in this class is looked up.
		return ResourceUtil.getLayoutId(mContext, "xy_login_select");
	}

	@Override
	protected void initSubView() {
		// All view lookups and listener wiring happen in init, so the view fields stay null until
		// it runs; onStart and onDismiss check for null for that reason.
		init();
	}

	/**
	 * 短信验证码回调
	 */
	NetHttpUtil.DataCallback<JSONObject> smsCodecallBack = new NetHttpUtil.DataCallback<JSONObject>() {

		@Override
		public void callbackSuccess(JSONObject response) {
			// Code "0" means the SMS was sent; any other code shows the server's msg. The
			// countdown was started before the request, so it keeps running even on failure.
			String code = response.optString("code");
			String msg = response.optString("msg");
			if (code.equals("0")) {
				ToastUtil.showToast(mContext, "验证码发送成功，请注意查收！");
			} else {
				ToastUtil.showToast(mContext, msg);
			}

		}

		@Override
		public void callbackError(String errorMsg) {
			ToastUtil.showToast(mContext, errorMsg);
		}
	};


	/**
	 * 注册回调
	 */
	NetHttpUtil.DataCallback<JSONObject> phoneRegisterCallBack = new NetHttpUtil.DataCallback<JSONObject>() {
		@Override
		public void callbackSuccess(JSONObject response) {
			// Entered from both SMS-code login and TapTap login. On code "0" it saves the tokens,
			// username and uid, then calls PhoneRegisterAndLogin, whose result arrives in
			// onLoginCallback; the loading dialog stays open until then. A missing uid falls back
			// to a fixed default.
			String code = response.optString("code");
			String msg = response.optString("msg");
			if (code.equals("0")) {
				mJSONObject = response;
				JSONObject data = response.optJSONObject("data");
				mAccountToken = data.optString("access_token");
				mRefreshToken = data.optString("refresh_token");
				String expiresIn = data.optString("expires_in");
				String refreshTokenExpiresIn = data.optString("refresh_token_expires_in");

				mAccountUserName = data.optString("username"); // 获取到的登录用户名
				// Replaces mPassword, so on this path the value later passed to EventUtil and
				// RealNameIdentity is the password returned by the server.
				mPassword = data.optString("password_plaintext");
				mUid = data.optString("uid", "666666");
				SharedPreferencesHelper.getInstance().setAccountTokenExpriresIn(mContext, expiresIn);

				SharedPreferencesHelper.getInstance().setAccountToken(mContext, mAccountToken);
				SharedPreferencesHelper.getInstance().setUserName(mContext, mAccountUserName);
				SharedPreferencesHelper.getInstance().setAccountRefreshToken(mContext, mRefreshToken);
				SharedPreferencesHelper.getInstance().setAccountUid(mContext, mUid);
				HttpUtil.PhoneRegisterAndLogin(mContext, mAccountToken, mUid, "", onLoginCallback);
			} else {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				ToastUtil.showToast(mContext, msg);
			}
		}

		@Override
		public void callbackError(String errorMsg) {
			// The null check covers paths where no loading dialog was ever created, such as a
			// TapTap login.
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			ToastUtil.showToast(mContext, "失败，原因：" + errorMsg);
		}
	};

	/**
	 * 获取随机的一键注册账号回调
	 */
	NetHttpUtil.DataCallback<JSONObject> onGetAccountCallBack = new NetHttpUtil.DataCallback<JSONObject>() {
		@Override
		public void callbackSuccess(JSONObject response) {
			// Second step of one-key registration: the server issues a username for the password
			// sent in getOneQuickRegisterAccount, and that pair is used at once to log in through
			// onLoginStateCallback. A null response closes the loading dialog and stops the chain.
			if (response == null) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				ToastUtil.showToast(mContext, "当前注册返回数据为空");
				return;
			}
			// 用户登录
			String code = response.optString("code");
			String msg = response.optString("msg");
			if (code.equals("0")) {
				JSONObject data = response.optJSONObject("data");
				// The username is trimmed before reuse as a login name; mPassword still holds the
				// six-character password generated on the click, which is what pairs with it.
				mOneQuickRegisterAccount = data.optString("username").trim();
				HttpUtil.UserNameAndPasswdLogin(mContext, mOneQuickRegisterAccount, mPassword, onLoginStateCallback);

			} else {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				ToastUtil.showToast(mContext, msg);
			}

		}

		@Override
		public void callbackError(String errorMsg) {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			ToastUtil.showToast(mContext, "失败， " + errorMsg);
		}
	};

	/**
	 * 登录用户的callback回调
	 */
	NetHttpUtil.DataCallback<JSONObject> onLoginStateCallback = new NetHttpUtil.DataCallback<JSONObject>() {
		@Override
		public void callbackSuccess(JSONObject response) {
			// Third step of one-key registration, mirroring phoneRegisterCallBack: on code "0"
			// every token field falls back to a fixed default when absent, the values are saved,
			// and the chain moves on to PhoneRegisterAndLogin and onLoginCallback.
			String code = response.optString("code");
			String msg = response.optString("msg");
			if (code.equals("0")) {
				mJSONObject = response;
				JSONObject data = response.optJSONObject("data");
				mAccountToken = data.optString("access_token", "666666");
				mRefreshToken = data.optString("refresh_token", "666666");
				mAccountUserName = data.optString("username", "666666");
				mUid = data.optString("uid", "666666");
				String expiresIn = data.optString("expires_in");
				String refreshTokenExpiresIn = data.optString("refresh_token_expires_in");
				SharedPreferencesHelper.getInstance().setAccountTokenExpriresIn(mContext, expiresIn);
				SharedPreferencesHelper.getInstance().setAccountToken(mContext, mAccountToken);
				SharedPreferencesHelper.getInstance().setUserName(mContext, mAccountUserName);
				SharedPreferencesHelper.getInstance().setAccountRefreshToken(mContext, mRefreshToken);
				SharedPreferencesHelper.getInstance().setAccountUid(mContext, mUid);
				HttpUtil.PhoneRegisterAndLogin(mContext, mAccountToken, mUid, "", onLoginCallback);
			} else {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				ToastUtil.showToast(mContext, msg);
			}
		}

		@Override
		public void callbackError(String errorMsg) {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			ToastUtil.showToast(mContext, "登录失败， " + errorMsg);
		}
	};

	/**
	 * 调用服务端登录接口登录
	 */
	NetHttpUtil.DataCallback<JSONObject> onLoginCallback = new NetHttpUtil.DataCallback<JSONObject>() {
		@Override
		public void callbackSuccess(JSONObject response) {
			// Final step for every path. The whole body sits in a try, so a malformed response or
			// a non-numeric age stops the remaining steps with a failure toast and this dialog again.
			try {
				String code = response.optString("code");
				String msg = response.optString("msg");
				// code返回 0 正常, -3 代表需要重新实名

				if (TextUtils.equals("0", code) || TextUtils.equals("-3", code)) {
					// Both this dialog and the loading dialog close before any parsing, so
					// whatever follows opens its own dialogs.
					LoginSelect.this.dismiss();
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}

					mJSONObject = response;
					JSONObject data = response.optJSONObject("data");
					mSubUid = data.optString("sub_uid", "666666");

					// When verify_after_login is absent, the fixed default is not "0", so the
					// real-name branch below is taken.
					String realNameLogin = data.optString("verify_after_login", "666666");// 1开启 0关闭
					String realNamePay = data.optString("verify_before_pay", "666666");// 1开启 0关闭
					String accessCode = data.optString("access_code", "666666");
					SharedPreferencesHelper.getInstance().setAccountSubUid(mContext, mSubUid);
					SharedPreferencesHelper.getInstance().setAccessCode(mContext, accessCode);

					// 一账号多游戏更新提示信息
					final String version = data.optString("version");
					final String landingUrl = data.optString("landing_url");
					final JSONArray afterLoginArray = data.optJSONArray("after_login");


					// 是否允许简版充值页面, 如果是 1, 就要显示简版充值入口, 否则就正常流程走
					String allow_purchase_voucher = data.optString("allow_purchase_voucher", "0");
					// Only the exact string "1" enables the simplified purchase entry; a missing
					// field, which defaults to "0", or any other value disables it.
					if (TextUtils.equals("1", allow_purchase_voucher)) {
						SharedPreferencesHelper.getInstance().setAllowPurchaseVoncherStatus(mContext, true);
					} else {
						SharedPreferencesHelper.getInstance().setAllowPurchaseVoncherStatus(mContext, false);
					}

					// The mapping is inverted: a verify_before_pay of "0" stores true, and
					// anything else, including an absent value, stores false.
					if (TextUtils.equals("0", realNamePay)) {
						SharedPreferencesHelper.getInstance().setPayRealNameStatus(mContext, true);
					} else {
						SharedPreferencesHelper.getInstance().setPayRealNameStatus(mContext, false);
					}

					// A missing age defaults to "8" and counts as a minor. Example: age "18" gives
					// 18 >= 18, so code 40 is sent; "17" sends 41. A non-numeric age throws
					// NumberFormatException, which the outer catch reports as a failed login.
					String age = data.optString("age", "8");//年龄
					Integer ageLevel = Integer.valueOf(age);
					if (ageLevel >= 18) {
						_65SDK.getInstance().onAntiAddiction(40, "已成年");
					} else {
						_65SDK.getInstance().onAntiAddiction(41, "未成年");
					}


					// Clears the entered phone number and code once the login has succeeded.
					etAccount.setContent("");
					etPwd.setContent("");

					// One-key and TapTap logins never set mPhoneNum, so the username stands in for
					// it in the reports below; after one-key registration, for example, it becomes
					// the generated username.
					if (TextUtils.isEmpty(mPhoneNum)) {
						mPhoneNum = mAccountUserName;
					}
					// With at least one after_login entry, only the first is shown, and the
					// version check and login report wait until that dialog is dismissed.
					// Otherwise the same steps run at once in the else branch, so the two branches
					// must be kept in step.
					if (afterLoginArray != null && afterLoginArray.length() >= 1) {
						JSONObject notice = afterLoginArray.optJSONObject(0);
						BeforeLoginDialog beforeLoginDialog = new BeforeLoginDialog(mContext, notice, false);
						beforeLoginDialog.setDismissDialog(new DismissDialogInterface() {
							@Override
							public void onDismissDialog() {
								Log.e(TAG, "version=" + version);
								Log.e(TAG, "SdkVersion=" + _65SDKAdapter2.SdkVersion);
								// Only results 1, 0 and -1 are handled: 1 dismisses and opens the
								// update dialog for landing_url with no login report, 0 and -1 go
								// on to report the login, and any other value does nothing.
								int compareVersion = Phoneuitl.compareVersion(version, _65SDKAdapter2.SdkVersion);
								switch (compareVersion) {
									case 1:
										LoginSelect.this.dismiss();
										updateGameDialog updateGameDialog = new updateGameDialog(
												mContext, landingUrl);
										updateGameDialog.show();
										break;
									case 0:
									case -1:
										if (TextUtils.equals("0", realNameLogin)) {// 不需要实名信息，直接返回
											// Only the no-real-name branch reports a registration
											// result, with the constant 1, before the login
											// report.
											EventUtil.registerResult(mContext, 1, mPhoneNum);
											EventUtil.loginResult(mContext, mPhoneNum, mAccountUserName, mPassword, 2, mJSONObject, "-1", mUid, mSubUid, mAccountToken, mRefreshToken);
										} else {// 如果需要实名验证 跳转实名页面
											// The login is reported before the real-name dialog
											// opens, so the caller receives the tokens while
											// identity checking is still pending; a "-3" code also
											// shows a toast asking the user to verify again.
											EventUtil.loginResult(mContext, mPhoneNum, mAccountUserName, mPassword, 2, mJSONObject, "-1", mUid, mSubUid, mAccountToken, mRefreshToken);
											if (TextUtils.equals("-3", code)) {
												String realNameMsg = msg + "请重新进行实名";
												ToastUtil.showToast(mContext, realNameMsg);
											}
											RealNameIdentity realNameIdentity = new RealNameIdentity(
													mContext, mJSONObject, mPhoneNum, mPassword, "quicklogin",
													3);
											if (!realNameIdentity.isShowing()) {
												realNameIdentity.show();
											}
										}
										break;
								}
							}
						});
						if (!beforeLoginDialog.isShowing()) {
							beforeLoginDialog.show();
						}
					} else {
						// Same handling as the deferred callback above, run immediately when there
						// is no after_login entry.
						Log.e(TAG, "version=" + version);
						Log.e(TAG, "SdkVersion=" + _65SDKAdapter2.SdkVersion);
						int compareVersion = Phoneuitl.compareVersion(version, _65SDKAdapter2.SdkVersion);
						switch (compareVersion) {
							case 1:
								LoginSelect.this.dismiss();
								updateGameDialog updateGameDialog = new updateGameDialog(
										mContext, landingUrl);
								updateGameDialog.show();
								break;
							case 0:
							case -1:
								if (TextUtils.equals("0", realNameLogin)) {// 不需要实名信息，直接返回
									EventUtil.registerResult(mContext, 1, mPhoneNum);
									EventUtil.loginResult(mContext, mPhoneNum, mAccountUserName, mPassword, 2, mJSONObject, "-1", mUid, mSubUid, mAccountToken, mRefreshToken);
								} else {// 如果需要实名验证 跳转实名页面
									EventUtil.loginResult(mContext, mPhoneNum, mAccountUserName, mPassword, 2, mJSONObject, "-1", mUid, mSubUid, mAccountToken, mRefreshToken);
									if (TextUtils.equals("-3", code)) {
										String realNameMsg = msg + "请重新进行实名";
										ToastUtil.showToast(mContext, realNameMsg);
									}
									RealNameIdentity realNameIdentity = new RealNameIdentity(
											mContext, mJSONObject, mPhoneNum, mPassword, "quicklogin",
											3);
									if (!realNameIdentity.isShowing()) {
										realNameIdentity.show();
									}
								}
								break;
						}
					}
				} else {
					// Any other code ends the chain with the server's message.
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
					ToastUtil.showToast(mContext, msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The dialogs are closed by now: the user is told and can sign in again.
				ToastUtil.showToast(mContext, "登录失败");
				LoginSelect.this.show();
			}
		}

		@Override
		public void callbackError(String errorMsg) {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			ToastUtil.showToast(mContext, "登录失败， " + errorMsg);
		}
	};

	@SuppressLint("ClickableViewAccessibility")
	private void init() {

		// 弹出窗口(用户行为准则的弹出窗口)
		mGuideUserAgreeDialog = new GuideUserAgreeDialog(mContext, 250, 130);
		// layoutTop is cast to LinearLayout, so the layout must define layout_top as one; back and
		// the title text are looked up inside it.
		layoutTop = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "layout_top"));
		back = (ImageView) layoutTop.findViewById(ResourceUtil.getId(mContext, "back"));
		mProgressBar = (ProgressBar) findViewById(ResourceUtil.getId(mContext, "xy_loginselect_prograss_bar"));
		// 用户协议的实现
		mImgAgreeBtn = (CheckBox) findViewById(ResourceUtil.getId(mContext, "xy_loginselect_agree_btn"));
		mUserAgreement = (TextView) findViewById(ResourceUtil.getId(mContext, "xy_loginselect_tv_user_agreement"));
		mUserAgreement.setText(Html.fromHtml("请阅读游戏" + "<font color=\"#FFC560\">用户协议</font>和"));
		mUserImplic = (TextView) findViewById(ResourceUtil.getId(mContext, "xy_loginselect_tv_user_implic"));
		// The header is chosen by substring of the ctype: a ctype containing "50pk" is tested
		// first and wins over one containing "hapi"; anything else gets the generic title.
		String strCtype = GameSDK.getInstance().getCtype();
		if(strCtype.contains("50pk")){
			((TextView) layoutTop.findViewById(ResourceUtil.getId(mContext, "xy_layouttop_text"))).setText("欢迎进入50游戏");
        }else if(strCtype.contains("hapi")){
			((TextView) layoutTop.findViewById(ResourceUtil.getId(mContext, "xy_layouttop_text"))).setText("欢迎进入HapiHapi");
        } else {
			((TextView) layoutTop.findViewById(ResourceUtil.getId(mContext, "xy_layouttop_text"))).setText("欢迎进入游戏");
        }


		// back opens QuickLogin, so it is shown only when UserDao finds a record whose
		// _LAST_LOGIN_FLAG is "1"; otherwise it stays INVISIBLE and keeps its space.
		UserBean userBean = new UserDao().query("_LAST_LOGIN_FLAG", "1");
		if (userBean == null) {
			back.setVisibility(View.INVISIBLE);
		} else {
			back.setVisibility(View.VISIBLE);
		}

		// Close starts hidden; its listener dismisses the dialog only if the view is made visible.
		close = (ImageView) findViewById(ResourceUtil.getId(mContext, "close"));
		close.setVisibility(View.GONE);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LoginSelect.this.dismiss();
			}
		});


		// Login reads the agreement state from isChecked() at click time, so the box itself is the
		// only record of consent.
		mImgAgreeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mImgAgreeBtn.setChecked(true);
				} else {
					mImgAgreeBtn.setChecked(false);
				}
			}
		});

		mUserAgreement.setOnClickListener(this);
		mUserImplic.setOnClickListener(this);
		back.setOnClickListener(this);

		// Agreeing in the guide dialog checks the box here, which is what lets the login button
		// proceed.
		mGuideUserAgreeDialog.setAgreeChioceStatusCallback(new GuideUserAgreeDialog.AgreeChioceStatusCallback() {
			@Override
			public void agreeChioceStatus() {
				mImgAgreeBtn.setChecked(true);
			}
		});

		taptapLoginImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "xy_taptap_login"));
		etAccount = (CustomEditText) findViewById(ResourceUtil.getId(mContext, "xy_loginselect_et_account"));

		etPwd = (CustomEditText) findViewById(ResourceUtil.getId(mContext, "xy_loginselect_et_pwd"));

		mCustomImageButton = (CustomImageButton) findViewById(ResourceUtil.getId(mContext, "xy_loginselect_login"));

		btnPwdLogin = (Button) findViewById(ResourceUtil.getId(mContext, "xy_loginselect_pwd_login"));
		// 一键注册
		btnOneQuickRegister = (Button) findViewById(ResourceUtil.getId(mContext, "xy_one_quick_register"));
		// 手机号注册
		btnRegister = (Button) findViewById(ResourceUtil.getId(mContext, "xy_loginselect_register"));

		// etAccount is the phone field with a fixed country-code label; etPwd, despite its name,
		// holds the SMS code, and its icon text doubles as the get-code button and the countdown
		// label.
		etAccount.setIconText("中国+ 86 ");
		etAccount.setEtIconTextColr(
				ContextCompat.getColor(mContext, ResourceUtil.getColorId(mContext, "xy_loginselect_text_color")));
		etAccount.setHint("输入手机号码");
		etAccount.setIconTextSize(16);
		etAccount.setImageEditTextSize(16);
		etAccount.hideDelete();
		etAccount.setIcon("#ffffff");


		etPwd.setHint("输入验证码");
		etPwd.setIconText("获取验证码");
		etPwd.setIconTextSize(16);
		etPwd.setImageEditTextSize(16);
		etPwd.setIcon(
				ContextCompat.getDrawable(mContext, ResourceUtil.getDrawableId(mContext, "xy_blue_small_background")));
		etPwd.setEtIconTextColr(ContextCompat.getColor(mContext,
				ResourceUtil.getColorId(mContext, "xy_loginselect_codetext_color")));
		etPwd.hideDelete();
		etPwd.setLineHide();

		// The phone is validated first, then the countdown starts before the request, so the
		// button stays disabled for 60 s whatever the server answers.
		etPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// smsCode
				String inputPhone = etAccount.getContent();
				if (!checkPhoneNumber(inputPhone)) {
					return;
				}
				startTimer();
				// 这里发送验证码
				HttpUtil.getVerifyCode(mContext, inputPhone, smsCodecallBack);
			}
		});

		// Login needs the agreement box, a valid phone and a valid code, checked in that order
		// with a toast at the first failure. The loading dialog opened here is closed by the
		// callbacks on failure or by onLoginCallback on success.
		mCustomImageButton.setClickListener(new CustomImageButton.CustomImageListener() {
			@Override
			public void setListener(View view) {
				if (mImgAgreeBtn.isChecked()) {
					if (!checkPhoneNumber(etAccount.getContent())) {
						return;
					}
					if (!checkSmsCode(etPwd.getContent())) {
						return;
					}
					// 点击的时用户的登录行为
					mPhoneNum = etAccount.getContent();
					mLoadingDialog = new LoadingDialog(mContext, "登陆中...", ResourceUtil.getDrawableId(mContext, "xy_ic_dialog_loading"));
					mLoadingDialog.show();
					// 去访问服务器(手机号注册验证码登录逻辑)
					HttpUtil.RregisterFromTokenAndUid(mContext, mPhoneNum, etPwd.getContent(), phoneRegisterCallBack);

				} else {
					ToastUtil.showToast(mContext, "请同意用户协议和隐私条款");
				}

			}
		});

		btnPwdLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnOneQuickRegister.setOnClickListener(this);
		taptapLoginImage.setOnClickListener(this);
		// The TapTap helper is initialized with its client id while the dialog is built, before
		// any TapTap click can call startTapTapLogin.
		TapTapLoginUtils.getInstance().startTapTapInit(mContext, TapTapLoginUtils.getInstance().getTapTapClientID(mContext));
	}

	/**
	 * Accepts exactly 11 digits starting with 1. Example: "13800000000" passes; "1380000000" (10
	 * chars) and "23800000000" fail with a toast. The regex alone accepts any length, so the
	 * length test is what fixes it at 11.
	 */
	private boolean checkPhoneNumber(String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtil.showToast(mContext, "手机号码不能为空");
			return false;
		}

		if (phoneNumber.length() != 11 || !(Pattern.compile("^1[0-9]*").matcher(phoneNumber).matches())) {
			ToastUtil.showToast(mContext, "请输入有效的手机号码！");
			return false;
		}

		return true;
	}

	/**
	 * Accepts exactly four digits: "0427" passes, while "427" and "42a7" fail. An empty string
	 * would match [0-9]*, so only the isEmpty check rejects it, with its own message.
	 */
	private boolean checkSmsCode(String code) {
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showToast(mContext, "验证码不能为空");
			return false;
		}

		if (code.length() != 4 || !(Pattern.compile("[0-9]*").matcher(code).matches())) {
			ToastUtil.showToast(mContext, "请输入有效的验证码！");
			return false;
		}
		return true;
	}

	/**
	 * 倒计时
	 */
	private void startTimer() {
		// Each tick shows whole seconds left by integer division, so 59987 ms shows "等待 59";
		// onFinish restores the label and re-enables the field.
		startTime = System.currentTimeMillis();
		// 倒计时期间获取验证码不可点击
		etPwd.setEnabled(false);

		new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {
			@Override
			public void onTick(long millisUntilFinished) {

				etPwd.setIconText("等待 " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				etPwd.setIconText("获取验证码");
				etPwd.setEnabled(true);
			}
		}.start();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Each button is identified by resolving its id by name on every click. Most branches
		// clear the fields, open another dialog and dismiss this one.
		if (v.getId() == ResourceUtil.getId(mContext, "back")) {// 快速登录
			etAccount.setContent("");
			etPwd.setContent("");
			// A single space counts as non-empty, so onStart would put it back into etPwd if it is
			// still stored there.
			savePwd = " ";
			QuickLogin quickLogin = new QuickLogin(mContext);
			quickLogin.show();

			dismiss();
		} else if (v.getId() == ResourceUtil.getId(mContext, "xy_loginselect_agree_btn")) {
			mImgAgreeBtn.setChecked(mImgAgreeBtn.isChecked());
		} else if (v.getId() == ResourceUtil.getId(mContext, "xy_loginselect_tv_user_agreement")) {
			// 跳转到用户协议
			AgreementDialog agreementDialog = new AgreementDialog(mContext, true, "LoginSelect");
			agreementDialog.show();
			dismiss();
		} else if (v.getId() == ResourceUtil.getId(mContext, "xy_loginselect_tv_user_implic")) {
			// 跳转到隐私条款
			AgreementDialog agreementDialog = new AgreementDialog(mContext, false, "LoginSelect");
			agreementDialog.show();
			dismiss();
		} else if (v.getId() == ResourceUtil.getId(mContext, "xy_loginselect_pwd_login")) {// 账号密码登陆
			etAccount.setContent("");
			etPwd.setContent("");
			Login login = new Login(mContext);
			login.show();
			dismiss();
		} else if (v.getId() == ResourceUtil.getId(mContext, "xy_loginselect_register")) {// 手机号注册
			etAccount.setContent("");
			etPwd.setContent("");
			Register phoneRegister = new Register(mContext);
			phoneRegister.show();
			dismiss();
		}  else if (v.getId() == ResourceUtil.getId(mContext, "xy_taptap_login")) {
			// taptap的的登陆
			TapTapLoginUtils.getInstance().startTapTapLogin((Activity) mContext, new TapTapLoginUtils.TapTapLoginCallBackInterface() {
				@Override
				public void taptapLoginSuccess(String macKey, String kid, String accessToken, String tokenType, String macAlgorithm, String openId, String unionId) {
					HttpUtil.taptapLogin(mContext,macKey,kid,accessToken,tokenType,macAlgorithm,openId,unionId, phoneRegisterCallBack);
				}

				@Override
				public void taptapLoginError(String error) {
					ToastUtil.showToast(mContext, "失败，原因：" + error);
				}

				@Override
				public void taptapLoginCancel() {
				}
			});
		} else if (v.getId() == ResourceUtil.getId(mContext, "xy_one_quick_register")) {
			// 一键注册
			// 弹窗loading
			mLoadingDialog = new LoadingDialog(mContext, "注册中...", ResourceUtil.getDrawableId(mContext, "xy_ic_dialog_loading"));
			mLoadingDialog.show();
			// 一键注册
			mPassword = SDKTools.randomPassword(6);
			HttpUtil.getOneQuickRegisterAccount(mContext, mPassword, onGetAccountCallBack);
		}
	}



	@Override
	protected void onStart() {
		// Refills the fields from the static values saved at dismiss; empty saved values leave the
		// fields unchanged.
		super.onStart();
		// 显示上次填写的用户名和密码
		if (etAccount != null && !TextUtils.isEmpty(saveAccount)) {
			etAccount.setFocusable(true);
			// 输入框是否处于触摸模式下的获取焦点状态,如果想设置为不可获取焦点状态的话设置为 false 即可。
			etAccount.setFocusableInTouchMode(true);
			etAccount.setContent(saveAccount);
		}
		if (etPwd != null && !TextUtils.isEmpty(savePwd)) {
			etPwd.setFocusable(true);
			etPwd.setFocusableInTouchMode(true);
			etPwd.setContent(savePwd);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Copies the current field text into the static fields so a later onStart can show it
		// again; the null checks cover a dismiss before init has run.
		super.onDismiss(dialog);
		Log.e("sdkdev", "sdkdev3");
		if (etAccount != null) {
			saveAccount = etAccount.getContent();
		}
		if (etPwd != null) {
			savePwd = etPwd.getContent();
		}
	}

}

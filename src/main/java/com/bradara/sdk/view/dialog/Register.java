/*
 * Registers a new account from a username and password, then logs in with the returned token. A
 * click on the register button checks agreement, length and content, and may first show a
 * password-strength prompt. It then sends two requests in a chain: onRegisterCallback saves the
 * tokens and starts the login request, and onLoginCallback saves the login flags and either
 * finishes the login or opens an update dialog. The static saveAccount and savePwd carry typed
 * input across dismiss and reopen through onDismiss and onStart.
 */
package com.bradara.sdk.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.sdk._65SDK;
import com.belvenor.sdk._65SDKAdapter2;
import com.bradara.sdk.utils.EventUtil;
import com.bradara.sdk.utils.SharedPreferencesHelper;
import com.bradara.sdk.utils.http.HttpUtil;
import com.bradara.sdk.utils.http.NetHttpUtil;
import com.bradara.sdk.utils.phone.Phoneuitl;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.utils.toast.ToastUtil;
import com.bradara.sdk.view.BaseDialog;
import com.bradara.sdk.view.customwidget.CustomEditText;
import com.bradara.sdk.view.customwidget.CustomImageButton;
import com.bradara.sdk.view.customwidget.PasswordStrongWidget;

import org.json.JSONObject;

/**
 * 注册界面
 */

public class Register extends BaseDialog implements View.OnClickListener {
	/**
	 * Filled from the register response and reused by the follow-up login request and by the
	 * login-result event, so both callbacks rely on this dialog instance surviving between them.
	 */
	private String mAccessToken;
	private String mRefreshToken;
	private String mSubUid;
	private String mUid;
	private String mUsername;
	private int mAgeLevel;
	private View layoutTop;
	private CustomEditText etAccount, etPwd;
	private ImageView close, back, deleteAccount, deletePwd;
	private TextView userAgreeTX, userImplicTX ;
	private CheckBox agreeCheckBox, cbPassword ;
	private CustomImageButton registerLogin ;
	private String mAccount;
	private String  mPwd;
	/**
	 * Static, so they are shared by every Register instance: onDismiss writes them and onStart of
	 * the next instance restores them into the fields.
	 */
	private static String savePwd;
	private static String saveAccount ;
	/**
	 * Created anew on each registration attempt; both callbacks dismiss it, and they can only run
	 * after startRegisterLogin has set it.
	 */
	private LoadingDialog mLoadingDialog;
	
	/**
	 * Holds the whole login response so it can be handed to EventUtil.loginResult and to
	 * RealNameIdentity.
	 */
	private JSONObject mJSONObject;

	private Context mContext;

	public Register(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	@Override
	protected void initSubView() {
		init();
	}

	@Override
	protected int subOnCreate() {
		// The layout is resolved by name at runtime, so the layout resource "xy_register" must
		// exist in the host package.
		return ResourceUtil.getLayoutId(mContext,"xy_register");
	}

	/**
	 * Runs from initSubView after the layout is set, so every findViewById here needs the views
	 * from subOnCreate's layout.
	 */
	private void init() {
		layoutTop=(LinearLayout) findViewById(ResourceUtil.getId(mContext,"layout_top"));
		back=(ImageView) layoutTop.findViewById(ResourceUtil.getId(mContext,"back"));
		close=(ImageView) findViewById(ResourceUtil.getId(mContext,"close"));
		// INVISIBLE keeps the close icon's space in the header; leaving is done through back
		// instead.
		close.setVisibility(View.INVISIBLE);

		agreeCheckBox = (CheckBox) findViewById(ResourceUtil.getId(mContext,"xy_register_agree_btn"));
		userAgreeTX = (TextView) findViewById(ResourceUtil.getId(mContext,"xy_register_tv_user_agreement"));
		userAgreeTX.setText(Html.fromHtml("我已阅读并同意 <font color=\"#FFC560\">用户协议</font>和"));

		userImplicTX = (TextView) findViewById(ResourceUtil.getId(mContext,"xy_register_tv_user_implic"));

		TextView title=(TextView) layoutTop.findViewById(ResourceUtil.getId(mContext,"xy_layouttop_text"));
		title.setText("账号注册");

		etAccount=(CustomEditText) findViewById(ResourceUtil.getId(mContext,"xy_register_et_account"));
		etPwd=(CustomEditText) findViewById(ResourceUtil.getId(mContext,"xy_register_et_pwd"));
		// Both fields contain a child with the same id, so each delete icon is looked up inside
		// its own CustomEditText rather than the whole dialog.
		deleteAccount = (ImageView) etAccount.findViewById(ResourceUtil.getId(mContext,"xy_customet_delete_text"));
		deletePwd = (ImageView) etPwd.findViewById(ResourceUtil.getId(mContext,"xy_customet_delete_text"));
		etAccount.setHint("输入用户名");
		etAccount.setLineHide();
		etAccount.setContentClole("#ffffff");
		etAccount.hideDelete();
		etAccount.hideHidstoryImageView();
		etAccount.setTextLayoutOritation(LinearLayout.HORIZONTAL);
		etAccount.setImageEditTextSize(16);
		etAccount.setEtIconTextColr(ContextCompat.getColor(mContext,ResourceUtil.getColorId(mContext,"xy_loginselect_text_color")));
		etPwd.setHint("输入密码");
		etPwd.hidePromptGone();
		etPwd.hideHidstoryImageView();
		etPwd.setLineHide();
		etPwd.hideDelete();
		etPwd.setImageEditTextSize(16);
		etPwd.setTextLayoutOritation(LinearLayout.HORIZONTAL);

		registerLogin=(CustomImageButton) findViewById(ResourceUtil.getId(mContext,"xy_register_register_login"));
		cbPassword = (CheckBox) etPwd.findViewById(ResourceUtil.getId(mContext,"xy_customet_et_eye"));
		// Applies the eye checkbox's starting state once, so the masking matches the box before
		// the first click.
		etPwd.setContentToPwd(cbPassword.isChecked());
		cbPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etPwd.setContentToPwd(cbPassword.isChecked());
			}
		});


		registerLogin.setClickListener(new CustomImageButton.CustomImageListener() {
			@SuppressLint("NewApi")
			@Override
			public void setListener(View v) {
				// Nothing is validated or sent unless the agreement box is ticked.
				if(agreeCheckBox.isChecked()){

					// Trimmed values go into fields because the callbacks later pass mAccount and
					// mPwd to the event calls.
					mAccount=etAccount.getContent().trim();
					mPwd=etPwd.getContent().trim();
					int accountLength=mAccount.length();
					int pwdLength=mPwd.length();
					// Checks run in order: empty, then length 6 to 15 inclusive for both, then all
					// digits. "ab" fails length, "123456" passes length but fails the digit check,
					// and "user_01" passes all three.
					if(mAccount.isEmpty()||mPwd.isEmpty()){
						ToastUtil.showToast(mContext,"账号或者密码不能为空！");
						return ;
					}if(accountLength<6||accountLength>15||pwdLength<6||pwdLength>15){
						ToastUtil.showToast(mContext, "账号或密码支持6-22字母数字下划线组合");
						return ;
					}else if(mAccount.matches("[0-9]*")){
						ToastUtil.showToast(mContext, "账号名不能为纯数字");
						return;
					}

					// When passwordStrong returns 20, the prompt gets this dialog and registration
					// waits until startPwdStrongTintRegisterLogin is called; any other score
					// registers at once.
					if (PasswordStrongWidget.passwordStrong(mPwd)==20) {
						new PwdStrongTint(mContext,mAccount,mPwd,Register.this).show();
					}else {
						startRegisterLogin(mAccount,mPwd);
					}

				}else{
					ToastUtil.showToast(mContext, "请同意用户协议和隐私政策");
				}		
			}
		});

		// Clearing both fields first means onDismiss saves empty strings, so a later Register
		// opens blank.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etAccount.setContent("");
				etPwd.setContent("");
				new LoginSelect(mContext).show();
				dismiss();
			}
		});

		deleteAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etAccount.setContent("");
			}
		});

		deletePwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etPwd.setContent("");
			}
		});

		registerLogin.setOnClickListener(this);
		// The two agreement texts are handled in onClick below.
		userAgreeTX.setOnClickListener(this);
		userImplicTX.setOnClickListener(this);
	}

	/**
	 * 用户名注册并登录
	 */
	private void startRegisterLogin(String account, String pwd) {
		// Stored again because the strength-prompt path enters here with its own arguments.
		mAccount = account;
		mPwd = pwd;
		mLoadingDialog = new LoadingDialog(mContext, "登陆中...",
				ResourceUtil.getDrawableId(mContext,"xy_ic_dialog_loading"));
		mLoadingDialog.show();
		// First of the two chained requests; its result arrives in onRegisterCallback.
		HttpUtil.UserNameAndPasswdRegist(mContext, account, pwd, onRegisterCallback);

	}

	NetHttpUtil.DataCallback<JSONObject> onRegisterCallback = new NetHttpUtil.DataCallback<JSONObject>() {

		@Override
		public void callbackSuccess(JSONObject jsonObject) {
			if(registerLogin != null){
				// Disabled while the follow-up login request runs; onLoginCallback enables it
				// again on success, failure or error.
				registerLogin.setEnabled(false);
			}
			String code = jsonObject.optString("code");
			String msg = jsonObject.optString("msg");
			if(code.equals("0")) {

				JSONObject data = jsonObject.optJSONObject("data");

				mAccessToken = data.optString("access_token");
				mRefreshToken = data.optString("refresh_token");
				mUid = data.optString("uid");
				mUsername = data.optString("username");

				// Tokens are saved before the login request, so they persist even if that request
				// then fails.
				SharedPreferencesHelper.getInstance().setAccountToken(mContext, mAccessToken);
				SharedPreferencesHelper.getInstance().setUserName(mContext, mUsername);
				SharedPreferencesHelper.getInstance().setAccountRefreshToken(mContext, mRefreshToken);
				SharedPreferencesHelper.getInstance().setAccountUid(mContext, mUid);


				EventUtil.registerResult(mContext, 0, mAccount);

				// Logs in with the new access token and uid, with an empty fourth argument; the
				// result goes to onLoginCallback.
				HttpUtil.PhoneRegisterAndLogin(mContext, mAccessToken, mUid, "", onLoginCallback);

			}else{
				if(registerLogin != null){
					registerLogin.setEnabled(true);
				}
				// On a non-zero code the dialog stays open with the button enabled again, so the
				// user can retry.
				mLoadingDialog.dismiss();
				ToastUtil.showToast(mContext, msg);
			}
		}

		@Override
		public void callbackError(String errorMsg) {
			if(registerLogin != null){
				registerLogin.setEnabled(true);
			}
			mLoadingDialog.dismiss();
			ToastUtil.showToast(mContext, errorMsg);
		}
	};

	NetHttpUtil.DataCallback<JSONObject> onLoginCallback = new NetHttpUtil.DataCallback<JSONObject>() {
		@Override
		public void callbackSuccess(JSONObject jsonObject) {
			if (registerLogin != null) {
				registerLogin.setEnabled(true);
			}
			String code = jsonObject.optString("code");
			String msg = jsonObject.optString("msg");
			if (code.equals("0")) {
				mLoadingDialog.dismiss();
				// The register dialog closes before the response is read, and onDismiss saves the
				// fields before they are cleared below.
				Register.this.dismiss();
					mJSONObject = jsonObject ;
					JSONObject data = jsonObject.optJSONObject("data");
					// Missing keys fall back to the default "666666" and are saved as-is.
					mSubUid= data.optString("sub_uid","666666");
					String verifyAfterLogin= data.optString("verify_after_login","666666");
					String verifyBeforePay = data.optString("verify_before_pay","666666");
					String accessCode= data.optString("access_code","666666");
					String version = data.optString("version");
					String landingUrl = data.optString("landing_url");
                    SharedPreferencesHelper.getInstance().setAccessCode(mContext, accessCode);
                    // A missing age defaults to "8", so it parses to 8 and takes the under-18
                    // branch with 41.
                    int age = Integer.valueOf(data.optString("age", "8"));
                    if (age >= 18) {
                        _65SDK.getInstance().onAntiAddiction(40, "已成年");
                    } else {
                        _65SDK.getInstance().onAntiAddiction(41, "未成年");
                    }
                    // Only "0" sets the pay real-name status true; any other value, including ""
                    // when the key is missing, sets it false.
                    if (TextUtils.equals("0", verifyBeforePay)){
                        SharedPreferencesHelper.getInstance().setPayRealNameStatus(mContext,true);
                    }else {
                        SharedPreferencesHelper.getInstance().setPayRealNameStatus(mContext,false);
                    }
					SharedPreferencesHelper.getInstance().setAccountSubUid(mContext, mSubUid);

					// A missing key defaults to "0", so the status is stored as false.
					if (TextUtils.equals("1" , data.optString("allow_purchase_voucher" , "0"))){ // allow_purchase_voucher 1- 允许 ；0-不允许
						SharedPreferencesHelper.getInstance().setAllowPurchaseVoncherStatus(mContext , true);
					}else {
						SharedPreferencesHelper.getInstance().setAllowPurchaseVoncherStatus(mContext , false);
					}
                    etAccount.setContent("");
                    etPwd.setContent("");
                    // Compares the server's version with _65SDKAdapter2.SdkVersion. A result of -1
                    // or 0 completes the login, 1 opens the update dialog, and any other value
                    // does neither.
                    int compareResult = Phoneuitl.compareVersion(version, _65SDKAdapter2.SdkVersion);
                    if (compareResult == -1||compareResult==0) {//当前版本比后台版本新或者相等，直接完成

                        // Both branches report the login the same way; any value other than "0"
                        // also opens RealNameIdentity with "phonelogin" and 3.
                        if (TextUtils.equals("0", verifyAfterLogin)) {
							EventUtil.loginResult(mContext, mAccount, mUsername, mPwd,2, mJSONObject, "-1", mUid, mSubUid, mAccessToken, mRefreshToken);
                        } else {
                            EventUtil.loginResult(mContext, mAccount, mUsername, mPwd,2, mJSONObject, "-1", mUid, mSubUid, mAccessToken, mRefreshToken);
                            new RealNameIdentity(mContext, mJSONObject, mAccount, mPwd, "phonelogin", 3).show();
                        }
                    } else if (compareResult==1) {//当前的版本小于后台版本，则显示强制更新
                        // On this path no login result is reported; the user is sent to
                        // updateGameDialog with landing_url.
                        dismiss();
                        new updateGameDialog(mContext, landingUrl).show();
                    }
				
			} else {
				if (registerLogin != null) {
					registerLogin.setEnabled(true);
				}
				mLoadingDialog.dismiss();
				ToastUtil.showToast(mContext, msg);
			}

		}

		@Override
		public void callbackError(String errorMessage) {
			if (registerLogin != null) {
				registerLogin.setEnabled(true);
			}
			mLoadingDialog.dismiss();
			ToastUtil.showToast(mContext, "登录失败，原因：" + errorMessage);
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Ids are resolved by name at runtime, not as constants, so an if-chain is used instead of
		// a switch.
		int id = v.getId();
		if(id == ResourceUtil.getId(mContext, "xy_login_agree_btn")){
			agreeCheckBox.setChecked(agreeCheckBox.isChecked());

		}else if(id == ResourceUtil.getId(mContext, "xy_register_tv_user_agreement")) {

			// Opening either agreement dismisses this dialog; onDismiss saves the typed input, and
			// onStart puts it back when a Register is shown again.
			new AgreementDialog(mContext,true,"Register").show();
			Register.this.dismiss();

		}else if(id == ResourceUtil.getId(mContext, "xy_register_tv_user_implic")){
			new AgreementDialog(mContext,false,"Register").show();

			Register.this.dismiss();

		}
	}
	/**
	 *  密码强度提示后继续注册
	 */
	public void startPwdStrongTintRegisterLogin(String account , String pwd){
		// Public re-entry into the same request as a direct click, for use after the strength
		// prompt built at the password check.
		startRegisterLogin(account , pwd);
	}



	@Override
	protected void onStart() {
		super.onStart();
		// Only non-empty saved values are restored, and the fields are made focusable so the
		// restored text can still be edited.
		if (etAccount!=null&&!TextUtils.isEmpty(saveAccount)){
			etAccount.setFocusable(true);
			etAccount.setFocusableInTouchMode(true);
			etAccount.setContent(saveAccount);
		}
		if (etPwd!=null&&!TextUtils.isEmpty(savePwd)){
			etPwd.setFocusable(true);
			etPwd.setFocusableInTouchMode(true);
			etPwd.setContent(savePwd);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The contents are read at dismissal, so paths that clear the fields first store empty
		// strings.
		if (etAccount!=null){
			saveAccount =  etAccount.getContent();
		}
		if (etPwd!=null){
			savePwd=etPwd.getContent();
		}
	}
}

/*
 * Shows the accounts saved in the local user database, lets the user pick one and signs in again
 * with that account's stored token. init builds the list from UserDao and gives the adapter a
 * Handler; AccountCallBack receives the adapter's select and delete messages. The login button
 * copies the chosen row's uid, tokens and password into fields that the network callbacks read
 * later. onLoginCallback stores session values on success and may open a notice, real-name or
 * update dialog. On code -1001 it calls onRefreshTokenCallBack, which fetches new tokens and
 * repeats the login.
 */
package com.bradara.sdk.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenor.sdk._65SDK;
import com.belvenor.sdk._65SDKAdapter2;
import com.bradara.sdk.adapter.OptionsAdapter;
import com.bradara.sdk.bean.UserBean;
import com.bradara.sdk.db.UserDao;
import com.bradara.sdk.utils.EventUtil;
import com.bradara.sdk.utils.SharedPreferencesHelper;
import com.bradara.sdk.utils.http.HttpUtil;
import com.bradara.sdk.utils.http.NetHttpUtil;
import com.bradara.sdk.utils.phone.Phoneuitl;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.utils.toast.ToastUtil;
import com.bradara.sdk.view.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickLogin extends BaseDialog implements View.OnClickListener {
	/**
	 * Set only by message 1 in AccountCallBack; while it is empty the login button shows a toast
	 * and sends nothing.
	 */
	private String mAccount;
	private String mPwd;
	private Context mContext;
	private String mUid;
	private String mSubUid;
	/**
	 * Both tokens come from the chosen row at login and are replaced by onRefreshTokenCallBack
	 * when the server answers -1001.
	 */
	private String mAccountToken;
	private String mAccountRefreshToken;
	private ImageView back;
	private Button login;
	private TextView otherLogin;
	private OptionsAdapter optionsAdapter = null;
	/**
	 * Each row is a map with accountFlag, account and pwd keys; positions sent by the adapter and
	 * handler index into this list.
	 */
	private ArrayList<Map<String, String>> datas = new ArrayList<Map<String, String>>();
	private ListView mQuickloginList;
	private ImageView close;
	private LoadingDialog mLoadingDialog;
	private Handler handler;
	private UserBean mUserBean;
	private View layout_top;
	private ListView listView = null;
	private int pwidth;
	private String TAG = this.getClass().getSimpleName();
	private String mUserName;
	private JSONObject mJSONObject;

	protected void initSubView() {
		init();
	}

	protected int subOnCreate() {
		return ResourceUtil.getLayoutId(mContext, "xy_quick_login");
	}

	public QuickLogin(Context context) {
		super(context);
		mContext = context;
	}

	@SuppressLint("NewApi")
	private void init() {
		// The handler must exist before the adapter is built, since the adapter is given it to
		// post select and delete messages.
		handler = new Handler(new AccountCallBack());
		layout_top = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "layout_top"));
		back = (ImageView) layout_top.findViewById(ResourceUtil.getId(mContext,
				"back"));
		// Back and close are hidden, so the user leaves this dialog only by signing in or choosing
		// the other-login link.
		back.setVisibility(View.INVISIBLE);
		close = (ImageView) layout_top.findViewById(ResourceUtil.getId(
				mContext, "close"));
		close.setVisibility(View.INVISIBLE);
		login = (Button) findViewById(ResourceUtil.getId(mContext,
				"xy_quicklogin_login"));
		otherLogin = (TextView) findViewById(ResourceUtil.getId(mContext,
				"xy_quicklogin_other_login"));
		TextView title = (TextView) layout_top.findViewById(ResourceUtil
				.getId(mContext, "xy_layouttop_text"));
		title.setText("选择账号");
		mQuickloginList = (ListView) findViewById(ResourceUtil.getId(mContext,
				"xy_quicklogin_list"));
		// Filled before the adapter is created, so the adapter starts with the saved accounts.
		initDatas();
		optionsAdapter = new OptionsAdapter((Activity) mContext, handler, datas);
		mQuickloginList.setAdapter(optionsAdapter);
		// A tap here only moves the highlight; the account to log in with is set by the handler's
		// message 1.
		mQuickloginList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				optionsAdapter.setSelectedItem(position);
				Map<String, String> user = datas.get(position);
				optionsAdapter.notifyDataSetInvalidated();
			}
		});
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new loading dialog is made on each press. The button stays disabled until a
				// callback or the empty-account branch enables it again, which blocks repeat
				// requests.
				mLoadingDialog = new LoadingDialog(mContext, "登陆中...",
						ResourceUtil.getDrawableId(mContext,
								"xy_ic_dialog_loading"));
				mLoadingDialog.show();
				login.setEnabled(false);
				UserDao userDao = new UserDao();
				if (!TextUtils.isEmpty(mAccount)) {
					// The row's values are copied into fields because the asynchronous callbacks
					// read them after this method returns.
					mUserBean = userDao.query("_ACCOUNT", mAccount);
					mAccountToken = mUserBean.accountToken;
					mUid = mUserBean.uid;
					mUserName = mUserBean.userName;
					mPwd = mUserBean.pwd;
					mSubUid = mUserBean.subUid;
					// The stored refresh token is the last used account's; another account
					// keeps its own in its row.
					mAccountRefreshToken = "1".equals(mUserBean.lastLoginFlag) ? SharedPreferencesHelper
							.getInstance().getAccountRefreshToken(mContext) : mUserBean.refreshToken;
					// The reply is handled by onLoginCallback, which may also be reached again
					// after a token refresh.
					HttpUtil.PhoneRegisterAndLogin(mContext, mAccountToken,
							mUid, "", onLoginCallback);

				} else {
					mLoadingDialog.dismiss();
					login.setEnabled(true);
					ToastUtil.showToast(mContext, "请选择账号");
				}

			}
		});
		// show() calls this again; setting a click listener replaces the earlier one, so repeated
		// calls do not stack handlers.
		showUserInfo();
	}

	private void showUserInfo() {
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		otherLogin.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Only the other-login link is routed here. It closes this dialog and opens LoginSelect.
		if (v.getId() == ResourceUtil.getId(mContext, "xy_quicklogin_other_login")) {
			dismiss();
			new LoginSelect(mContext).show();
		}
	}

	/**
	 * Rebuilds datas from every stored user and skips rows whose account is empty or the text
	 * "null". The row matching the last-login account goes to index 0 and the others keep
	 * queryList order. For example, A, B, C with B last used gives B, A, C.
	 */
	private void initDatas() {
		if (datas != null) {
			datas.clear();
		}
		UserDao userDao = new UserDao();
		List<UserBean> userList = userDao.queryList();
		UserBean lastLoginUser = userDao.query("_LAST_LOGIN_FLAG", "1");
		int sum = userList.size();
		for (UserBean ub : userList) {
			Map<String, String> item = new HashMap<String, String>();
			if (!(TextUtils.isEmpty(ub.account) || "null".equals(ub.account))) {
				if (TextUtils.isEmpty(lastLoginUser.account)
						|| !lastLoginUser.account.equals(ub.account)) {
					item.put("accountFlag", ub.accountFlag + "");
					item.put("account", ub.account);
					item.put("pwd", ub.pwd);
					datas.add(item);
				} else {
					item.put("accountFlag", ub.accountFlag + "");
					item.put("account", ub.account);
					item.put("pwd", ub.pwd);
					datas.add(0, item);
				}
			}
		}
	}

	@Override
	public void show() {
		// Listeners are attached again each time the dialog is shown.
		super.show();
		showUserInfo();
	}

	/**
	 * Returning false lets the Handler's own handleMessage run after this callback, as
	 * Handler.Callback defines.
	 */
	public class AccountCallBack implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			Bundle b = msg.getData();
			switch (msg.what) {
			// 选择账号
			case 1:
				int selIndex = b.getInt("selIndex");
				mAccount = datas.get(selIndex).get("account");
				break;
			// 删除账号
			case 2:
				int delIndex = b.getInt("delIndex");
				UserDao userDao = new UserDao();
				// The row is removed from the database first, then from the list, and the adapter
				// is told, so the indexes it sends stay in step with datas.
				userDao.delete(datas.get(delIndex).get("account"));
				datas.remove(delIndex);
				optionsAdapter.notifyDataSetChanged();
				// With no saved accounts left, this dialog is replaced by LoginSelect.
				if (datas.size() == 0) {
					new LoginSelect(mContext).show();
					dismiss();
				}
				break;
			}
			return false;
		}

	}

	/**
	 * Codes 0 and -3 both count as success, and -3 also asks the user to redo real-name checks.
	 * Code -1001 triggers a token refresh, and any other code shows the server message.
	 */
	NetHttpUtil.DataCallback<JSONObject> onLoginCallback = new NetHttpUtil.DataCallback<JSONObject>() {

		@SuppressLint("NewApi")
		@Override
		public void callbackSuccess(JSONObject result) {
			try {
				login.setEnabled(true);
				String code;
				String msg;
				mJSONObject = result;
				code = result.optString("code");
				msg = result.optString("msg");
				if (code.equals("0") || TextUtils.equals("-3", code)) {
					mLoadingDialog.dismiss();
					dismiss();
					JSONObject data = result.optJSONObject("data");
					// "666666" is the fallback used whenever the reply lacks one of these keys.
					mSubUid = data.optString("sub_uid", "666666");
					final String verifyCodelogin = data.optString(
							"verify_after_login", "666666");
					final String verifyCodePay = data.optString(
							"verify_before_pay", "666666");
					// getString throws when version or landing_url is missing, which sends control
					// to the catch block below.
					final String version = data.getString("version");
					final String landingUrl = data.getString("landing_url");
					SharedPreferencesHelper.getInstance().setAccountSubUid(
							mContext, mSubUid);
					String accessCode = data.optString("access_code", "666666");
					// 设置UID
					SharedPreferencesHelper.getInstance().setAccountUid(
							mContext, mUid);
					SharedPreferencesHelper.getInstance().setAccessCode(
							mContext, accessCode);
					SharedPreferencesHelper.getInstance().setAccountToken(
							mContext, mAccountToken);
					if (TextUtils.equals("1", data.optString(
							"allow_purchase_voucher", "0"))) {
						SharedPreferencesHelper.getInstance()
								.setAllowPurchaseVoncherStatus(mContext, true);
					} else {
						SharedPreferencesHelper.getInstance()
								.setAllowPurchaseVoncherStatus(mContext, false);
					}
					// A missing age defaults to 8, so it is reported as a minor (41). A
					// non-numeric age throws and ends in the catch block.
					int age = Integer.valueOf(data.optString("age", "8"));
					if (age >= 18) {
						_65SDK.getInstance().onAntiAddiction(40, "已成年");
					} else {
						_65SDK.getInstance().onAntiAddiction(41, "未成年");
					}
					// With no after_login notices, the version check runs at once; otherwise it
					// runs when the first notice's BeforeLoginDialog is dismissed.
					JSONArray array = data.optJSONArray("after_login");
					if (array == null || array.length() < 1) {
						Log.e(TAG, "version=" + version);
						Log.e(TAG, "SdkVersion=" + _65SDKAdapter2.SdkVersion);
						// A result of -1 or 0 finishes the login, and 1 opens updateGameDialog
						// with landing_url; any other value does nothing more.
						int compareResult = Phoneuitl.compareVersion(version,
								_65SDKAdapter2.SdkVersion);
						if (compareResult == -1 || compareResult == 0) {
							// verify_before_pay equal to "0" stores true for the pay real-name
							// status; any other value, including the default, stores false.
							if (TextUtils.equals("0", verifyCodePay)) {
								SharedPreferencesHelper.getInstance()
										.setPayRealNameStatus(mContext, true);
							} else {
								SharedPreferencesHelper.getInstance()
										.setPayRealNameStatus(mContext, false);
							}
							// Both branches report success through EventUtil. Only a
							// verify_after_login other than "0" also opens RealNameIdentity.
							if (TextUtils.equals("0", verifyCodelogin)) {
								// 登录成功的回调
								EventUtil.loginResult(mContext, mAccount,
										mUserName, mPwd, 0, mJSONObject, "0",
										mUid, mSubUid, mAccountToken,
										mAccountRefreshToken);
							} else {
								// 默认登录成功回调
								EventUtil.loginResult(mContext, mAccount,
										mUserName, mPwd, 0, mJSONObject, "0",
										mUid, mSubUid, mAccountToken,
										mAccountRefreshToken);
								// 显示实名弹框
								if (TextUtils.equals("-3", code)) {
									String tip = msg + "请重新进行实名";
									ToastUtil.showToast(mContext, tip);
								}
								RealNameIdentity realNameIdentity = new RealNameIdentity(
										mContext, mJSONObject, mAccount,
										mAccountToken, "phonelogin",
										3);
								if (!realNameIdentity.isShowing()) {
									realNameIdentity.show();
								}
							}
						} else if (compareResult == 1) {
							dismiss();
							// 强制版本更新
							new updateGameDialog(mContext, landingUrl).show();
						}

						// Returning here keeps the notice path below from also running.
						return;
					}
					// Only the first entry of after_login is shown.
					JSONObject notice = array.optJSONObject(0);
					BeforeLoginDialog beforeLoginDialog = new BeforeLoginDialog(
							mContext, notice, false);
					beforeLoginDialog
							.setDismissDialog(new DismissDialogInterface() {
								@Override
								public void onDismissDialog() {
									Log.e(TAG, "version=" + version);
									Log.e(TAG, "SdkVersion="
											+ _65SDKAdapter2.SdkVersion);
									int compareResult = Phoneuitl
											.compareVersion(version,
													_65SDKAdapter2.SdkVersion);
									// Same flow as the no-notice path, run after the notice
									// closes.
									if (compareResult == -1 || compareResult == 0) {
										if (TextUtils.equals("0",
												verifyCodePay)) {
											SharedPreferencesHelper
													.getInstance()
													.setPayRealNameStatus(
															mContext, true);
										} else {
											SharedPreferencesHelper
													.getInstance()
													.setPayRealNameStatus(
															mContext, false);
										}
										if (TextUtils.equals("0",
												verifyCodelogin)) {
											// 登录成功的回调
											EventUtil.loginResult(mContext,
													mAccount, mUserName, mPwd,
													0, mJSONObject, "0", mUid,
													mSubUid, mAccountToken,
													mAccountRefreshToken);
										} else {
											// 默认登录成功回调
											EventUtil.loginResult(mContext,
													mAccount, mUserName, mPwd,
													0, mJSONObject, "0", mUid,
													mSubUid, mAccountToken,
													mAccountRefreshToken);
											// 显示实名弹框
											if (TextUtils.equals("-3", code)) {
												String tip = msg + "请重新进行实名";
												ToastUtil.showToast(mContext,
														tip);
											}
											RealNameIdentity realNameIdentity = new RealNameIdentity(
													mContext, mJSONObject,
													mAccount, mAccountToken,
													"phonelogin", 3);
											if (!realNameIdentity.isShowing()) {
												realNameIdentity.show();
											}
										}
									} else if (compareResult == 1) {
										dismiss();
										// 强制版本更新
										new updateGameDialog(mContext,
												landingUrl).show();
									}
								}
							});
					if (!beforeLoginDialog.isShowing()) {
						beforeLoginDialog.show();
					}

				} else if ("-1001".equals(code)) {
					// The loading dialog stays open; the refresh callback either retries the login
					// or shows an error.
					HttpUtil.userRefreshToken(mContext, mAccountRefreshToken,
							mUid, mSubUid, onRefreshTokenCallBack);
				} else {
					mLoadingDialog.dismiss();
					login.setEnabled(true);
					ToastUtil.showToast(mContext, msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The dialogs are closed by now: the user is told and can sign in again.
				ToastUtil.showToast(mContext, "登录失败");
				show();
			}
		}

		@Override
		public void callbackError(String error) {
			mLoadingDialog.dismiss();
			login.setEnabled(true);
			ToastUtil.showToast(mContext, "登录失败， 原因：" + error);
		}
	};
	/**
	 * On code 0 it saves the new access token, refresh token, expiry, user name and uid, then
	 * sends the login request again with them.
	 */
	private NetHttpUtil.DataCallback<JSONObject> onRefreshTokenCallBack = new NetHttpUtil.DataCallback<JSONObject>() {

		@Override
		public void callbackSuccess(JSONObject result) {
			String code = result.optString("code");
			String msg = result.optString("msg");
			if ("0".equals(code)) {
				JSONObject data = result.optJSONObject("data");
				mAccountToken = data.optString("access_token");
				mAccountRefreshToken = data.optString("refresh_token");

				SharedPreferencesHelper.getInstance().setAccountToken(mContext,
						mAccountToken);
				SharedPreferencesHelper.getInstance().setAccountRefreshToken(
						mContext, mAccountRefreshToken);
				String expiresIn = data.optString("expires_in");
				String refreshExpiresIn = data
						.optString("refresh_token_expires_in");
				String accountName = data.optString("username");
				String passwordText = data.optString("password_plaintext");
				// When the refresh reply has no uid, "666666" replaces the uid used for the retry.
				mUid = data.optString("uid", "666666");

				SharedPreferencesHelper.getInstance()
						.setAccountTokenExpriresIn(mContext, expiresIn);
				SharedPreferencesHelper.getInstance().setUserName(mContext,
						accountName);
				SharedPreferencesHelper.getInstance().setAccountUid(mContext,
						mUid);

				HttpUtil.PhoneRegisterAndLogin(mContext, mAccountToken, mUid,
						"", onLoginCallback);
			} else {
				// A failed refresh closes this dialog and shows LoginSelect so the user can sign
				// in another way.
				dismiss();
				mLoadingDialog.dismiss();
				login.setEnabled(true);
				ToastUtil.showToast(mContext, msg);
				new LoginSelect(mContext).show();
			}

		}

		@Override
		public void callbackError(String error) {
			// Unlike a failed refresh reply, a transport error keeps this dialog open and lets the
			// user press login again.
			mLoadingDialog.dismiss();
			login.setEnabled(true);
			ToastUtil.showToast(mContext, error);
		}
	};

}

/*
 * Shows a password-login dialog that checks the agreement box and both fields, then logs in over
 * two chained network calls. The first call's success handler stores uid and tokens in
 * SharedPreferencesHelper and starts the second call. The second call's handler stores account
 * flags, reports age to _65SDK, may show a notice dialog, and then compares the server and local
 * SDK versions to either report the login or open an update dialog. A history dropdown lists
 * accounts from UserDao in a PopupWindow, whose adapter posts selection and deletion messages to
 * the Handler. Field text is copied into static fields on dismiss and restored on start, so typed
 * text carries over to the next Login instance.
 */
package com.bradara.sdk.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvenor.sdk._65SDK;
import com.belvenor.sdk._65SDKAdapter2;
import com.bradara.sdk.adapter.ChooseAccountAdapter;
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
import com.bradara.sdk.view.customwidget.CustomEditText;
import com.bradara.sdk.view.customwidget.CustomImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
  * 描述: [登录界面]
  */

public class Login extends BaseDialog implements View.OnClickListener, PopupWindow.OnDismissListener {
    private CustomEditText etAccount;
    private CustomEditText etPwd;
    private CustomImageButton login;
    private Button register;
    private Button findPwd;
    private TextView userAgreeTX;
    private TextView userImplicTX;
    private CheckBox agreeCheckBox;
    private CheckBox cbPassword;
    private View layoutTop;
    private ImageView back;
    private ImageView mHistoryImageViwe;
    private ImageView deleteAccount;
    private ImageView deletePwd;
    private ImageView close;
    private int mAccountFlag;
    /**
     * Stays null until the history list is first opened; initPopuWindow builds a new window each
     * time the list opens.
     */
    private PopupWindow selectPopupWindow;
    //标志是否显示数据 true  删除了不显示 false 显示
    private Boolean isHistoryHidden = true;
    //数据库中的账号数据
    private ArrayList<Map<String, String>> datas = new ArrayList<Map<String, String>>();
    private ListView chooceAccountListView;
    /**
     * Rebuilt together with the popup and shares the same datas list, so indexes sent by the
     * adapter point into datas.
     */
    private ChooseAccountAdapter mChooseAccountAdapter;
    private Context mContext;
    /**
     * Built in init with AccountCallBack and passed to each new ChooseAccountAdapter, which posts
     * selection and deletion messages to it.
     */
    private Handler handler;
    /**
     * Filled from the field on a login tap or from a history pick, then passed to
     * EventUtil.loginResult and RealNameIdentity after login.
     */
    private String mAccount;
    private String mPwd;
    private String mUsername;
    private String mUid;
    private String mAccessToken;
    private String mRefreshToken;
    private String mSubUid;
    /**
     * A new instance is made for each login attempt, and every success, failure and error path in
     * both callbacks dismisses it.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Holds the first response and is then replaced by the second call's response before it is
     * passed to loginResult and RealNameIdentity.
     */
    private JSONObject mJSONObject;
    private final String TAG = getClass().getSimpleName();
    /**
     * Static, so the values are shared by every Login instance in the process. They are written in
     * onDismiss(DialogInterface) and read in onStart.
     */
    private static String saveAccount;
    private static String savePwd;


    /**
     * The context must be an Activity, because initPopuWindow casts it to get a LayoutInflater and
     * to build the adapter.
     */
    public Login(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void initSubView() {
        init();
    }

    @Override
    protected int subOnCreate() {
        // The layout is looked up by name through ResourceUtil, like every view id in this dialog.
        return ResourceUtil.getLayoutId(mContext, "xy_login");
    }

    private void init() {
        // Created before any popup exists, because each adapter built later receives this handler.
        handler = new Handler(new AccountCallBack());
        etAccount = (CustomEditText) findViewById(ResourceUtil.getId(mContext, "xy_login_et_account"));
        etPwd = (CustomEditText) findViewById(ResourceUtil.getId(mContext, "xy_login_et_pwd"));
        agreeCheckBox = (CheckBox) findViewById(ResourceUtil.getId(mContext, "xy_login_agree_btn"));
        userAgreeTX = (TextView) findViewById(ResourceUtil.getId(mContext, "xy_login_tv_user_agreement"));
        userAgreeTX.setText(Html.fromHtml("我已阅读并同意 <font color=\"#FFC560\">用户协议</font>和"));
        userImplicTX = (TextView) findViewById(ResourceUtil.getId(mContext, "xy_login_tv_user_implic"));
        // Both delete icons share one id name, so each lookup is scoped to its own CustomEditText
        // to get that field's icon.
        deleteAccount = (ImageView) etAccount.findViewById(ResourceUtil.getId(mContext, "xy_customet_delete_text"));
        deletePwd = (ImageView) etPwd.findViewById(ResourceUtil.getId(mContext, "xy_customet_delete_text"));

        findPwd = (Button) findViewById(ResourceUtil.getId(mContext, "xy_login_find_pwd"));
        findPwd.setText(Html.fromHtml("忘记了？ <font color=\"#FFC560\">找回密码</font>"));

        /*****
         * 初始化顶部
         ***/
        layoutTop = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "layout_top"));
        back = (ImageView) layoutTop.findViewById(ResourceUtil.getId(mContext, "back"));
        close = (ImageView) findViewById(ResourceUtil.getId(mContext, "close"));
        // The close icon is hidden, so in the header only the back icon leaves this dialog.
        close.setVisibility(View.INVISIBLE);
        TextView layoutTopText = (TextView) layoutTop.findViewById(ResourceUtil.getId(mContext, "xy_layouttop_text"));
        layoutTopText.setText("密码登录");
        /*****
         * 初始化账号输入框
         ***/
        etAccount.setHint("输入手机号/用户名");
        etAccount.setLineHide();
        etAccount.setContentClole("#ffffff");
        etAccount.hideDelete();
        etAccount.hideHidstoryImageView();
        etAccount.setTextLayoutOritation(LinearLayout.HORIZONTAL);
        etAccount.setImageEditTextSize(16);
        etAccount.setEtIconTextColr(ContextCompat.getColor(mContext, ResourceUtil.getColorId(mContext, "xy_loginselect_text_color")));
        // The history icon is fetched before the view is shown, so the click listener and icon
        // swaps below use this same ImageView.
        mHistoryImageViwe = etAccount.getHistoryImageViwe();
        etAccount.showHidstoryImageView();
        mHistoryImageViwe.setImageDrawable(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "xy_history_down")));

        /*****
         * 初始化密码输入框
         ***/
        etPwd.setHint("输入密码");
        etPwd.hidePromptGone();
        etPwd.hideHidstoryImageView();
        etPwd.setLineHide();
        etPwd.setImageEditTextSize(16);
        etPwd.hideDelete();
        etPwd.setTextLayoutOritation(LinearLayout.HORIZONTAL);
        etPwd.showEyeCheckBox();
        etPwd.setEtIconTextColr(ContextCompat.getColor(mContext, ResourceUtil.getColorId(mContext, "xy_loginselect_text_color")));
        cbPassword = (CheckBox) etPwd.findViewById(ResourceUtil.getId(mContext, "xy_customet_et_eye"));
        // Syncs the masking with the eye checkbox at startup; the listener below resyncs it on
        // each click.
        etPwd.setContentToPwd(cbPassword.isChecked());
        cbPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                etPwd.setContentToPwd(cbPassword.isChecked());
            }
        });

        /*****
         * 初始化按钮
         ***/
        register = (Button) findViewById(ResourceUtil.getId(mContext, "xy_login_register"));
        login = (CustomImageButton) findViewById(ResourceUtil.getId(mContext, "xy_login_login"));
        login.setClickListener(new CustomImageButton.CustomImageListener() {
            @SuppressLint("NewApi")
            @Override
            public void setListener(View v) {
                // Login needs the agreement box to be checked. Both values are trimmed, so input
                // made only of spaces counts as empty and is rejected with a toast.
                if (agreeCheckBox.isChecked()) {
                    mAccount = etAccount.getContent().trim();
                    mPwd = etPwd.getContent().trim();
                    if (mAccount.isEmpty() || mPwd.isEmpty()) {
                        ToastUtil.showToast(mContext, "账号或密码不能为空！");
                    } else {
                        mLoadingDialog = new LoadingDialog(mContext, "登陆中...",
                                ResourceUtil.getDrawableId(mContext, "xy_ic_dialog_loading"));
                        mLoadingDialog.show();
                        // The button stays disabled until a callback re-enables it, which prevents
                        // duplicate requests while the first call is in flight.
                        login.setEnabled(false);
                        // Step one of the login. Its result arrives in onLoginStateCallback, which
                        // chains to step two on success.
                        HttpUtil.UserNameAndPasswdLogin(mContext, mAccount, mPwd, onLoginStateCallback);
                    }
                } else
                    ToastUtil.showToast(mContext, "请同意用户协议和隐私条款");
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

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears both fields before dismissing, so any later onDismiss copies empty
                // strings and the next Login opens blank.
                etAccount.setContent("");
                etPwd.setContent("");
                new LoginSelect(mContext).show();
                dismiss();

            }
        });
        // Routed to onClick, which recognises this icon by the id name xy_customet_et_history.
        mHistoryImageViwe.setOnClickListener(this);

        /*******  注册控件监听  *******/

        register.setOnClickListener(this);
        login.setOnClickListener(this);
        findPwd.setOnClickListener(this);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    agreeCheckBox.setChecked(true);
                } else {
                    agreeCheckBox.setChecked(false);
                }
            }
        });
        userAgreeTX.setOnClickListener(this);
        userImplicTX.setOnClickListener(this);

    }

    /*******
     * 监听回调
     ********/
    NetHttpUtil.DataCallback<JSONObject> onLoginStateCallback = new NetHttpUtil.DataCallback<JSONObject>() {
        //登录后获取到的登录标识
        @Override
        public void callbackSuccess(JSONObject response) {
            String code = response.optString("code");
            String msg = response.optString("msg");
            if (code.equals("0")) {
            	mJSONObject = response;
            	JSONObject data = response.optJSONObject("data");
            	// A missing key falls back to the fixed string 666666 rather than empty, and the
            	// same fallback is stored below.
            	mUid = data.optString("uid", "666666");
                mAccessToken = data.optString("access_token", "666666");
                mRefreshToken = data.optString("refresh_token", "666666");
                mUsername = data.optString("username", "666666");
                String expires_in = data.optString("expires_in");
                data.optString("refresh_token_expires_in");
                // The tokens and uid are saved before step two starts, so they are stored even if
                // the second call fails.
                SharedPreferencesHelper.getInstance().setAccountTokenExpriresIn(mContext, expires_in);
                SharedPreferencesHelper.getInstance().setAccountToken(mContext, mAccessToken);
                SharedPreferencesHelper.getInstance().setUserName(mContext, mUsername);
                SharedPreferencesHelper.getInstance().setAccountRefreshToken(mContext, mRefreshToken);
                SharedPreferencesHelper.getInstance().setAccountUid(mContext, mUid);
                
                // Chains to step two with the new token and uid. The loading dialog and the
                // disabled button are left as they are until onLoginCallback runs.
                HttpUtil.PhoneRegisterAndLogin(mContext, mAccessToken, mUid,"", onLoginCallback);
            } else {
            	mLoadingDialog.dismiss();
            	login.setEnabled(true);
                ToastUtil.showToast(mContext, msg);
            }
        }

        @Override
        public void callbackError(String error) {
        	// On a transport error the button and loading dialog are restored, and the error text
        	// is shown after a fixed prefix.
        	mLoadingDialog.dismiss();
        	login.setEnabled(true);
            ToastUtil.showToast(mContext, "登录失败， " + error);
        }
    };

    //登录回调
    NetHttpUtil.DataCallback<JSONObject> onLoginCallback = new NetHttpUtil.DataCallback<JSONObject>() {
        @Override
        public void callbackSuccess(JSONObject response) {
        	// Any response re-enables the button before the code is checked, so the success path
        	// also leaves it enabled.
        	if(login != null) {
        		login.setEnabled(true);
        	}
            String code = response.optString("code");
            String msg = response.optString("msg");
            if (code.equals("0")) {
            	mLoadingDialog.dismiss();
            	// The loading dialog and this dialog close before any follow-up dialog opens.
            	dismiss();
            	mJSONObject = response;
                JSONObject data = response.optJSONObject("data");
                mSubUid = data.optString("sub_uid", "666666");
                final String verify_after_login = data.optString("verify_after_login", "666666");
                final String verify_before_pay = data.optString("verify_before_pay", "666666");
                String access_code = data.optString("access_code", "666666");
                //判断支付界面是否显示"购买折扣券"项目  "0" 不显示(default) "1" 显示
                String allow_purchase_voucher = data.optString("allow_purchase_voucher", "0");

                final String version = data.optString("version");
                final String landing_url = data.optString("landing_url");
                // Only the exact value "1" enables the voucher status; a missing key defaults to
                // "0", and any other value disables it.
                if(TextUtils.equals("1",allow_purchase_voucher)){
                    SharedPreferencesHelper.getInstance().setAllowPurchaseVoncherStatus(mContext,true);
                }else{
                    SharedPreferencesHelper.getInstance().setAllowPurchaseVoncherStatus(mContext,false);
                }
                // A missing age defaults to "8", which is below 18, so the under-age branch runs.
                // A value that is not a number makes Integer.valueOf throw NumberFormatException.
                int age = Integer.valueOf(data.optString("age", "8"));

                // Age 18 or above takes the first branch; for example, "18" sends 40 and "17"
                // sends 41.
                if (age >= 18) {
                    _65SDK.getInstance().onAntiAddiction(40, "已成年");
                } else {
                    _65SDK.getInstance().onAntiAddiction(41, "未成年");
                }

                SharedPreferencesHelper.getInstance().setAccessCode(mContext, access_code);
                // Only "0" stores true. A missing key gives the fallback string, which is not "0",
                // so false is stored.
                if (TextUtils.equals("0", verify_before_pay)) {
                    SharedPreferencesHelper.getInstance().setPayRealNameStatus(mContext, true);
                } else {
                    SharedPreferencesHelper.getInstance().setPayRealNameStatus(mContext, false);
                }

                SharedPreferencesHelper.getInstance().setAccountSubUid(mContext, mSubUid);
                etAccount.setContent("");
                etPwd.setContent("");

                // Only the first entry of after_login is shown. When it exists, the version check
                // runs only after that notice is dismissed through DismissDialogInterface;
                // otherwise the same check runs at once in the else branch.
                JSONArray after_login = data.optJSONArray("after_login");
                if(after_login != null && after_login.length() >= 1) {
                    JSONObject notice = after_login.optJSONObject(0);
                    BeforeLoginDialog beforeDialog = new BeforeLoginDialog(mContext,notice,false);
                    //设置监听回调  登录广播弹框关闭动作
                    beforeDialog.setDismissDialog(new DismissDialogInterface() {
                        @Override
                        public void onDismissDialog() {
                            Log.e(TAG, "version="+version);
                            Log.e(TAG, "SdkVersion="+_65SDKAdapter2.SdkVersion);
                            // The check acts only on the results -1, 0 and 1. A result of -1 or 0
                            // reports the login, 1 opens the update dialog with landing_url, and
                            // any other result does nothing.
                            int compareResult = Phoneuitl.compareVersion(version,_65SDKAdapter2.SdkVersion);
                            if(compareResult == -1 || compareResult ==0){
                                //表示SDK版本是最新版本，不用更新
                                if (TextUtils.equals("0", verify_after_login)) {
                                    EventUtil.loginResult(mContext, mAccount, mUsername, mPwd, 2, mJSONObject, "0", mUid, mSubUid, mAccessToken, mRefreshToken);
                                } else {
                                    EventUtil.loginResult(mContext, mAccount, mUsername, mPwd, 2, mJSONObject, "0", mUid, mSubUid, mAccessToken, mRefreshToken);
                                    new RealNameIdentity(mContext, mJSONObject, mAccount, mPwd, "phonelogin", 3).show();
                                }
                            }else if(compareResult == 1){
                                dismiss();
                                //服务器SDK版本高于本地版本，强制更新
                                new updateGameDialog(mContext,landing_url).show();
                            }

                        }
                    });
                    if (!beforeDialog.isShowing()) {
                        beforeDialog.show();
                    }
                }else{
                    Log.e(TAG, "version="+version);
                    Log.e(TAG, "SdkVersion="+_65SDKAdapter2.SdkVersion);
                    int compareResult = Phoneuitl.compareVersion(version,_65SDKAdapter2.SdkVersion);
                    if(compareResult == -1 || compareResult ==0){
                        //表示SDK版本是最新版本，不用更新
                        if (TextUtils.equals("0", verify_after_login)) {
                            EventUtil.loginResult(mContext, mAccount, mUsername, mPwd, 2, mJSONObject, "0", mUid, mSubUid, mAccessToken, mRefreshToken);
                        } else {
                            EventUtil.loginResult(mContext, mAccount, mUsername, mPwd, 2, mJSONObject, "0", mUid, mSubUid, mAccessToken, mRefreshToken);
                            new RealNameIdentity(mContext, mJSONObject, mAccount, mPwd, "phonelogin", 3).show();
                        }
                    }else if(compareResult == 1){
                        dismiss();
                        //服务器SDK版本高于本地版本，强制更新
                        new updateGameDialog(mContext,landing_url).show();
                    }
                }

            } else {
            	// A non-zero code shows the server msg. The button was already re-enabled at the
            	// top of this method.
            	if(login != null) {
            		login.setEnabled(true);
            	}
            	mLoadingDialog.dismiss();
                ToastUtil.showToast(mContext, msg);
            }
        }

        @Override
        public void callbackError(String error) {
        	// A transport error restores the button and loading dialog and shows the raw error
        	// text.
        	if(login != null) {
        		login.setEnabled(true);
        	}
        	mLoadingDialog.dismiss();
            ToastUtil.showToast(mContext, error);
        }

    };

    /**
     * 从数据库中取数据  封装成Map的List数组
     */
    private void initDatas() {
        datas.clear();
        UserDao userDao = new UserDao();
        List<UserBean> userList = userDao.queryList();
        if (userList != null) {
            for (UserBean userBean : userList) {
                Map<String, String> map = new HashMap<String, String>();
                // AccountCallBack reads the "account" key from these maps.
                map.put("account", userBean.account);
                map.put("pwd", userBean.pwd);
                datas.add(map);
            }
        }
    }

    //接口回调 获取点击项的值 设置到编辑框
    public class AccountCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            Bundle mBundle = msg.getData();
            int selIndex;
            switch (msg.what) {
                case 1:
                    selIndex = mBundle.getInt("selIndex");
                    mAccount = datas.get(selIndex).get("account");

                    etAccount.setImageEditTextSize(16);
                    // Focus is re-enabled before the content is set, which matches how onStart
                    // restores saved text.
                    etAccount.setFocusable(true);
                    etAccount.setFocusableInTouchMode(true);
                    etAccount.setContent(mAccount);
                    if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
                        mHistoryImageViwe.setImageDrawable(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "xy_history_down")));
                        selectPopupWindow.dismiss();
                    }
                    break;
                case 2:
                    int delIndex;
                    delIndex = mBundle.getInt("delIndex");
                    UserDao userDao = new UserDao();
                    // The database row is deleted by its account value before the item is removed
                    // from datas, so the index still points at the right map.
                    userDao.delete(datas.get(delIndex).get("account"));
                    datas.remove(delIndex);
                    mChooseAccountAdapter.notifyDataSetChanged();
                    // When the last entry is deleted, the now-empty popup is closed and the icon
                    // is reset.
                    if(datas.isEmpty() && selectPopupWindow != null && selectPopupWindow.isShowing()){
                       mHistoryImageViwe.setImageDrawable(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "xy_history_down")));
                       selectPopupWindow.dismiss();
                    }
                    break;
                default:
                    break;
            }

            // Returns false, so the Handler also runs its own handleMessage after this callback.
            return false;
        }

    }

    /**
     * 点击事件监听
     */
    @SuppressLint("NewApi")
	@Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "xy_login_register")) {
            // Unlike find password and back, this branch does not clear the fields, so the text
            // typed so far is kept for the next Login.
            new Register(mContext).show();
            dismiss();
        } else if (v.getId() == ResourceUtil.getId(mContext, "xy_login_find_pwd")) {
            etAccount.setContent("");
            etPwd.setContent("");
            new FindPassword(mContext).show();
            dismiss();
        } else if (v.getId() == ResourceUtil.getId(mContext, "xy_login_agree_btn")) {
            agreeCheckBox.setChecked(agreeCheckBox.isChecked());
        } else if (v.getId() == ResourceUtil.getId(mContext, "xy_login_tv_user_agreement")) {
            new AgreementDialog(mContext, true, "Login").show();
            dismiss();
        } else if (v.getId() == ResourceUtil.getId(mContext, "xy_login_tv_user_implic")) {
            new AgreementDialog(mContext, false, "Login").show();
            dismiss();
        } else if(v.getId() == ResourceUtil.getId(mContext, "xy_customet_et_history")) {
        	Log.e("Login", "flag="+isHistoryHidden);
            // Opening reloads the data and builds a fresh popup; closing only dismisses the popup
            // if it is showing.
            if (isHistoryHidden) {
                mHistoryImageViwe.setImageDrawable(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "xy_history_up")));
                isHistoryHidden = false;
                initDatas();
                initWedget(mContext);
            } else {
                mHistoryImageViwe.setImageDrawable(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "xy_history_down")));
           	    isHistoryHidden = true;
                if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
                    selectPopupWindow.dismiss();
                }
            }
        }
    }

    /**
     * The dropdown is as wide as the account field and is anchored under it, raised by one pixel.
     */
    private void initWedget(Context mContext) {
        initPopuWindow(mContext, etAccount.getWidth());
        selectPopupWindow.showAsDropDown(etAccount, 0, -1);
    }

    private void initPopuWindow(Context mContext, int width) {

        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        View chooseAccountView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "xy_ly_options"), null);

        chooceAccountListView = (ListView) chooseAccountView.findViewById(ResourceUtil.getId(mContext, "xy_login_chooceaccountlist"));
        chooceAccountListView.setVerticalScrollBarEnabled(false);
        chooceAccountListView.setFastScrollEnabled(false);
        mChooseAccountAdapter = new ChooseAccountAdapter((Activity) mContext, handler, datas);
        chooceAccountListView.setAdapter(mChooseAccountAdapter);
        // The height is fixed at 300 pixels. The window is focusable, so it takes key and touch
        // input while it shows.
        selectPopupWindow = new PopupWindow(chooseAccountView,
                width, 300, true);

        selectPopupWindow.setOutsideTouchable(true);
        // Closing the popup by any path, including an outside touch, resets the icon and the
        // toggle flag.
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @SuppressLint("NewApi")
			@Override
            public void onDismiss() {
                mHistoryImageViwe.setImageDrawable(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "xy_history_down")));
                isHistoryHidden = true;
                if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
                    selectPopupWindow.dismiss();
                }
            }
        });
        // Outside touches dismiss the popup only once a background drawable is set, as the comment
        // notes.
        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 响应点击事件需要 这个设置
    }
    
    /**
     * Restores the text saved by onDismiss into fields that are already built, and skips any value
     * that is empty.
     */
    @Override
	protected void onStart() {
		super.onStart();
		if(etAccount != null) {
			if(!TextUtils.isEmpty(saveAccount)){
				etAccount.setFocusable(true);
				etAccount.setFocusableInTouchMode(true);
				etAccount.setContent(saveAccount);
			}
		}
		if(etPwd != null) {
			if(!TextUtils.isEmpty(savePwd)) {
				etPwd.setFocusable(true);
				etPwd.setFocusableInTouchMode(true);
				etPwd.setContent(savePwd);
			}
	    }
	}

	@Override
	public void onDismiss() {
	}
	
	@SuppressLint("NewApi")
	public void popDismiss() {
	}

	/**
	 * Copies the current field text, including the password, into the static fields so that the
	 * next Login's onStart can restore it.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if(etAccount != null) {
			saveAccount = etAccount.getContent();
		}
		if(etPwd != null) {
			 savePwd =  etPwd.getContent();
		}
	}
}

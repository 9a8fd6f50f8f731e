/*
 * Drives the password reset screen that follows a request for a specific phone number and user id.
 * init formats the number for display and labels the inputs. It wires a back action to
 * FindPassword and two ways to request an SMS code, and both send the user id to
 * HttpUtil.getVerifyCodeFromUid. The confirm button checks the code and the new password on the
 * device before calling HttpUtil.findPassword, and it shows a loading dialog that confirmCallBack
 * always dismisses. When the reset succeeds, this dialog closes and Login opens. The callbacks
 * read a "code" field from the JSON reply, where "0" means success; any other code shows the
 * server's "msg".
 */
package com.bradara.sdk.view.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradara.sdk.utils.http.HttpUtil;
import com.bradara.sdk.utils.http.NetHttpUtil;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.utils.toast.ToastUtil;
import com.bradara.sdk.view.BaseDialog;
import com.bradara.sdk.view.SecurityCodeView;
import com.bradara.sdk.view.customwidget.CustomEditText;
import com.bradara.sdk.view.customwidget.CustomImageButton;
import com.bradara.sdk.view.customwidget.CustomTimerButton;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class SmsVerification extends BaseDialog implements View.OnClickListener,SecurityCodeView.InputCompleteListener{
    /**
     * The countdown runs 60 seconds with a tick each second, and the field cannot be tapped for
     * that time.
     */
    private static final long MILLIS_IN_FUTURE = 60000L;
    private static final long COUNT_DOWN_INTERVAL = 1000L;
    private Context mContext;
    private TextView account;
    private CustomTimerButton getSmsCode;
    private View layout_top;
    private ImageView back;
    private ImageView close;
    private SecurityCodeView security_code;
    private CustomImageButton mCustomImageButton;
    private CustomEditText etCode, etPwd;
    private String mPhoneNum;
    private String mSpacedPhoneNum;
    private String mUid;
    private String mSmsCode;
    /**
     * Static, so it holds the time of the latest code request made from any instance of this
     * dialog.
     */
    public static long startTime;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void initSubView() {
        init();
    }
    /**
     * Leaves the phone number and uid unset.
     */
    public SmsVerification(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * mSpacedPhoneNum starts as a copy of the number and is reformatted into a spaced display string
     * in init.
     */
    public SmsVerification(Context context,String phoneNum,String uid) {
        super(context);
        this.mContext = context;
        this.mPhoneNum = phoneNum;
        this.mSpacedPhoneNum = phoneNum;
        this.mUid = uid;
    }

    @Override
    protected int subOnCreate() {
        return ResourceUtil.getLayoutId(mContext, "xy_sms_verification");
    }
    private void init() {
        account = findViewById(ResourceUtil.getId(mContext, "xy_smsverification_account"));
        // Splits the number into groups of 3, 4 and the rest. For example, eleven digits become
        // "xxx xxxx xxxx". The number needs at least seven characters, or substring throws.
        String head = mSpacedPhoneNum.substring(0, 3);
        String middle = mPhoneNum.substring(3, 7);
        String tail = mPhoneNum.substring(7, mPhoneNum.length());
        mSpacedPhoneNum = head + " " + middle + " " + tail;
        account.setText(Html.fromHtml("<font color=\"#ffffff\">正在设置账号： </font>" + mSpacedPhoneNum + "<font color=\"#ffffff\"> 的密码</font>"));

        getSmsCode = findViewById(ResourceUtil.getId(mContext, "xy_smsverification_getsmscode_btn"));
        layout_top = findViewById(ResourceUtil.getId(mContext, "layout_top"));
        ((TextView)layout_top.findViewById(ResourceUtil.getId(mContext, "xy_layouttop_text"))).setText("找回密码");
        back = ((ImageView)layout_top.findViewById(ResourceUtil.getId(mContext, "back")));
        close = ((ImageView)layout_top.findViewById(ResourceUtil.getId(mContext, "close")));
        close.setVisibility(View.INVISIBLE);
        security_code = findViewById(ResourceUtil.getId(mContext, "xy_smsverification_security_code"));
        security_code.setInputCompleteListener(this);

        //返回找回密码界面
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FindPassword(mContext).show();
                dismiss();
            }
        });


        //获取短信验证码
        getSmsCode.setOnClickListener(this);
        etCode = (CustomEditText) findViewById(ResourceUtil.getId(mContext, "xy_smsverification_et_code"));
        etPwd = (CustomEditText) findViewById(ResourceUtil.getId(mContext, "xy_smsverification_et_pwd"));
        mCustomImageButton = (CustomImageButton) findViewById(ResourceUtil.getId(mContext, "xy_smsverification_confirm_change"));
        etPwd.setHint("输入新密码");
        etPwd.hideIcon();
        etPwd.setLineHide();

        etPwd.setTextLayoutOritation(LinearLayout.HORIZONTAL);
        etPwd.setImageEditTextSize(16);
        etPwd.hideDelete();
        etPwd.setIcon("#ffffff");

        etCode.setHint("输入验证码");
        etCode.setIconTextRight("获取验证码");
        etCode.setTextLayoutOritation(LinearLayout.HORIZONTAL);
        etCode.setImageEditTextSize(16);
        etCode.setIconTextSize(16);
        etCode.hideIcon();
        etCode.setIconRight(ContextCompat.getDrawable(mContext, ResourceUtil.getDrawableId(mContext,"xy_blue_small_background")));
        etCode.setEtRightIconTextColr(ContextCompat.getColor(mContext, ResourceUtil.getColorId(mContext,"xy_loginselect_codetext_color")));
        etCode.hideDelete();
        etCode.setLineHide();

        // A tap on the code field requests a code only if the stored number passes
        // checkPhoneNumber. The countdown starts before the request is sent.
        etCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkPhoneNumber(mPhoneNum)) {
                    startTimer();
                    Log.e("SmsVerification","etCode");
                    HttpUtil.getVerifyCodeFromUid(mContext, mUid, callBack);
                }
            }
        });

        mCustomImageButton.setClickListener(new CustomImageButton.CustomImageListener() {
            @Override
            public void setListener(View v) {
                // The code and the password are validated in this order, and the first failure
                // shows a toast and stops the request.
                String smsCode = etCode.getContent();
                if (checkSmsCode(smsCode)) {
                    //新密码
                    String pwd = etPwd.getContent();
                    int length = pwd.length();
                    if(pwd.isEmpty()){
                        //密码为空
                        ToastUtil.showToast(mContext, "密码不能为空！");
                        return;
                    }
                    // The length must be 6 to 22 inclusive, so 5 or 23 characters are rejected.
                    if (length < 6  || length > 22) {
                        //密码为6-22位字母数字下划线组合
                        ToastUtil.showToast(mContext, "密码支持6-22字母数字下划线组合");
                        return;
                    }
                    // Only an all-digit password is refused here. For example, "123456" fails and
                    // "abc123" passes.
                    if (pwd.matches("[0-9]*")) {
                        //密码不能为纯数字
                        ToastUtil.showToast(mContext, "密码不能为纯数字");
                        return;
                    }
                    // The loading dialog is assigned before the request, because both
                    // confirmCallBack paths call dismiss on it.
                    mLoadingDialog = new LoadingDialog(mContext,"登陆中...", ResourceUtil.getDrawableId(mContext,"xy_ic_dialog_loading"));
                    mLoadingDialog.show();

                    HttpUtil.findPassword(mContext,mPhoneNum,mUid,pwd,smsCode,confirmCallBack);
                }
            }
        });
    }
    /**
     * Records the send time, then disables the code field until the countdown finishes.
     */
    private void startTimer() {
        //记录发送短信的时间
        startTime = System.currentTimeMillis();
        etCode.setEnabled(false);
        CountDownTimer timer = new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time. For example, 42500 ms shows 42.
                etCode.setIconTextRight("等待 " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                etCode.setIconTextRight("获取验证码");
                etCode.setEnabled(true);
            }
        };
        timer.start();
    }
    private boolean checkPhoneNumber(String account) {
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(mContext, "手机号码不能为空");
            return false;
        }
        // Requires exactly 11 characters that start with 1 and contain only digits after it.
        if (!(account.length() == 11 &&
                Pattern.compile("^1[0-9]*").matcher(account).matches())){
            ToastUtil.showToast(mContext, "无效的手机号码！");
            return false;
        }else {
            return true;
        }
    }
    private boolean checkSmsCode (String smsCode) {
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showToast(mContext, "验证码不能为空");
            return false;
        }

        // With matches(), the whole string must be digits. Together with the length check, only
        // four-digit codes pass, so "12a4" and "12345" are both rejected.
        if (!(smsCode.length() == 4 &&
                Pattern.compile("[0-9]*").matcher(smsCode).matches())) {

            ToastUtil.showToast(mContext, "请输入有效的验证码！");
            return false;
        }else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // The second route for requesting a code. Here the button runs its own timer instead of
        // startTimer, so startTime is not updated.
        if (v.getId() == ResourceUtil.getId(mContext, "xy_smsverification_getsmscode_btn")) {
            Log.e("SmsVerification","etCode222");
            getSmsCode.startTimer();
            HttpUtil.getVerifyCodeFromUid(mContext, mUid, callBack);
        }
    }

    NetHttpUtil.DataCallback<JSONObject> callBack = new NetHttpUtil.DataCallback<JSONObject>() {
        @Override
        public void callbackSuccess(JSONObject result) {
            // optString returns "" for a missing key, so the equals call cannot fail on null, and
            // an empty msg is shown when the reply has none.
            String code = result.optString("code");
            String msg = result.optString("msg");
            if (code.equals("0")) {
                ToastUtil.showToast(mContext, "验证码发送成功，请注意查收！");
            }else {
                ToastUtil.showToast(mContext, msg);
            }
        }

        @Override
        public void callbackError(String errorMsg) {
            ToastUtil.showToast(mContext, errorMsg);
        }
    };

    NetHttpUtil.DataCallback<JSONObject> confirmCallBack = new NetHttpUtil.DataCallback<JSONObject>() {
        @Override
        public void callbackSuccess(JSONObject result) {
            // Dismissed before the result is checked, so the loading dialog closes on success, on
            // a server error and on a network error.
            mLoadingDialog.dismiss();
            String code = result.optString("code");
            String msg = result.optString("msg");
            System.out.println("params = " + result.toString());
            if ("0".equals(code)) {
                ToastUtil.showToast(mContext, "恭喜你，密码重置成功！");
                // On success this dialog closes and the login dialog opens in its place.
                dismiss();
                new Login(mContext).show();
            }else {
                ToastUtil.showToast(mContext, msg);
            }
        }

        @Override
        public void callbackError(String errorMsg) {
            mLoadingDialog.dismiss();

            ToastUtil.showToast(mContext, errorMsg);
        }
    };

    NetHttpUtil.DataCallback<JSONObject> checkCodeCallBack = new NetHttpUtil.DataCallback<JSONObject>() {
        @Override
        public void callbackSuccess(JSONObject result) {
            String code = result.optString("code");
            String msg = result.optString("msg");
            if (code.equals("0")) {
                // Passes the code last stored by inputComplete, so this depends on the code view
                // having reported a complete input first.
                new ResetPasswrod(mContext, mPhoneNum, mSmsCode).show();
                dismiss();
            }else {
                ToastUtil.showToast(mContext, msg);
            }
        }

        @Override
        public void callbackError(String errorMsg) {
            ToastUtil.showToast(mContext, "失败，原因：" + errorMsg);
        }
    };

    @Override
    public void inputComplete(String code) {
        mSmsCode = code;
    }

    @Override
    public void deleteContent(boolean isDelete) {

    }

}

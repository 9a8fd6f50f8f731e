/*
 * Second step of phone registration: it shows the number, sends an SMS code on request, and
 * registers once a four-character code is entered. Clicking the timer button starts its countdown
 * and calls HttpUtil.getVerifyCode with smsCodecallBack. SecurityCodeView reports finished input
 * through inputComplete, which shows a LoadingDialog and calls HttpUtil.RregisterFromTokenAndUid
 * with phoneRegisterCallBack. A "0" code closes both dialogs, stores the token and uid, and
 * reports the result through EventUtil; other outcomes show a toast.
 */
package com.bradara.sdk.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradara.sdk.utils.EventUtil;
import com.bradara.sdk.utils.http.HttpUtil;
import com.bradara.sdk.utils.http.NetHttpUtil;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.utils.toast.ToastUtil;
import com.bradara.sdk.view.BaseDialog;
import com.bradara.sdk.view.SecurityCodeView;
import com.bradara.sdk.view.customwidget.CustomTimerButton;

import org.json.JSONObject;

public class PhoneSmsVerification extends BaseDialog implements View.OnClickListener, SecurityCodeView.InputCompleteListener {
    private Context mContext;
    private String mPhoneNum;
    private View layout_top;
    private ImageView back, close;
    private TextView account;
    private SecurityCodeView security_code;
    private CustomTimerButton getSmsCode;
    private String mAccessToken;
    private int mRealInfoCode;
    private int mAgeLevel;
    private String mCuid;
    private JSONObject mJSONObject;
    private TextView tvAgreement;
    /**
     * Created anew in inputComplete for each submission; the register callback dismisses it, so
     * that callback relies on inputComplete having run first.
     */
    private LoadingDialog mLoadingDialog;

    public PhoneSmsVerification(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    protected void initSubView() {
        init();
    }


    /**
     * phoneNum is both displayed and sent with the SMS and register requests.
     */
    public PhoneSmsVerification(Context mContext, String phoneNum, String prName) {
        super(mContext);
        this.mContext = mContext;
        this.mPhoneNum = phoneNum;
    }

    @Override
    protected int subOnCreate() {
        return ResourceUtil.getLayoutId(mContext, "xy_phone_sms_verification");
    }

    private void init() {
        account = (TextView) findViewById(ResourceUtil.getId(mContext, "xy_phonesmsverification_account_tv"));
        account.setText(mPhoneNum);
        getSmsCode = (CustomTimerButton) findViewById(ResourceUtil.getId(mContext, "xy_phonesmsverification_getsmscode_btn"));

        layout_top = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "layout_top"));
        back = (ImageView) layout_top.findViewById(ResourceUtil.getId(mContext, "back"));
        close = (ImageView) layout_top.findViewById(ResourceUtil.getId(mContext, "close"));
        close.setVisibility(View.INVISIBLE);
        security_code = (SecurityCodeView) findViewById(ResourceUtil.getId(mContext,
                "xy_phonesmsverification_securitycode_view"));
        // This dialog receives finished code input through inputComplete.
        security_code.setInputCompleteListener(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回手机注册界面
                PhoneRegister phoneRegister = new PhoneRegister(mContext);
                if (!phoneRegister.isShowing()) {
                    phoneRegister.show();
                }
                dismiss();
            }
        });
        getSmsCode.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getId(mContext, "xy_phonesmsverification_getsmscode_btn")) {
            // The countdown starts before the request is sent, whatever the request's outcome.
            getSmsCode.startTimer();
            HttpUtil.getVerifyCode(mContext, mPhoneNum, smsCodecallBack);
        }
    }

    @Override
    public void deleteContent(boolean isDelete) {

    }

    @Override
    public void inputComplete(final String verifyCode) {
        // Only a code of exactly four characters is submitted; "123" returns silently. Each
        // complete four-character entry sends a new request and shows a new loading dialog.
        if (!TextUtils.isEmpty(verifyCode) && verifyCode.length() == 4) {
            mLoadingDialog = new LoadingDialog(mContext, "登陆中...", ResourceUtil.getDrawableId(mContext, "xy_ic_dialog_loading"));
            mLoadingDialog.show();
            HttpUtil.RregisterFromTokenAndUid(mContext, mPhoneNum, verifyCode, phoneRegisterCallBack);

        } else {
            return;
        }

    }
    // 验证码回调
    NetHttpUtil.DataCallback<JSONObject> smsCodecallBack = new NetHttpUtil.DataCallback<JSONObject>() {
        @Override
        public void callbackSuccess(JSONObject jsonObject) {
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            // The code is compared as a string; a missing "code" becomes "", so the else branch
            // toasts msg, which may also be empty.
            if (code.equals("0")) {
                ToastUtil.showToast(mContext, "验证码发送成功，请注意查收！");
            } else {
                ToastUtil.showToast(mContext, msg);
            }

        }

        @Override
        public void callbackError(String errInfo) {
            ToastUtil.showToast(mContext, errInfo);
        }
    };
    // 注册回调
    NetHttpUtil.DataCallback<JSONObject> phoneRegisterCallBack = new NetHttpUtil.DataCallback<JSONObject>() {
        @Override
        public void callbackSuccess(JSONObject jsonObject) {
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            if (code.equals("0")) {
                mLoadingDialog.dismiss();
                dismiss();
                mJSONObject = jsonObject;
                // A success response must include a "data" object, because optJSONObject returns
                // null when it is missing and the next line reads from it.
                JSONObject data = jsonObject.optJSONObject("data");
                mAccessToken = data.optString("access_token");
                String refreshToken = data.optString("refresh_token");
                // optInt returns 0 when the value is missing or not numeric, so userName becomes
                // "0" in that case.
                String userName = String.valueOf(data.optInt("username"));
                //cuid
                mCuid = data.optString("uid", "666666");
                // The registration is reported with the phone number.
                EventUtil.registerResult(mContext, 1, mPhoneNum);
                if (!TextUtils.equals("0", "0")) {//强制实名制
                    //判断是否显示实名制
                    new RealNameIdentity(mContext, mJSONObject, mPhoneNum, mAccessToken, "phonelogin", 3).show();
                }
            } else {
                mLoadingDialog.dismiss();
                ToastUtil.showToast(mContext, msg);
            }
        }

        @Override
        public void callbackError(String errInfo) {
            mLoadingDialog.dismiss();
            // The transport error text is shown after a "失败，原因：" prefix.
            ToastUtil.showToast(mContext, "失败，原因：" + errInfo);

        }
    };


}

/*
 * Shows a password-recovery dialog that asks for a phone number or username and looks up which
 * recovery path the account can use. Tapping next step trims the input, rejects it if empty, and
 * sends it through HttpUtil.checkIfAccount with onCheckCallback as the result handler. The
 * callback then opens a CustomerService dialog when the account has no phone, an SmsVerification
 * dialog when it has one, or shows the server message otherwise. mAccount is written by the click
 * handler and read by the callback, so the callback works with the value from the latest tap.
 */
package com.bradara.sdk.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradara.sdk.utils.http.HttpUtil;
import com.bradara.sdk.utils.http.NetHttpUtil;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.utils.toast.ToastUtil;
import com.bradara.sdk.view.BaseDialog;
import com.bradara.sdk.view.customwidget.CustomEditText;
import com.bradara.sdk.view.customwidget.CustomImageButton;

import org.json.JSONObject;

/*
 * 描述	: 找回密码对话框，展示输入用户名对话框
 */

public class FindPassword extends BaseDialog implements View.OnClickListener {
    public static String TAG = "FindPassword";
    private ImageView back;
    private ImageView close;
    private CustomEditText etAccount;
    private CustomImageButton nextStep;
    private Context mContext;
    private View layout_top;
    /**
     * Last submitted account, set just before the lookup request so the follow-up dialog receives
     * the same value.
     */
    private String mAccount;

    public FindPassword(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void initSubView() {
        init();
    }

    @Override
    protected int subOnCreate() {
        return ResourceUtil.getLayoutId(mContext, "xy_find_pwd");
    }

    private void init() {
        etAccount = (CustomEditText) findViewById(ResourceUtil.getId(mContext, "xy_findpwd_et_account"));
        etAccount.setHint("输入手机号/用户名");
        etAccount.hideDelete();
        etAccount.hideIcon();
        etAccount.setTextLayoutOritation(LinearLayout.HORIZONTAL);
        etAccount.hidePromptText();
        etAccount.setLineHide();
        etAccount.setImageEditTextSize(16);

        layout_top = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "layout_top"));
        back = (ImageView) layout_top.findViewById(ResourceUtil.getId(mContext, "back"));
        close = (ImageView) layout_top.findViewById(ResourceUtil.getId(mContext, "close"));
        // The close button is hidden, so back is the only header control that leaves this screen.
        close.setVisibility(View.INVISIBLE);
        ((TextView) layout_top.findViewById(ResourceUtil.getId(mContext, "xy_layouttop_text"))).setText("找回密码");

        nextStep = (CustomImageButton) findViewById(ResourceUtil.getId(mContext, "xy_findpwd_next_step"));

        nextStep.setClickListener(new CustomImageButton.CustomImageListener() {
            @SuppressLint("NewApi")
            @Override
            public void setListener(View v) {
                // Trimming first means input of only spaces, e.g. "  ", becomes "" and is rejected
                // below, with no request sent.
                mAccount = etAccount.getContent().trim();
                if(mAccount.isEmpty()){
                    ToastUtil.showToast(mContext,"账号不能为空!");
                    return;
                }
                // The result arrives asynchronously in onCheckCallback, which decides the next
                // dialog.
                HttpUtil.checkIfAccount(mContext, mAccount, onCheckCallback);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Login dialog is shown before this one is dismissed, so the user steps back
                // to login rather than out of the flow.
                new Login(mContext).show();
                dismiss();
            }
        });

        nextStep.setOnClickListener(this);

    }


    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * mAccount --> getPhoneByAccount
     * <p>
     * 返回 code 为 "0" 时，data 中包含 uid 与 phone；
     * phone 为空表示未绑定手机号。
     * 其它 code 时提示 msg。
     */

    NetHttpUtil.DataCallback<JSONObject> onCheckCallback = new NetHttpUtil.DataCallback<JSONObject>() {
        @Override
        public void callbackSuccess(JSONObject response) {
            String code = "";
            String msg = "";
            code = response.optString("code");  // 成功为0
            msg = response.optString("msg");

            // optString returns "" when "code" is absent, so a response without a code falls into
            // the else branch and toasts msg, which may also be "".
            if (code.equals("0")) {
                JSONObject data = response.optJSONObject("data");
                String uid = data.optString("uid");
                String phone = data.optString("phone");
                // An empty phone means no phone is bound to the account, so recovery goes to
                // customer service with only the account name.
                if(TextUtils.isEmpty(phone) || phone.length() <= 0){ // 手机号为空
                    CustomerService customerService = new CustomerService(mContext, mAccount);
                    customerService.show();
                    dismiss();
                    return;
                }

                // With a bound phone, the account and the returned uid are passed on for SMS
                // verification, and this dialog closes.
                SmsVerification smsVerification = new SmsVerification(mContext, mAccount, uid);
                smsVerification.show();
                dismiss();
            } else {
                ToastUtil.showToast(mContext, msg);
                return;
            }
        }

        @Override
        public void callbackError(String errorMsg) {
            // Transport or request errors only show their message; this dialog stays open so the
            // user can try again.
            ToastUtil.showToast(mContext, errorMsg);

        }
    };
}

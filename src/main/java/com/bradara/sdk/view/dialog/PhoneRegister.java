/*
 * First step of upgrading an account by phone: it collects a mobile number and passes it to
 * PhoneSmsVerification. init sets up the input with a hint and a "+86" prefix, hides the close
 * icon, and wires the next-step button and the back icon. A valid number opens the SMS dialog and
 * dismisses this one, while back returns to LoginSelect.
 */
package com.bradara.sdk.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.utils.toast.ToastUtil;
import com.bradara.sdk.view.BaseDialog;
import com.bradara.sdk.view.customwidget.CustomEditText;
import com.bradara.sdk.view.customwidget.CustomImageButton;

import java.util.regex.Pattern;

public class PhoneRegister extends BaseDialog implements View.OnClickListener {
    /**
     * Passed to PhoneSmsVerification as its third constructor argument.
     */
    public static String TAG = PhoneRegister.class.getSimpleName();
    private Context mContext;
    private String mAccount;
    private ImageView back, close;
    private CustomImageButton nextStep;
    private CustomEditText etAccount;
    private View layout_top;

    public PhoneRegister(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    protected void initSubView() {
        init();
    }


    @Override
    protected int subOnCreate() {
        return ResourceUtil.getLayoutId(mContext, "xy_phone_register");
    }

    private void init() {
        etAccount = (CustomEditText) findViewById(ResourceUtil.getId(mContext,
                "xy_phoneregister_et_account"));
        etAccount.setHint("请输入手机号码");
        etAccount.hideDelete();
        // The "+86：" prefix is only a displayed label; the number that is read and sent is the
        // typed digits alone.
        etAccount.setIconText("+86：");
        layout_top = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "layout_top"));
        back = (ImageView) layout_top.findViewById(ResourceUtil.getId(mContext, "back"));
        close = (ImageView) layout_top.findViewById(ResourceUtil.getId(mContext, "close"));
        close.setVisibility(View.INVISIBLE);
        TextView textView = (TextView) layout_top.findViewById(ResourceUtil.getId(mContext, "xy_layouttop_text"));
        textView.setText("升级账号");

        nextStep = (CustomImageButton) findViewById(ResourceUtil.getId(mContext,
                "xy_phoneregister_next_step"));


        nextStep.setClickListener(new CustomImageButton.CustomImageListener() {
            @Override
            @SuppressLint("NewApi")
            public void setListener(View v) {
                // The input is trimmed, so surrounding spaces do not count toward the length
                // check.
                mAccount = etAccount.getContent().trim();
                if (mAccount.isEmpty()) {
                    ToastUtil.showToast(mContext, "手机号不能为空!");
                } else {
                    // Exactly 11 characters, all digits, are accepted. "12345678901" passes;
                    // "1234567890" (10 digits) and "1234567890a" fail and show the invalid-number
                    // toast.
                    if (mAccount.length() == 11 && Pattern.compile("[0-9]*").matcher(mAccount).matches()) {
                        // The next dialog is shown before this one is dismissed, so one of the two
                        // is always on screen.
                        new PhoneSmsVerification(mContext, mAccount, TAG).show();
                        dismiss();
                    } else {
                        ToastUtil.showToast(mContext, "请输入有效的手机号码！");
                        return;
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back rebuilds the login selection dialog instead of reusing an earlier instance.
                new LoginSelect(mContext).show();
                dismiss();
            }
        });
        nextStep.setOnClickListener(this);
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        v.getId();
    }


}

/*
 * Asks the user to confirm a password that the prompt text calls low-complexity, before Register
 * finishes registration. It extends Dialog rather than BaseDialog, so onCreate applies the title
 * flag, full-screen flag, layout and grey text itself. Cancel only closes the prompt. Confirm
 * closes it and passes the stored user name and password to
 * Register.startPwdStrongTintRegisterLogin.
 */
package com.bradara.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bradara.sdk.utils.res.ResourceUtil;

public class PwdStrongTint extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String contentGreyText = "您设置的密码复杂度较低,有账号安全方面的风险,确定要使用吗？";
    private String userName, pwd;
    /**
     * Must be non-null, because the confirm click calls it.
     */
    private Register mRegisterDialog;

    public PwdStrongTint(@NonNull Context mContext, String userName, String pwd, Register mRegisterDialog) {
        // The themed style is resolved by name at construction and handed to Dialog.
        super(mContext, ResourceUtil.getStyleId(mContext, "xy_dialog_theme_pwd"));
        this.mContext = mContext;
        this.userName = userName;
        this.pwd = pwd;
        this.mRegisterDialog = mRegisterDialog;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this call must stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtil.getLayoutId(mContext, "xy_pwd_strong_tint"));
        TextView textView = (TextView) findViewById(ResourceUtil.getId(mContext, "xy_pwdstrongtint_grey_text"));
        textView.setText(contentGreyText);
        TextView cancelAgree = (TextView) findViewById(ResourceUtil.getId(mContext, "xy_pwdstrongtint_cancel_agree"));
        TextView confirmAgree = (TextView) findViewById(ResourceUtil.getId(mContext, "xy_pwdstrongtint_confirm_agree"));
        cancelAgree.setOnClickListener(this);
        confirmAgree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both ids are resolved by name on each click and compared with the clicked view's id.
        if (id == ResourceUtil.getId(mContext, "xy_pwdstrongtint_cancel_agree")) {
            dismiss();
        } else if (id == ResourceUtil.getId(mContext, "xy_pwdstrongtint_confirm_agree")) {
            // The prompt closes before the register call, so any dialog that call opens is not
            // stacked under it.
            dismiss();
            mRegisterDialog.startPwdStrongTintRegisterLogin(userName, pwd);
        }
    }
}

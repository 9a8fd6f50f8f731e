/*
 * Shows a newly created account and password in a fullscreen, untitled dialog. The user
 * acknowledges them with one button, which closes the dialog and then notifies an optional
 * ConfirmListener.
 */
package com.bradara.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bradara.sdk.utils.res.ResourceUtil;

public class SaveAccountDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String account, pwd;
    private ConfirmListener confirmListener;
    private static final long MILLIS_IN_FUTURE = 2000;//时间到
    private static final long COUNT_DOWN_INTERVAL = 1000;//间隔

    public SaveAccountDialog(Context context, String account, String pwd) {
        // The style is resolved by name, so the style "xy_dialog_theme_pwd" must exist in the host
        // package.
        super(context, ResourceUtil.getStyleId(context, "xy_dialog_theme_pwd"));
        this.mContext = context;
        this.account = account;
        this.pwd = pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtil.getLayoutId(mContext, "xy_showinfo_toast"));

        TextView tvAccount = (TextView) findViewById(ResourceUtil.getId(mContext, "xy_showinfo_account"));
        TextView tvPwd = (TextView) findViewById(ResourceUtil.getId(mContext, "xy_showinfo_password"));
        Button btnDone = (Button) findViewById(ResourceUtil.getId(mContext, "xy_showinfo_define"));
        // The values come straight from the constructor, so whatever the caller passes, null
        // included, is shown after the prefix.
        tvAccount.setText("账号： " + account);
        tvPwd.setText("密码： " + pwd);
        btnDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "xy_showinfo_define")) {
            // The dialog closes before the listener runs, so the callback may open another dialog
            // without stacking it on this one.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirmResult();
            }
        }
    }

    public void startTimer() {
        CountDownTimer timer = new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    /**
     * onConfirmResult is called when the user taps confirm. A null listener is ignored.
     */
    public void setConfirmListener(ConfirmListener listener) {
        // A later null call keeps the listener set before it, so a listener cannot be removed
        // through this setter.
        if (listener != null) {
            confirmListener = listener;
        }
    }

    /**
     * Implemented by the caller to react once the user has acknowledged the shown credentials.
     */
    public interface ConfirmListener {
        void onConfirmResult();
    }

}

/*
 * Shows a 15-second countdown on a timer button and then ends the app's process. initSubView calls
 * init, which binds the button and starts the countdown at once. Each tick writes the remaining
 * whole seconds onto the button. onFinish closes the dialog and exits.
 */
package com.bradara.sdk.view.dialog;

import android.content.Context;
import android.os.CountDownTimer;

import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.view.BaseDialog;
import com.bradara.sdk.view.customwidget.CustomTimerButton;

public class NoticeUserLogoutDialog extends BaseDialog {
    private Context mContext;
    private CustomTimerButton mTimebtn;
    /**
     * Total countdown of 15,000 ms, ticking once every 1,000 ms.
     */
    private static final long MILLIS_IN_FUTURE = 15 * 1000;
    private static final long COUNT_DOWN_INTERVAL = 1000;

    public NoticeUserLogoutDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public NoticeUserLogoutDialog(Context mContext, boolean flag) {
        super(mContext, flag);
        this.mContext = mContext;
    }

    @Override
    protected void initSubView() {
        init();
    }

    private void init() {
        mTimebtn = (CustomTimerButton) findViewById(ResourceUtil.getId(mContext, "xy_noticeuserlogout_get_time_task"));
        startTimer();

    }

    public void startTimer() {
        // The button stays disabled for the whole countdown, so it cannot be pressed while
        // counting.
        mTimebtn.setEnabled(false);
        new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 14,999 ms remaining shows as "14".
                mTimebtn.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // When the count ends, the dialog is dismissed and the process is stopped.
                mTimebtn.setEnabled(false);
                dismiss();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
    }

    @Override
    protected int subOnCreate() {
        return ResourceUtil.getLayoutId(mContext, "xy_notice_user_logout");
    }
}

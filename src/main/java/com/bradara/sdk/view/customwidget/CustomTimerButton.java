/*
 * Turns a Button into a one-minute countdown: startTimer disables it, shows the remaining whole
 * seconds each second, and restores the label and enabled state when the countdown ends. startTime
 * is static, so it holds the start of the most recent countdown on any instance.
 */
package com.bradara.sdk.view.customwidget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Describe 定时按钮
 */

public class CustomTimerButton extends Button {

    private static final long MILLIS_IN_FUTURE = 1000 * 60;
    private static final long COUNT_DOWN_INTERVAL = 1000 * 1;
    public static long startTime;

    public CustomTimerButton(Context context) {
        this(context, null);
    }

    public CustomTimerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    public void startTimer() {
        startTime = System.currentTimeMillis();
        setEnabled(false);
        CountDownTimer cdt = new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the seconds; e.g. 59800 ms remaining shows 59.
                setText("等待 " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                setText("获取验证码");
                setEnabled(true);
            }
        };
        cdt.start();
    }
}

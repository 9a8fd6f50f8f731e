/*
 * Builds the hint view used when the float ball is being hidden: a wrap-content outer container
 * holds a centered inner container with a tip image and a drop image. updateLauncherStatus
 * switches both images between their normal state and their pressed and selected state, according
 * to the isOutside flag the caller passes. The inner container's layout size is exposed through
 * static fields.
 */
package com.bradara.sdk.view.floatutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bradara.sdk.utils.res.ResourceUtil;

/**
 * Description : 悬浮球隐藏提示布局
 */
public class FloatBallHideLayout extends LinearLayout {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Static, so every instance shares it, and the most recently constructed layout's context
     * replaces any earlier one.
     */
    private static Context mContext;
    private final ImageView mTipImg;//悬浮球隐藏提示Img
    private final ImageView mDropImg;//悬浮球隐藏丢弃Img
    /**
     * Static and shared by every instance; each construction overwrites both width and height.
     */
    public static int width;
    public static int height;
    private RelativeLayout rl_out_hide_tip;
    private RelativeLayout rl_in_hide_tip;

    public FloatBallHideLayout(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "xy_hint_hide_flatball"), this);
        // 悬浮球隐藏提示外部布局，大小自适应
        rl_out_hide_tip = findViewById(ResourceUtil.getId(mContext,"rl_out_hide_tip"));
        rl_out_hide_tip.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // 悬浮球隐藏提示内部布局
        rl_in_hide_tip = findViewById(ResourceUtil.getId(mContext,"rl_in_hide_tip"));
        // 获取悬浮球隐藏提示布局提示Img
        mTipImg = (ImageView) findViewById(ResourceUtil.getId(mContext, "xy_closetip_img"));
        // 获取悬浮球隐藏提示布局丢弃移除Img
        mDropImg = (ImageView) findViewById(ResourceUtil.getId(mContext, "xy_dropCloseOff_img"));

        // 内部布局居中显示
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_in_hide_tip.setLayoutParams(layoutParams);
        // These read the layout params just assigned, not a measured size. Both therefore hold
        // WRAP_CONTENT, which is -2, rather than pixel dimensions.
        width = rl_in_hide_tip.getLayoutParams().width;
        height = rl_in_hide_tip.getLayoutParams().height;
    }
    // 切换提示Img和丢弃Img的按下与选中状态
    public void updateLauncherStatus(boolean isOutside) {
        // Both images always get the same pressed and selected values, so any state-list drawables
        // on them switch together.
        if (isOutside) {
            mTipImg.setPressed(true);
            mTipImg.setSelected(true);
            mDropImg.setSelected(true);
            mDropImg.setPressed(true);
        } else {
            mTipImg.setPressed(false);
            mTipImg.setSelected(false);
            mDropImg.setSelected(false);
            mDropImg.setPressed(false);
        }
    }

}

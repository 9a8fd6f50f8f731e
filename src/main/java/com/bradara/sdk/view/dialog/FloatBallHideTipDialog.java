/*
 * Confirmation dialog shown before the floating ball is hidden, with a checkbox for not showing
 * the tip again. The checkbox state is copied into isChecked as it changes. Confirm stores the
 * hide-tip preference only when the box is ticked, then removes the floating ball and closes.
 * Cancel closes without changing anything.
 */
package com.bradara.sdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bradara.sdk.utils.SharedPreferencesHelper;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.view.floatutils.FloatPresentImpl;

public class FloatBallHideTipDialog extends Dialog implements View.OnClickListener{
    private Activity mContext;
    private CheckBox mHidetipCheckbox;
    /**
     * Starts false, so confirming without touching the checkbox writes no preference.
     */
    private boolean isChecked = false;
    private TextView mConfirmTx;
    private TextView mCancelTx;

    public FloatBallHideTipDialog(@NonNull Activity context) {
        super(context, ResourceUtil.getStyleId(context, "xy_dialog_theme_center"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏与状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestWindowFeature above must run before setContentView, or the window rejects the
        // feature request.
        setContentView(ResourceUtil.getLayoutId(mContext, "xy_floatball_hide_tip"));

        //加载控件
        mHidetipCheckbox = (CheckBox) findViewById(ResourceUtil.getId(mContext,"xy_floatball_hidetip_checkbox"));
        mCancelTx = (TextView) findViewById(ResourceUtil.getId(mContext,"xy_floatball_hidetip_cancel"));
        mConfirmTx = (TextView) findViewById(ResourceUtil.getId(mContext,"xy_floatball_hidetip_confirm"));

        Drawable drawable = mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"xy_agree_useragree_image"));
        drawable.setBounds(0,0,60,60);//第一0是距左边距离，第二0是距上边距离，60分别是长宽
        // setCompoundDrawables draws using the bounds already set on the drawable, so without the
        // setBounds call above the image would not appear at 60 by 60.
        mHidetipCheckbox.setCompoundDrawables(drawable,null,null,null);

        mCancelTx.setOnClickListener(this);
        mConfirmTx.setOnClickListener(this);

        mHidetipCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    isChecked = true;
                } else {
                    isChecked = false;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // View ids are looked up by resource name on each click and compared with the tapped
        // view's id.
        if(id == ResourceUtil.getId(mContext,"xy_floatball_hidetip_cancel")){
            dismiss();
        }else if(id == ResourceUtil.getId(mContext,"xy_floatball_hidetip_confirm")){
            if(isChecked){
                // The preference is written only when ticked; an unticked confirm hides the ball
                // this time but leaves later prompts unchanged.
                SharedPreferencesHelper.getInstance().setFloatBallHideTip(mContext,true);
            }
            // The floating ball is removed whether or not the checkbox was ticked.
            FloatPresentImpl.getInstance().destoryFloat(mContext);
            dismiss();
        }
    }
}

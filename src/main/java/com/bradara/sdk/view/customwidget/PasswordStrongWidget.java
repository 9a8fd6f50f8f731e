/*
 * Rates a password and shows the rating as a label, a hint and six coloured bars inflated from a
 * layout resource. passwordStrong picks one score from a chain of regular expressions.
 * setWidgetColor maps that score to the number of coloured bars and to the label shown. Both
 * methods share the static GRADE_SCORE, which each scoring branch overwrites, but the returned
 * value comes from the local variable of the same call.
 */
package com.bradara.sdk.view.customwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradara.sdk.utils.res.ResourceUtil;

/**
 * Describe 密码强度选择
 */

public class PasswordStrongWidget extends LinearLayout {
    private ImageView iv0, iv1, iv2, iv3, iv4, iv5;
    private TextView tv_hint, strong_str;
    private RelativeLayout rl_msg;

    private static int GRADE_SCORE;
    private Context mContext;

    public PasswordStrongWidget(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PasswordStrongWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @SuppressLint("NewApi")
    public PasswordStrongWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    private void init() {
        LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "xy_custom_pwd_strong"), this, true);
        rl_msg = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_msg"));
        tv_hint = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_hint"));
        strong_str = (TextView) findViewById(ResourceUtil.getId(mContext, "strong_str"));
        iv0 = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv0"));
        iv1 = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv1"));
        iv2 = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv2"));
        iv3 = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv3"));
        iv4 = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv4"));
        iv5 = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv5"));
    }

    /**
     * Returns -1 for the empty string and otherwise 20, 60 or 90; the last pattern matches any
     * string, so every non-empty input gets a score. The password must not be null, since the
     * later branches call matches on it. Branches are tried in order and the first full match
     * decides: "123", "abc" and "!!" give 20, "ab!" matches \D* for 60, "1!" fails \D* but matches
     * [\d\W]* for 60, "a1" reaches \w* for 60, and "a1!" matches only the last pattern for 90.
     */
    public static int passwordStrong(String password) {
        int grad_score = -1;
        if (TextUtils.equals("", password)) {
            grad_score = -1;
        } else if (password.matches("\\d*")) {
            // 全数字加分数
            GRADE_SCORE = 20;
            grad_score = GRADE_SCORE;
        } else if (password.matches("[a-zA-Z]+")) {
            // 全字母加分数
            GRADE_SCORE = 20;
            grad_score = GRADE_SCORE;
        } else if (password.matches("\\W+$")) {
            // 全特殊字符加分数
            GRADE_SCORE = 20;
            grad_score = GRADE_SCORE;
        } else if (password.matches("\\D*")) {
            // 字母、特殊字符混合加分数
            GRADE_SCORE = 60;
            grad_score = GRADE_SCORE;
        } else if (password.matches("[\\d\\W]*")) {
            // 数字、特殊字符混合加分数
            GRADE_SCORE = 60;
            grad_score = GRADE_SCORE;
        } else if (password.matches("\\w*")) {
            // 数字、字母混合加分数
            GRADE_SCORE = 60;
            grad_score = GRADE_SCORE;
        } else if (password.matches("[\\w\\W]*")) {
            // 数字、字母、特殊字符混合加分数
            GRADE_SCORE = 90;
            grad_score = GRADE_SCORE;
        }
        return grad_score;
    }


    public void setWidgetColor(String str) {
        // The score sets the coloured bars: 20 colours iv0 and iv1, 60 colours iv0 to iv3, and 90
        // colours all six. The remaining bars get the same colour as the reset branch.
        int score = passwordStrong(str);
        // The message row is made visible on every call, including for an empty password.
        rl_msg.setVisibility(VISIBLE);
        if (score == 20) {
            System.out.println("20.....");
            strong_str.setText("低");
            tv_hint.setText("(试试字母,数字,符号混搭)");
            strong_str.setTextColor(Color.parseColor("#FFA54F"));
            iv0.setBackgroundColor(Color.parseColor("#FFA54F"));
            iv1.setBackgroundColor(Color.parseColor("#FFA54F"));
            iv2.setBackgroundColor(Color.parseColor("#FF747576"));
            iv3.setBackgroundColor(Color.parseColor("#FF747576"));
            iv4.setBackgroundColor(Color.parseColor("#FF747576"));
            iv5.setBackgroundColor(Color.parseColor("#FF747576"));

        } else if (score == 60) {
            strong_str.setText("中");
            tv_hint.setText("(试试字母,数字,符号混搭)");
            strong_str.setTextColor(Color.parseColor("#FF8247"));

            iv0.setBackgroundColor(Color.parseColor("#FF8247"));
            iv1.setBackgroundColor(Color.parseColor("#FF8247"));
            iv2.setBackgroundColor(Color.parseColor("#FF8247"));
            iv3.setBackgroundColor(Color.parseColor("#FF8247"));
            iv4.setBackgroundColor(Color.parseColor("#FF747576"));
            iv5.setBackgroundColor(Color.parseColor("#FF747576"));

        } else if (score == 90) {
            strong_str.setText("强");
            tv_hint.setText("(请牢记您的密码)");
            strong_str.setTextColor(Color.parseColor("#FF30957C"));

            iv0.setBackgroundColor(Color.parseColor("#FF30957C"));
            iv1.setBackgroundColor(Color.parseColor("#FF30957C"));
            iv2.setBackgroundColor(Color.parseColor("#FF30957C"));
            iv3.setBackgroundColor(Color.parseColor("#FF30957C"));
            iv4.setBackgroundColor(Color.parseColor("#FF30957C"));
            iv5.setBackgroundColor(Color.parseColor("#FF30957C"));
        } else {
            // Reached for -1 (empty input): the label is cleared and all bars reset, while tv_hint
            // keeps whatever text the previous call set.
            strong_str.setText("");
            strong_str.setTextColor(Color.parseColor("#FF747576"));

            iv0.setBackgroundColor(Color.parseColor("#FF747576"));
            iv1.setBackgroundColor(Color.parseColor("#FF747576"));
            iv2.setBackgroundColor(Color.parseColor("#FF747576"));
            iv3.setBackgroundColor(Color.parseColor("#FF747576"));
            iv4.setBackgroundColor(Color.parseColor("#FF747576"));
            iv5.setBackgroundColor(Color.parseColor("#FF747576"));
        }
    }

}

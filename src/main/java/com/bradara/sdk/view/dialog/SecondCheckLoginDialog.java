/*
 * Builds a one-tap phone login screen on top of the SecVerify LoginAdapter. It hides the adapter's
 * own body and title and inflates a custom panel into the adapter's container. It then forwards
 * the user's actions to the adapter's built-in widgets. init runs once from onCreate and captures
 * those widgets and sizes the panel. onResume fills in the texts and listeners, and builds the
 * agreement text whose links open agreement pages. The cellular operator type, 1, 2 or 3, selects
 * the terms text, link and title shown.
 */
package com.bradara.sdk.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvenor.sdk._65SDK;
import com.mob.secverify.SecVerify;
import com.mob.secverify.ui.AgreementPage;
import com.mob.secverify.ui.component.LoginAdapter;
import com.bradara.sdk.GameSDK;
import com.bradara.sdk.utils.OperatorUtils;
import com.bradara.sdk.utils.phone.Phoneuitl;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.utils.toast.ToastUtil;
import com.bradara.sdk.view.customwidget.CustomImageButton;

public class SecondCheckLoginDialog extends LoginAdapter {
    private ViewGroup vgBody;
    private LinearLayout vgContainer;
    private Activity mActivity;
    private RelativeLayout rlTitle;
    private Button btnLogin;
    private TextView tvOwnPhone, tvSecurityPhone, tvAgreement;
    private CheckBox cbAgreement;
    private String operator;
    private View contentView;
    private ImageView leftViewImg, rightViewImg;
    private LinearLayout xySecondCheckViewLy;
    /**
     * Set by buildSpanString to the operator's terms link and read only when that clickable span
     * is tapped, so a tap uses whatever value the field holds at that moment.
     */
    private String url;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    /**
     * Must run before onResume, because onResume reads contentView, mActivity, cbAgreement and
     * btnLogin, which are only assigned here.
     */
    private void init() {
        vgBody = getBodyView();
        vgContainer = (LinearLayout) getContainerView();

        // Both backgrounds go fully transparent so that only the inflated custom panel is visible
        // over the page.
        vgBody.getBackground().setAlpha(0);
        vgContainer.getBackground().setAlpha(0);

        mActivity = getActivity();
        rlTitle = getTitlelayout();

        btnLogin = getLoginBtn();
        tvSecurityPhone = getSecurityPhoneText();
        cbAgreement = getAgreementCheckbox();
        operator = getOperatorName();
        // The adapter's own body and title are hidden, not removed, so btnLogin and cbAgreement
        // still exist and can be driven from the custom panel.
        vgBody.setVisibility(View.GONE);
        rlTitle.setVisibility(View.GONE);

        contentView = View.inflate(mActivity, ResourceUtil.getLayoutId(mActivity,
                "xy_secondcheck_login"), null);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        vgContainer.addView(contentView, lp);

        int[] screenSize = Phoneuitl.getScreenWidthHeight(mActivity.getWindow());
        // Adds the status bar height to the window height, so the top margin below is a share of
        // the full screen height.
        int screenHeight = screenSize[1] + Phoneuitl.getStatusBarHeight(mActivity);
        final int screenWidth = screenSize[0];
        xySecondCheckViewLy = contentView.findViewById(ResourceUtil.getId(mActivity,"xy_secondcheck_ly"));

        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) xySecondCheckViewLy.getLayoutParams();
        // When the orientation flag is false, the panel is placed 15% down and takes 85% of the
        // width; for example, a width of 1080 gives 918 px. Otherwise only the width is set, to
        // 46%, which gives 496 px for a width of 1080.
        if (!GameSDK.getInstance().getOrientation()){
            layoutParams.topMargin = (int) (screenHeight * 0.15);
            layoutParams.width = (int) (screenWidth * 0.85);
            xySecondCheckViewLy.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = (int) (screenWidth * 0.46);
            xySecondCheckViewLy.setLayoutParams(layoutParams);
        }

        leftViewImg = contentView.findViewById(ResourceUtil.getId(mActivity,
                "xy_left_secondcheck_img"));
        rightViewImg = contentView.findViewById(ResourceUtil.getId(mActivity,
                "xy_right_secondcheck_img"));

        //将向右显示的箭头隐藏
        rightViewImg.setVisibility(View.GONE);

        // The panel width is read at click time rather than in init, because it is only known
        // after layout.
        leftViewImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int width = xySecondCheckViewLy.getWidth();

                leftViewImg.setVisibility(View.GONE);
                rightViewImg.setVisibility(View.VISIBLE);
                // Slides the panel left by the gap between the screen width and the panel width;
                // for example, 2000 − 920 gives a shift of −1080 px over 300 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(xySecondCheckViewLy, "translationX", 0, -(screenWidth - width));
                animator.setDuration(300);
                animator.start();
            }
        });
        rightViewImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int width = xySecondCheckViewLy.getWidth();

                leftViewImg.setVisibility(View.VISIBLE);
                rightViewImg.setVisibility(View.GONE);
                // Plays the same shift in reverse, back to a translation of 0, and swaps which
                // arrow is visible.
                ObjectAnimator animator = ObjectAnimator.ofFloat(xySecondCheckViewLy, "translationX", -(screenWidth - width), 0);
                animator.setDuration(300);
                animator.start();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView titleText = contentView.findViewById(ResourceUtil.getId(mActivity,
                "xy_secondcheck_title"));
        // Copies the number text that the adapter prepared into the custom title.
        titleText.setText(getSecurityPhoneText().getText());

        SpannableString spannableString = buildSpanString();

        TextView platformText = contentView.findViewById(ResourceUtil.getId(mActivity,
                "xy_secondcheck_platform"));
        platformText.setText(buildTitleStr());

        TextView agreementText = contentView.findViewById(ResourceUtil.getId(mActivity,
                "xy_secondcheck_user_agreement"));
        agreementText.setText(spannableString);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        TextView otherLoginText = contentView.findViewById(ResourceUtil.getId(mActivity,
                "xy_secondcheck_otherlogin"));
        otherLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The auth page is closed and the login selection dialog opened on the main
                // thread, because both touch UI.
                _65SDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        //其他登录
                        SecVerify.finishOAuthPage();
                        new LoginSelect(GameSDK.getInstance().getContext()).show();
                    }
                });
            }
        });

        //阅读协议控件
        final CheckBox agreeCheckbox = contentView.findViewById(ResourceUtil.getId(mActivity,
                "xy_secondcheck_agreebtn"));
        CustomImageButton loginButton = contentView.findViewById(ResourceUtil.getId(mActivity,
                "xy_secondcheck_login"));
        loginButton.setClickListener(new CustomImageButton.CustomImageListener() {
            @Override
            public void setListener(View view) {
                // The custom checkbox is only mirrored into the adapter's hidden checkbox at this
                // point. The hidden login button is then clicked, so the adapter runs its own
                // login with the agreement already accepted.
                if (agreeCheckbox.isChecked()) {
                    cbAgreement.setChecked(true);

                    btnLogin.performClick();
                } else {
                    ToastUtil.showToast(mActivity, "请阅读并同意隐私协议");
                }
            }
        });
    }

    /**
     * Builds one sentence containing three bracketed titles. Each title is coloured with the same
     * parsed colour and made clickable without an underline.
     */
    private SpannableString buildSpanString() {
        String operatorName = "";
        // For an operator type other than 1, 2 or 3, operatorName stays empty. indexOf then
        // returns 0 and the first span covers zero characters, so nothing is tappable for it.
        if (OperatorUtils.getCellularOperatorType() == 1) {
            operatorName = "《中国移动认证服务条款》";
            url = "https://wap.cmpassport.com/resources/html/contract.html";
        } else if (OperatorUtils.getCellularOperatorType() == 2) {
            operatorName = "《中国联通认证服务条款》";
            url = "https://ms.zzx9.cn/html/oauth/protocol2.html";
        } else if (OperatorUtils.getCellularOperatorType() == 3) {
            operatorName = "《中国电信认证服务条款》";
            url = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=";
        }
        String str = "同意" + operatorName + "及《hapihapi 隐私政策》和《自有隐私协议》并授权秒验获取本机号码登陆";
        int textColor = Color.parseColor("#fffdc461");

        SpannableString spannableString = new SpannableString(str);
        // Span bounds come from searching the final string, so each title must appear in str
        // exactly as written.
        int start = str.indexOf(operatorName);
        spannableString.setSpan(new ForegroundColorSpan(textColor), start, start + operatorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The anonymous span reads the url field when it is tapped, not when the span is built.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                gotoAgreementPage(url, null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the underline that ClickableSpan draws by default, so the link shows
                // only as coloured text.
                ds.setUnderlineText(false);
            }
        }, start, start + operatorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        operatorName = "《hapihapi 隐私政策》";
        start = str.indexOf(operatorName);
        spannableString.setSpan(new ForegroundColorSpan(textColor), start, start + operatorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                gotoAgreementPage("https://sdk.example/storage/box/dist/#/PrivacyDetail", "hapihapi 隐私协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start, start + operatorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        operatorName = "《自有隐私协议》";
        start = str.indexOf(operatorName);
        spannableString.setSpan(new ForegroundColorSpan(textColor), start, start + operatorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                gotoAgreementPage("https://www.mob.com", null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start, start + operatorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * A null or empty url only shows a toast. privacyName is added as an extra only when it is
     * non-empty, so AgreementPage gets either one extra or two.
     */
    private void gotoAgreementPage(String url, String privacyName) {
        if (!TextUtils.isEmpty(url)) {
            AgreementPage agreementPage = new AgreementPage();
            Intent intent = new Intent();
            intent.putExtra("extra_agreement_url", url);
            if (!TextUtils.isEmpty(privacyName)) {
                intent.putExtra("privacy", privacyName);
            }
            agreementPage.show(mActivity, intent);
        } else {
            ToastUtil.showToast(mActivity, "url 不能为空");
        }
    }

    /**
     * Returns an empty string for any operator type other than 1, 2 or 3, which leaves the
     * platform text blank.
     */
    private String buildTitleStr() {
        String str = "";
        if (OperatorUtils.getCellularOperatorType() == 1) {
            str = "中国移动提供认证服务";
        } else if (OperatorUtils.getCellularOperatorType() == 2) {
            str = "中国联通提供认证服务";
        } else if (OperatorUtils.getCellularOperatorType() == 3) {
            str = "中国电信提供认证服务";
        }

        return str;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

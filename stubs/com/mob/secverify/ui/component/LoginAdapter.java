// Stand-in for com.mob.secverify.ui.component.LoginAdapter (carrier one-key sign-in SDK): the custom UI hook of
// the auth page; AuthPageActivity hands it the page's views and runs its lifecycle.
package com.mob.secverify.ui.component;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class LoginAdapter {

    private Activity activity;
    private ViewGroup containerView;
    private ViewGroup bodyView;
    private RelativeLayout titleLayout;
    private Button loginBtn;
    private CheckBox agreementCheckbox;
    private TextView securityPhoneText;
    private String operatorName;

    void attach(Activity activity, ViewGroup containerView, ViewGroup bodyView, RelativeLayout titleLayout,
                Button loginBtn, CheckBox agreementCheckbox, TextView securityPhoneText, String operatorName) {
        this.activity = activity;
        this.containerView = containerView;
        this.bodyView = bodyView;
        this.titleLayout = titleLayout;
        this.loginBtn = loginBtn;
        this.agreementCheckbox = agreementCheckbox;
        this.securityPhoneText = securityPhoneText;
        this.operatorName = operatorName;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    public ViewGroup getBodyView() {
        return bodyView;
    }

    public RelativeLayout getTitlelayout() {
        return titleLayout;
    }

    public Button getLoginBtn() {
        return loginBtn;
    }

    public CheckBox getAgreementCheckbox() {
        return agreementCheckbox;
    }

    public TextView getSecurityPhoneText() {
        return securityPhoneText;
    }

    public String getOperatorName() {
        return operatorName;
    }
}

/*
 * Adapts the channel user interface onto the XYSdk singleton. The constructor keeps the activity
 * and initializes XYSdk with the shared SDK params, so an XYUser must be built before any other
 * call. Login, exit, extra data and float-window show call XYSdk first and then the base method.
 * Logout, account switching and anti-addiction only call XYSdk.
 */
package com._65.sdk;

import android.app.Activity;

import com.belvenor.sdk.UserExtraData;
import com.belvenor.sdk._65SDK;
import com.belvenor.sdk._65UserAdapter;
import com.belvenor.sdk.utils.Arrays;

public class XYUser extends _65UserAdapter {
	
	/**
	 * Activity handed to XYSdk for init, login and logout.
	 */
	Activity context;
	
	public XYUser(Activity context) {
		this.context = context;
		XYSdk.getInstance().initSDK(this.context, _65SDK.getInstance().getSDKParams());
	}
	
	@Override
	public void login() {
		XYSdk.getInstance().login(this.context);
		super.login();
	}
	
	@Override
	public String get65Uid()
	{
		// Always returns an empty string; no id is read from XYSdk.
		return "";
	}
	
	 /**
     * Support interface list
     */
    private String[] supportedMethods = {
            "login",
            "submitExtraData",
            "switchLogin",
            "createRole",
            "exit"
    };
    
    @Override
    public boolean isSupportMethod(String methodName) {
        // Answers by looking methodName up in supportedMethods.
        return Arrays.contain(supportedMethods, methodName);
    }
    
	@Override
	public void exit() {
		XYSdk.getInstance().exit();
		super.exit();
	}
	
	@Override
	public void submitExtraData(UserExtraData userExtraData) {

		XYSdk.getInstance().submitExtraData(userExtraData);
		super.submitExtraData(userExtraData);
	}
	
	@Override
	public void hideSdkFloatWindow() {
		super.hideSdkFloatWindow();
	}
	
	@Override
	public void showSdkFloatWindow() {
		XYSdk.getInstance().showSdkFloatWindow();
		super.showSdkFloatWindow();
	}
	
	@Override
	public void logout() {
		XYSdk.getInstance().logout(context);
	}
	
	@Override
	public void switchLogin() {
		XYSdk.getInstance().switchLogin();
	}
	
	@Override
	public void queryAntiAddiction() {
		XYSdk.getInstance().onAntiAddiction();
	}
	
	 /**
     * Open channel game center
     *
     * @param activity
     */
    @Override
    public void goToChannelGameCenter(Activity activity) {
        super.goToChannelGameCenter(activity);
    }
    
}

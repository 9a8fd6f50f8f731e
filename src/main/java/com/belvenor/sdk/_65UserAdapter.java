/*
 * Base for channel account adapters: every IUser call except isSupportMethod has an empty default,
 * so a subclass overrides only the calls its channel supports, and the rest do nothing when
 * called.
 */
package com.belvenor.sdk;

import android.app.Activity;

/**
 * User是可选接口, 如果sdk有渠道相关的帐号中心接口可以配置
 *
 */
public abstract class _65UserAdapter implements IUser{

	/**
	 * User的接口：是否支持该方法
	 */
	@Override
	public abstract boolean isSupportMethod(String methodName);

	/**
	 * User的接口：login
	 * 主动调用登录接口
	 */
	@Override
	public void login() {}

	/**
	 * User的接口：loginCustom
	 * 主动调用登录接口，扩展字段用于不同渠道志接不同的功能
	 */
	@Override
	public void loginCustom(String customParams) {}

	/**
	 * User的接口：logout
	 * 主动调用登出接口
	 */
	@Override
	public void logout() {}

	/**
	 * User的接口：switchLogin
	 * 主动调用切换登出并登录接口
	 */
	@Override
	public void switchLogin() {}

	/**
	 * Real-name, anti-addiction, float window, gift code and game center calls also default to no
	 * action.
	 */
	@Override
	public void realNameRegister() {}

	@Override
	public void queryAntiAddiction() {
		
	}
	@Override
	public void showSdkFloatWindow() {}

	@Override
	public void hideSdkFloatWindow() {}


	/**
	 * User的接口：submitExtraData
	 * 主动调用提交扩展数据接口
	 */
	@Override
	public void submitExtraData(UserExtraData data) {
	}

	/**
	 * User数据：enterGame
	 * 主动调用进入游戏时扩展数据接口
	 */
	@Override
	public void enterGame(UserExtraData data){};

	/**
	 * User的数据：createRole
	 * 主动调用创建新角色时扩展数据接口
	 */
	@Override
	public void createRole(UserExtraData data){};

	/**
	 * User的数据：exit
	 * 主动调用退出游戏时扩展数据接口
	 */
	@Override
	public void exit(){};

	/**
	 * 调用展示渠道的账号中心
	 * @return 是否支持渠道账号中心
	 */
	@Override
	public boolean showAccountCenter() {
		// Returning false reports that no channel account center is available unless a subclass
		// overrides this.
		return false;
	}

	@Override
	public void postGiftCode(String giftCode) {
		
	}

	@Override
	public void goToChannelGameCenter(Activity activity){
		
	}

}

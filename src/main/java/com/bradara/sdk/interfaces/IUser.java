/*
 * User-account plugin contract, tagged as plugin type 1. Through IPlugin, callers can first check
 * isSupportMethod before calling methods a channel may not have. It covers login, logout, account
 * switching, anti-addiction, real-name, account center, gift codes, the float window and role-data
 * uploads.
 */
package com.bradara.sdk.interfaces;

import com.bradara.sdk.bean.UserExtraData;

public abstract interface IUser extends IPlugin
{
	int PLUGIN_TYPE = 1;

	/**
	 * 登陆接口
	 */
	void login();

	/**
	 * 退出接口
	 */
	void exit();

	/**
	 * 登出接口
	 */
	void logout();

	/**
	 * 交换账号接口
	 */
	void switchLogin();

	/**
	 * 查询防沉迷接口
	 */
	void queryAntiAddiction();

	/**
	 * 实名制接口
	 */
	void realNameRegister();

	/**
	 * 用户中心接口
	 */
	boolean showAccountCenter();

	void loginCustom(String mFullland);

	/**
	 * 礼包兑换接口
	 */
	void postGiftCode(String code);

	/**
	 * 显示SDK个人中心接口
	 */
	void showSdkFloatWindow();

	/**
	 * 隐藏SDK个人中心接口
	 */
	void hideSdkFloatWindow();

	void submitExtraData(UserExtraData data);

	/**
	 * 进入游戏 和游戏角色升级上传
	 */
	void enterGame(UserExtraData data);

	/**
	 * 创建角色 上传
	 */
	void createRole(UserExtraData data);

	//65平台返回uid
	String get65Uid();
}

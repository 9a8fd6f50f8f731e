/*
 * Top-level SDK contract: init takes an Activity and an ISdkListener, then login, logout, pay,
 * float button show and hide, restart and game-data upload follow.
 */
package com.bradara.sdk.interfaces;

import android.app.Activity;

import com.bradara.sdk.bean.GameData;
import com.bradara.sdk.bean.PayParams;

public interface IGameSDK
{
	/** SDK初始化 */
	void init(Activity activity, final ISdkListener sdkListener);

	/** 登陆 */
	void login();

	/** 登出 */
	void logout();

	/** 支付 */
	void pay(Activity activity, PayParams payParams);

	/** 启动悬浮窗 */
	void showFloatButton(Activity activity);

	/** 关闭悬浮窗 */
	void hideFloatButton();

	/** sdk重启 */
	void restart();

	/** 上传数据 */
	void uploadGameData(GameData data);
}

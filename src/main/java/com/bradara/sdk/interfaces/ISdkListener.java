/*
 * Callbacks to the game for SDK events: init, login, logout, account switch, payment,
 * anti-addiction query and first visibility. Several of them carry an error code and a message.
 */
package com.bradara.sdk.interfaces;

public interface ISdkListener
{
	/** sdk初始化回调 */
	public void onInitCallback(int errorCode, String msg);

	/** sdk登陆回调 */
	public void onLoginCallback();

	/** sdk登出回调 */
	public void onLogoutCallback(int errorCode, String msg);

	/** 切换账号回调 */
	public void onSwitchAccountCallback();

	/** sdk支付回调 */
	public void onPayCallback(String msg);

	/** 查询防沉迷回调 */
	public void onqueryAntiAddictionCallback(int errorCode, String msg);

	/** 游戏第一次可见回调 **/
	public void onTTResightCallback();
}

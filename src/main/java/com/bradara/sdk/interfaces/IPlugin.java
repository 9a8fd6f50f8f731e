package com.bradara.sdk.interfaces;

/**
 * Check isSupportMethod before calling an optional method.
 */
public abstract interface IPlugin {
	/**
	 * 判断渠道是否支持某项功能，若不支持则返回false,支持则返回true 该方法的主要作用是为了规避一些有些接口并不是所有渠道都有的
	 * 调用前先用该方法判断可以有效避免崩溃
	 * 
	 * @param userMethodName
	 *            方法名
	 * @return 是否支持该方法
	 */
	boolean isSupportMethod(String userMethodName);
}

/*
 * Payment plugin contract, tagged as plugin type 2, that takes a PayParams.
 */
package com.bradara.sdk.interfaces;

import com.bradara.sdk.bean.PayParams;

public abstract interface IPay extends IPlugin
{
	int PLUGIN_TYPE = 2;

	/**
	 * 支付接口
	 */
	void pay(PayParams payParams);
}

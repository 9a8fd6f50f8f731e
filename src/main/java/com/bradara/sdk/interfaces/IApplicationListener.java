/*
 * Declares Application-level hooks for creation, base-context attach, configuration change and
 * termination.
 */
package com.bradara.sdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener
{
	void onProxyCreate();

	void onProxyAttachBaseContext(Context base);

	void onProxyConfigurationChanged(Configuration newConfig);

	void onTerminate();
}

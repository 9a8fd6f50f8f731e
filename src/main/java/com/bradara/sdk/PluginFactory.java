package com.bradara.sdk;

import android.content.Context;
import android.util.Log;

import com.bradara.sdk.bean.SDKParams;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads the SDK settings (assets/sdk_config.properties) and the URL settings
 * (assets/sdk_url.properties) that ship with the app.
 */
public class PluginFactory {

	private static final String TAG = "PluginFactory";
	private static final String SDK_CONFIG_FILE = "sdk_config.properties";
	private static final String URL_CONFIG_FILE = "sdk_url.properties";

	private static PluginFactory instance;

	public static PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	public SDKParams getSDKParams(Context context) {
		return new SDKParams(readProperties(context, SDK_CONFIG_FILE));
	}

	/**
	 * The SDK settings with aid set to the channel id the SDK was started with.
	 */
	public SDKParams getSDKParams(Context context, String aid) {
		SDKParams params = getSDKParams(context);
		params.put("aid", aid);
		return params;
	}

	public SDKParams getUrlSDKParams(Context context) {
		return new SDKParams(readProperties(context, URL_CONFIG_FILE));
	}

	private Properties readProperties(Context context, String fileName) {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(fileName);
			try {
				properties.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "cannot read " + fileName + ": " + e);
		}
		return properties;
	}
}

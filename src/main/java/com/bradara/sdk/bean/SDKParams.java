package com.bradara.sdk.bean;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Settings map (what PluginFactory reads from assets/sdk_config.properties and sdk_url.properties).
 * SDKParams(Properties) copies every key (values trimmed);
 * contains(key); getString(key): the value or null; getInt(key): the number or 0;
 * getBoolean(key): true only for "true" (any case); put(key, value).
 * com.belvenor.sdk.SDKParams is a thin subclass with the same constructor.
 */
public class SDKParams {

	private final Map<String, String> configs = new HashMap<String, String>();

	public SDKParams(Properties properties) {
		for (String key : properties.stringPropertyNames()) {
			configs.put(key, properties.getProperty(key).trim());
		}
	}

	public boolean contains(String key) {
		return configs.containsKey(key);
	}

	public void put(String key, String value) {
		configs.put(key, value);
	}

	public String getString(String key) {
		return configs.get(key);
	}

	public int getInt(String key) {
		try {
			return Integer.parseInt(configs.get(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(configs.get(key));
	}
}

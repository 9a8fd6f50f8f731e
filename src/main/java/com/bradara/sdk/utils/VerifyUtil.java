package com.bradara.sdk.utils;

import android.content.Context;

import com.belvenor.sdk.utils.OtherUtil;
import com.belvenor.sdk.utils._65HttpUtils;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public class VerifyUtil {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** Eight random digits. */
	public static String getRandomeNumber() {
		StringBuilder sb = new StringBuilder(8);
		for (int i = 0; i < 8; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	public static String getVersionName(Context context) {
		return OtherUtil.getVersionName(context);
	}

	public static int getVersionCode(Context context) {
		return OtherUtil.getVersionCode(context);
	}

	/**
	 * The url with the parameters appended as a UTF-8 encoded query string.
	 */
	public static String hashMapTOgetParams(Map<String, ?> params, String url) {
		try {
			String query = _65HttpUtils.encodeParams(params);
			if (query.length() == 0) {
				return url;
			}
			return url + (url.contains("?") ? "&" : "?") + query;
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * A page of the account centre opened for the signed-in account: the url with the game id and
	 * the account's uid, sub uid and access token appended; null stays null.
	 */
	public static String installUrl(Context context, String url) {
		if (url == null) {
			return null;
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("gid", com.bradara.sdk.PluginFactory.getInstance().getSDKParams(context).getString("GameID"));
		params.put("uid", SharedPreferencesHelper.getInstance().getAccountUid(context));
		params.put("sub_uid", SharedPreferencesHelper.getInstance().getAccountSubUid(context));
		params.put("access_token", SharedPreferencesHelper.getInstance().getAccountToken(context));
		return hashMapTOgetParams(params, url);
	}
}

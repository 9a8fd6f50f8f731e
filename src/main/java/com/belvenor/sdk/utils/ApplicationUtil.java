/*
 * Returns a device id, preferring the one saved in preferences. When none is saved it reads
 * ANDROID_ID, uses a fixed string if that is empty, saves the result and returns it, so later
 * calls come straight from preferences.
 */
package com.belvenor.sdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class ApplicationUtil {
	public static String getIMEI(Context context)
	{
		//从SharePreference取设备标识
		String imei = SharedPreferencesHelper.getInstance().getEquimentIdfaORimei(context);
		if (TextUtils.isEmpty(imei))
		{
			//用ANDROID_ID作为设备标识
			try{
				String androidId =Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (TextUtils.isEmpty(androidId))
				{
					androidId = "00000000-0000-0000-0000-000000000000";
				}

				SharedPreferencesHelper.getInstance().setEquimentIdfaORimei(context,androidId);
				return androidId;
			}catch (Exception e){
				e.printStackTrace();

				// If the first read throws, this path reads ANDROID_ID again and saves whatever it
				// returns, without the empty-value check.
				String androidId =Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				SharedPreferencesHelper.getInstance().setEquimentIdfaORimei(context,androidId);
				return androidId;
			}


		}else{
			return imei;
		}
	}
}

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
				String ZS_ANDROID_ID =Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (TextUtils.isEmpty(ZS_ANDROID_ID))
				{
					ZS_ANDROID_ID = "00000000-0000-0000-0000-000000000000";
				}

				SharedPreferencesHelper.getInstance().setEquimentIdfaORimei(context,ZS_ANDROID_ID);
				return ZS_ANDROID_ID;
			}catch (Exception e){
				e.printStackTrace();

				String ZS_ANDROID_ID =Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				SharedPreferencesHelper.getInstance().setEquimentIdfaORimei(context,ZS_ANDROID_ID);
				return ZS_ANDROID_ID;
			}


		}else{
			return imei;
		}
	}
}

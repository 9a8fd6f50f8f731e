package com.bradara.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.bradara.sdk.GameSDK;

/**
 * The carrier of the SIM in the device the SDK runs on.
 */
public class OperatorUtils {

	/**
	 * 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 none of them (or no SIM), from the SIM's
	 * MCC+MNC.
	 */
	public static int getCellularOperatorType() {
		Context context = GameSDK.getInstance().getContext();
		TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm == null ? null : tm.getSimOperator();
		if (operator == null) {
			return 0;
		}
		switch (operator) {
			case "46000":
			case "46002":
			case "46004":
			case "46007":
			case "46008":
			case "46013":
				return 1;
			case "46001":
			case "46006":
			case "46009":
			case "46010":
				return 2;
			case "46003":
			case "46005":
			case "46011":
			case "46012":
				return 3;
			default:
				return 0;
		}
	}
}

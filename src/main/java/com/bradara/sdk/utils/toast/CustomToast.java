package com.bradara.sdk.utils.toast;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

	/**
	 * Shows the message for about the given number of seconds: the long toast from 3 seconds on,
	 * the short one below.
	 */
	public static void showToast(Context context, String message, int seconds) {
		Toast.makeText(context, message, seconds >= 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}

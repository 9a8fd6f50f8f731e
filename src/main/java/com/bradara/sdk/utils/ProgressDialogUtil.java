package com.bradara.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ProgressDialogUtil {

	/**
	 * An information dialog; a button shows only when its text is given, the icon only when it is
	 * not 0.
	 */
	public static AlertDialog showInfoDialog(Activity activity, String title, String message, Integer iconId,
			DialogInterface.OnClickListener positiveListener, String positiveText,
			DialogInterface.OnClickListener negativeListener, String negativeText, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setCancelable(cancelable);
		if (iconId != null && iconId != 0) {
			builder.setIcon(iconId);
		}
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, positiveListener);
		}
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}

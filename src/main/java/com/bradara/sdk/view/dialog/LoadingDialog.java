/*
 * Builds the waiting dialog's whole view in code: a padded vertical panel holding a spinning icon
 * above a line of white text. The theme and the panel background are looked up by name through
 * ResourceUtil.
 */
package com.bradara.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradara.sdk.utils.res.ResourceUtil;

/**
 * 请求进行中的等待框: 转动的图标和一行提示, 不能被用户取消, 由请求的回调关闭
 */
public class LoadingDialog extends Dialog {

	/**
	 * @param message    图标下面的提示文字
	 * @param drawableId 转动的图标
	 */
	public LoadingDialog(Context context, String message, int drawableId) {
		super(context, ResourceUtil.getStyleId(context, "xy_dialog_theme_pwd"));
		// This and the next line block the back key and taps outside, so only code can dismiss the
		// dialog.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// 16dp converted to pixels and truncated; density 2.0 gives 32.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundResource(ResourceUtil.getDrawableId(context, "xy_panel_background"));

		ImageView image = new ImageView(context);
		image.setImageResource(drawableId);
		// The pivot is at half the image's own width and height, so the icon turns in place.
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		// The linear interpolator keeps the speed even, giving one full turn per 1000 ms with no
		// easing at each repeat.
		rotate.setInterpolator(new LinearInterpolator());
		image.startAnimation(rotate);
		layout.addView(image);

		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(0xFFFFFFFF);
		// Half the padding above the text separates it from the icon; 32px padding gives 16px.
		text.setPadding(0, padding / 2, 0, 0);
		layout.addView(text);
		setContentView(layout);
	}
}

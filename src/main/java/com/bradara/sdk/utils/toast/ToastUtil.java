/*
 * Builds and shows Android toasts in several styles for the SDK's user messages. Plain messages go
 * to CustomToast or to a standard top-anchored toast, while the other methods build a custom view,
 * either in code or by inflating a layout found by name through ResourceUtil, and put it in a new
 * Toast. Each method creates its own Toast, so calls share no state and may come in any order. The
 * inflating methods need the named layout and a "tv_message" view to exist, or the lookup returns
 * nothing to write into.
 */
package com.bradara.sdk.utils.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradara.sdk.utils.CommonUtil;
import com.bradara.sdk.utils.phone.Phoneuitl;
import com.bradara.sdk.utils.res.ResourceUtil;

/**
 * Toast公用类
 */
public class ToastUtil {

	private static final String TAG = "ToastUtil";

	/***
	 * 显示信息的Toast
	 * 
	 * @param context
	 * @param message
	 */
	public static void showToast(Context context, String message) {
		// Hands the whole job to CustomToast, passing the number 5 through unchanged.
		CustomToast.showToast(context, message, 5);
	}

	/**
	 * Standard short toast moved to the top of the screen, 20 pixels down from the edge.
	 */
	public static void showTopToast(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, 20);// 控制toast显示的位置
		toast.show();
	}

	/**
	 * 显示自定义通行证Toast
	 * 
	 * @param activity
	 * @param message
	 */
	public static void showPassportToast(Activity activity, String message) {
		// Builds the view in code: a full-width frame 45dp tall (-1 is MATCH_PARENT), an 80x45dp
		// image on the left with margins in raw pixels, and a single-line white text centred over
		// the whole frame.
		Toast toast = new Toast(activity);
		FrameLayout frameLayout = new FrameLayout(activity);
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, CommonUtil.dip2px(
				activity, 45.0F)));

		FrameLayout.LayoutParams textParams;
		FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(CommonUtil
				.dip2px(activity, 80.0F), CommonUtil.dip2px(activity, 45.0F));
		imageParams.gravity = Gravity.CENTER_VERTICAL;
		imageParams.bottomMargin = 10;
		imageParams.topMargin = 10;
		imageParams.leftMargin = 10;
		imageParams.rightMargin = 5;
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		frameLayout.addView(imageView, imageParams);
		TextView textView = new TextView(activity);
		textView.setSingleLine();
		textView.setTextSize(14);
		textView.setTextColor(Color.WHITE);
		// Adds an ASCII comma and a greeting to the given text, so "abc" shows as "abc,欢迎您回来！".
		textView.setText(message + "," + "欢迎您回来！");
		textView.setGravity(Gravity.CENTER);
		// The text is as wide as the screen in pixels from Phoneuitl and fills the frame's height,
		// so it centres across the full width on top of the image.
		textParams = new FrameLayout.LayoutParams(Phoneuitl
				.getWpixels(activity), FrameLayout.LayoutParams.FILL_PARENT);
		textParams.gravity = Gravity.CENTER;
		frameLayout.addView(textView, textParams);

		toast.setView(frameLayout);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 显示自定义登录成功的Toast
	 *  
	 * @param context
	 * @param message
	 */
	public static void showLoginToast(Context context, String message) {
		// Inflates the "xy_login_toast" layout with no parent and writes into its "tv_message"
		// view, adding a full-width comma and a greeting after the message.
		Toast toast = new Toast(context);
		// 引入要用的布局文件
		View view = LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context, "xy_login_toast"), null);
		// 得到布局文件中的控件
		TextView tv = (TextView) view.findViewById(ResourceUtil.getId(
						context, "tv_message"));
		tv.setText(message + "，" + "欢迎进入游戏！");
		toast.setView(view);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
/**
 * 显示用户名和密码已保存的提示
 * @param context
 * @param message
 */
	public static void showUserInfoToast(
			Context context, String message) {
		
		// Same inflate-and-fill steps on the "xy_showinfo_toast" layout, but the text is fixed,
		// and the toast sits at the bottom, 240 pixels up, and shows for the long duration.
		Toast toast = new Toast(context);
		// 引入要用的布局文件
		View view = LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context, "xy_showinfo_toast"), null);
		// 得到布局文件中的控件
		TextView tv = (TextView) view.findViewById(ResourceUtil.getId(
						context, "tv_message"));
		tv.setText("用户名和密码已保存在相册中");
		toast.setView(view);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 240);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Reuses the login toast layout and position but shows the text exactly as given, with no
	 * greeting added, for the long duration.
	 */
	public static void otherToast(Context context, String info) {
		Toast toast = new Toast(context);
		// 引入要用的布局文件
		View view = LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context, "xy_login_toast"), null);
		// 得到布局文件中的控件
		TextView tv = (TextView) view.findViewById(ResourceUtil.getId(context,
				"tv_message"));
		tv.setText(info);
		toast.setView(view);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

}

/*
 * Builds StateListDrawables that pair a normal image with a pressed or checked one, from Bitmaps,
 * Drawables or resource IDs. StateListDrawable shows the first state set that matches the view's
 * current state, in the order the sets were added. So each builder adds its specific state first
 * and the empty set, which matches every state, last as the default.
 */
package com.bradara.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 图标选择器
 */
public class ImageSelector {

	/**
	 * 创建一个新的选择器
	 */
	public static StateListDrawable newSelector(Context context, Bitmap normal,
			Bitmap pressed) {
		// The pressed image shows only while the view is both pressed and enabled; a pressed but
		// disabled view shows the normal image.
		StateListDrawable bg = new StateListDrawable();
		// 背景图片
		BitmapDrawable draw_nl = new BitmapDrawable(context.getResources(),
				normal);
		// 按下的图片
		BitmapDrawable draw_sl = new BitmapDrawable(context.getResources(),
				pressed);

		bg.addState(
				new int[] { android.R.attr.state_pressed,
						android.R.attr.state_enabled }, draw_sl); // PRESSED
		bg.addState(new int[] {}, draw_nl); // DEFAULT
		return bg;
	}

	// 悬浮按钮的选择器
	public static StateListDrawable floatButtonSelector(Context context,
			Drawable normal, Drawable pressed) {
		StateListDrawable bg = new StateListDrawable();
		// 按下的图片
		bg.addState(
				new int[] { android.R.attr.state_pressed,
						android.R.attr.state_enabled }, pressed); // PRESSED
		bg.addState(new int[] {}, normal); // DEFAULT
		return bg;
	}

	/**
	 * 创建一个新的选择器
	 */
	public static StateListDrawable newSelector2(Context context,
			Drawable normal, Drawable pressed) {
		StateListDrawable bg = new StateListDrawable();
		// 按下的图片
		bg.addState(
				new int[] { android.R.attr.state_pressed,
						android.R.attr.state_enabled }, pressed); // PRESSED
		bg.addState(new int[] {}, normal); // DEFAULT
		return bg;
	}

	/**
	 * A resource ID of -1 stands for no image and adds a null drawable for that state. The pressed
	 * image needs pressed, enabled and checked all at once. If the empty set came first it would
	 * match every state and the pressed image would never show.
	 */
	public static StateListDrawable newSelector(Context context, int normal,
			int pressed) {
		StateListDrawable bg = new StateListDrawable();
		Drawable normalDrawable = normal == -1 ? null : context.getResources()
				.getDrawable(normal);
		Drawable pressedDrawable = pressed == -1 ? null : context.getResources()
				.getDrawable(pressed);

		/* 注意这里的顺序一定不能变,否则无法达到想要的效果 */
		bg.addState(
				new int[] { android.R.attr.state_pressed,
						android.R.attr.state_enabled,
						android.R.attr.state_checked }, pressedDrawable); // PRESSED
		bg.addState(new int[] {}, normalDrawable); // DEFAULT
		return bg;
	}

	/**
	 * 添加radiobutton的选择器
	 */
	public static StateListDrawable radioSelector(Context context,
			Bitmap unchecked, Bitmap checked) {
		StateListDrawable bg = new StateListDrawable();
		// 未选中的图片
		BitmapDrawable draw_nl = new BitmapDrawable(context.getResources(),
				unchecked);
		// 选中的图片
		BitmapDrawable draw_sl = new BitmapDrawable(context.getResources(),
				checked);
		// Matches on checked alone, so a checked but disabled button still shows the checked
		// image.
		bg.addState(new int[] { android.R.attr.state_checked }, draw_sl);
		bg.addState(new int[] {}, draw_nl); // DEFAULT
		return bg;
	}

	/**
	 * 添加radiobutton的选择器
	 */
	public static StateListDrawable radioSelectorDrawable(Context context,
			Drawable unchecked, Drawable checked) {
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_checked }, checked);
		bg.addState(new int[] {}, unchecked); // DEFAULT
		return bg;
	}

	/**
	 * As in the int version of newSelector, -1 for either ID means no drawable for that state.
	 */
	public static StateListDrawable radioSelector(Context context, int unchecked,
			int checked) {
		StateListDrawable bg = new StateListDrawable();
		Drawable draw_nl = unchecked == -1 ? null : context.getResources()
				.getDrawable(unchecked);
		Drawable draw_sl = checked == -1 ? null : context.getResources()
				.getDrawable(checked);
		bg.addState(new int[] { android.R.attr.state_checked }, draw_sl);
		bg.addState(new int[] {}, draw_nl); // DEFAULT
		return bg;
	}

}

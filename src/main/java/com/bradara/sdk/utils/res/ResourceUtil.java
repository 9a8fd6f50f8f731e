/*
 * Each typed getter passes a fixed resource type to one name lookup against the app's own package.
 * A name only resolves if a resource of that type exists in the app.
 */
package com.bradara.sdk.utils.res;

import android.content.Context;

/**
 * Resources looked up by name in the app's own package.
 */
public class ResourceUtil {

	private static int getIdentifier(Context context, String name, String type) {
		// Returns 0 when no resource of that name and type exists. Callers receive 0 rather than
		// an exception.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getColorId(Context context, String name) {
		return getIdentifier(context, name, "color");
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	/** Screen width in pixels. */
	public static int getWidth(Context context) {
		// Width in the current orientation, so the value changes when the screen rotates.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}

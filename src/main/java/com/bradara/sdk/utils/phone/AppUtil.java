package com.bradara.sdk.utils.phone;

import android.graphics.Bitmap;
import android.os.Environment;

import java.util.HashMap;

public class AppUtil {

	private static final HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	/** The device's shared download directory. */
	public static String getDownsPath() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
	}

	/** Icons already decoded and scaled, by name. */
	public static HashMap<String, Bitmap> getBitmapCache() {
		return bitmapCache;
	}
}

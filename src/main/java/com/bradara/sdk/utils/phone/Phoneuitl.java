package com.bradara.sdk.utils.phone;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;

/**
 * Device and screen facts the SDK and the framework report or lay out with.
 */
public class Phoneuitl {

	/**
	 * Compares dotted versions part by part as numbers ("1.10" > "1.9"; a missing or non-numeric
	 * part counts as 0): 1 when version1 is newer, -1 when older, 0 when equal.
	 */
	public static int compareVersion(String version1, String version2) {
		String[] parts1 = version1 == null ? new String[0] : version1.trim().split("\\.");
		String[] parts2 = version2 == null ? new String[0] : version2.trim().split("\\.");
		int length = Math.max(parts1.length, parts2.length);
		for (int i = 0; i < length; i++) {
			long n1 = i < parts1.length ? leadingNumber(parts1[i]) : 0;
			long n2 = i < parts2.length ? leadingNumber(parts2[i]) : 0;
			if (n1 != n2) {
				return n1 > n2 ? 1 : -1;
			}
		}
		return 0;
	}

	private static long leadingNumber(String part) {
		int end = 0;
		while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
			end++;
		}
		return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getPhoneManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getAppName(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			return pm.getApplicationLabel(info).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** True when the package is installed on the device. */
	public static boolean checkPackInfo(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void copyContent(Context context, String content) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("content", content));
	}

	public static boolean checkIsRunningInEmulator(Context context) {
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
				|| "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)
				|| Build.PRODUCT.startsWith("sdk");
	}

	/** The SIM's operator name, empty without a SIM. */
	public static String getProvidersName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getSimOperatorName();
		return name == null ? "" : name;
	}

	private static WifiInfo getWifiInfo(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi == null ? null : wifi.getConnectionInfo();
	}

	public static String getLocalMacAddress(Context context) {
		WifiInfo info = getWifiInfo(context);
		return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
	}

	/** The Wi-Fi IPv4 address as a.b.c.d. */
	public static String getIpAddress(Context context) {
		WifiInfo info = getWifiInfo(context);
		int ip = info == null ? 0 : info.getIpAddress();
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	/** Screen size in pixels as width*height. */
	public static String getDisplayScreenResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static int getWpixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHpixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** {width, height} in pixels of the screen the window shows on. */
	public static int[] getScreenWidthHeight(Window window) {
		DisplayMetrics dm = window.getContext().getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * Scales an icon to the screen: mode 1 (a downloaded image, which carries no density) by the
	 * screen density, mode 2 (a packaged drawable, already scaled by the resources) as it is.
	 */
	public static Bitmap bitmapAdaptive(Context context, Bitmap bitmap, int mode) {
		if (bitmap == null || mode != 1) {
			return bitmap;
		}
		float density = context.getResources().getDisplayMetrics().density;
		int width = Math.max(1, Math.round(bitmap.getWidth() * density));
		int height = Math.max(1, Math.round(bitmap.getHeight() * density));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}

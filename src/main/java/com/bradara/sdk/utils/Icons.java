/*
 * Unpacks a downloaded icon zip into a directory and loads icon bitmaps by name, preferring files
 * on disk and falling back to the app's drawable resources. Every lookup by icon name reads from
 * the static savePath, which unzip repoints to the last directory entry it extracts, so unzip must
 * run first for extracted icons to be found. Names are rewritten before lookup: type 1 asks for a
 * selected variant, and resource fallbacks drop the extension and gain a "fy_d_" or "fy_d_new_"
 * prefix. getIconsFromScreen also scales the bitmaps it loads and caches those read from disk in a
 * map shared through AppUtil.
 */
package com.bradara.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bradara.sdk.utils.log.LogHelper;
import com.bradara.sdk.utils.phone.AppUtil;
import com.bradara.sdk.utils.phone.FileUtil;
import com.bradara.sdk.utils.phone.Phoneuitl;
import com.bradara.sdk.utils.res.ResourceUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 加载图标
 */
public class Icons {

	/**
	 * Created when the class loads, so getInstance normally returns this object without entering
	 * the synchronized block.
	 */
	private static Icons instance = new Icons();
	private static final String TAG = "Icons";
	private static final int BUFFER = 4096;
	/**
	 * Shared by all name-based lookups; starts as the downloads path plus "/icons/" and is
	 * overwritten by unzip whenever it meets a directory entry.
	 */
	private static String savePath =  AppUtil.getDownsPath() + "/icons/";

	private Icons() {
	}

	public static Icons getInstance() {
		if (instance == null) {
			synchronized (Icons.class) {
				if (instance == null) {
					instance = new Icons();
				}
			}
		}
		return instance;
	}

	/**
	 * 提取文件名
	 */
	private static String getFileName(String url) {
		// With no slash, lastIndexOf gives -1 and the whole string is kept; "a/b.png" gives
		// "b.png", while a trailing slash gives "" and so null.
		String cdFileName = url.substring(url.lastIndexOf('/') + 1);
		if (cdFileName == null || "".equals(cdFileName.trim())) {
			return null;
		}
		return cdFileName;
	}

	/**
	 * 解压zip
	 * 
	 * @param iconsZipUrl
	 *            保存路径
	 * @param iconsUrl
	 *            解压路径
	 */
	public static boolean unzip(String iconsZipUrl, String iconsUrl,
			String fileName) {
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		ZipFile zipFile = null;
		// Joined without a separator, so iconsZipUrl must end with one; the same holds for
		// iconsUrl, which is joined to each entry name.
		String zipUrl = iconsZipUrl + fileName;
		try {
			zipFile = new ZipFile(zipUrl);
			Enumeration<?> files = zipFile.entries();
			while (files.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) files.nextElement();

				if (entry.isDirectory()) {
					if(entry.getName().contains("_MACOSX")){
						continue;
					}
					// entryFile throws for an entry that would land outside iconsUrl, which ends
					// the extraction through the catch below with false. With iconsUrl "/d/" and
					// entry "icons/", savePath becomes "/d/icons/"; if the zip holds several
					// directories, the last one wins.
					entryFile(iconsUrl, entry.getName()).mkdirs();
					// 图标目录指向解压出的目录
					savePath = iconsUrl + entry.getName();
					continue;
				}
				// A stream is opened for every file entry, including skipped "_MACOSX" ones; each is
				// closed once its entry is done.
				bis = new BufferedInputStream(zipFile.getInputStream(entry));
				if(!entry.getName().contains("_MACOSX")){
					File f = entryFile(iconsUrl, entry.getName());
					File parentDir = f.getParentFile();
					if (parentDir != null && !parentDir.exists()) {
						parentDir.mkdirs();
					}
					// FileOutputStream truncates an existing file anyway, so an icon already on
					// disk is replaced by the zip's copy.
					if (!f.exists()) {
						f.createNewFile();
					}
					fos = new FileOutputStream(f);
					bos = new BufferedOutputStream(fos, BUFFER);
					int count;
					byte data[] = new byte[BUFFER];
					while ((count = bis.read(data, 0, BUFFER)) != -1) {
						bos.write(data, 0, count);
					}
					bos.flush();
					bos.close();
				}
				bis.close();
			}
			bos.close();
			bis.close();
			zipFile.close();
			return true;
		} catch (Exception e) {
			LogHelper.i(TAG, "解压icon.zip失败");
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
				if (bis != null) {
					bis.close();
				}
				if (zipFile != null) {
					zipFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析压缩包条目对应的目标文件，确保位于解压目录内
	 */
	private static File entryFile(String baseDir, String entryName)
			throws IOException {
		// Canonical paths resolve ".." and links, so "/d/" with entry "../x" becomes "/x" and is
		// rejected.
		File target = new File(baseDir + entryName);
		String base = new File(baseDir.isEmpty() ? "." : baseDir)
				.getCanonicalPath();
		String path = target.getCanonicalPath();
		// Appending the separator keeps a sibling such as "/d2/f" from passing as inside "/d"; an
		// empty baseDir is checked against the current directory.
		if (!path.equals(base) && !path.startsWith(base + File.separator)) {
			throw new IOException("Zip entry outside target dir: " + entryName);
		}
		return target;
	}

	/**
	 * 获取图标
	 * 
	 * @param name
	 *            图片名称
	 */
	public Bitmap getIcons(Context context,String name, int type) {
		InputStream in = null;
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		if (type == 1) {
			// getSelectName turns "a.png" into "a_s.png" and a name without a dot "a" into "a_s".
			name = getSelectName(name);
		}
		// If the file exists but cannot be decoded, the method returns null rather than trying the
		// drawable resources.
		File file = new File(savePath + name);
		if (file.exists()) {
			try {
				in = new FileInputStream(file);
				byte[] result = FileUtil.readInputStream(in);
				Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0,
						result.length);
				if (bitmap != null) {
					return bitmap;
				}
			} catch (FileNotFoundException e) {
				LogHelper.i(TAG, "获取图片失败");
				e.printStackTrace();
			}
		} else {
			// Resource names carry no extension: "a.png" becomes "fy_d_a", and a name already
			// containing "fy_d_" keeps only its part before the first dot.
			name = deleteIconSuffix(name);
			return BitmapFactory.decodeResource(context.getResources(),
					ResourceUtil.getDrawableId(context, name));
		}
		return null;
	}
	
	/**
	 * 获取适配屏幕的图标
	 * 
	 * @param name
	 *            图片名称
	 */
	public Bitmap getIconsFromScreen(Context context,String name, int type) {
		InputStream in = null;
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		if (type == 1) {
			name = getSelectName(name);
		}
		// Keyed by the name after the type 1 rewrite; only bitmaps read from disk are stored, so
		// resource fallbacks are decoded and scaled on every call.
		HashMap<String, Bitmap> map = AppUtil.getBitmapCache();
		if(map.containsKey(name)){
			return map.get(name);
		}
		File file = new File(savePath + name);
		if (file.exists()) {
			try {
				in = new FileInputStream(file);
				byte[] result = FileUtil.readInputStream(in);
				Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0,
						result.length);
				if (bitmap != null) {
 					// Bitmaps from disk are scaled with mode 1 and resource bitmaps with mode 2.
 					bitmap = Phoneuitl.bitmapAdaptive(context, bitmap, 1);
					map.put(name, bitmap);
					return bitmap;
				}
			} catch (FileNotFoundException e) {
				LogHelper.i(TAG, "获取图片失败");
				e.printStackTrace();
			}
		} else {
			name = deleteIconSuffix(name);
			Bitmap  bitmap = BitmapFactory.decodeResource(context.getResources(),
					ResourceUtil.getDrawableId(context, name));
			return Phoneuitl.bitmapAdaptive(context, bitmap, 2);
		}
		return null;
	}
	
	
	/**
	 * Always loads from drawable resources. With type 1, "a.png" becomes "fy_d_new_s_a", which
	 * already contains "fy_d_new_" and so passes the next step unchanged; otherwise it becomes
	 * "fy_d_new_a".
	 */
	public Bitmap getIconsFromDrawable(Context context,String name, int type) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		if (type == 1) {
			name = getSelectName2(name);
		}
		name = deleteIconSuffix2(name);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				ResourceUtil.getDrawableId(context, name));
		return Phoneuitl.bitmapAdaptive(context, bitmap, 2);
	}

	/**
	 * 获取图片
	 */
	public Bitmap getIcons(String imagePath) {
		// Takes a full file path rather than a name under savePath, and has no resource fallback.
		InputStream in = null;
		if (TextUtils.isEmpty(imagePath)) {
			return null;
		}
		File file = new File(imagePath);
		if (file.exists()) {
			try {
				in = new FileInputStream(file);
				byte[] result = FileUtil.readInputStream(in);
				Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0,
						result.length);
				if (bitmap != null) {
					return bitmap;
				}
			} catch (FileNotFoundException e) {
				LogHelper.i(TAG, "获取图片失败");
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 添加中间态
	 */
	private String getSelectName2(String name) {
		// Splitting on a literal dot keeps only the first segment, so "a.b.png" yields "a".
		String names[] = name.split("\\.");
		String temp = null;
		if (names[0].contains("fy_d_new_s_")) {
			temp = names[0];
		} else {
			temp = "fy_d_new_s_" + names[0];
		}
		name = temp;
		return name;
	}

	/**
	 * 添加中间态
	 */
	private String getSelectName(String name) {
		String names[] = name.split("\\.");
		// Only the first two segments are used, so "a.b.png" becomes "a_s.b".
		String temp = names.length > 1 ? names[0] + "_s" + "." + names[1] : names[0] + "_s";
		name = temp;
		if (name == null || "".equals(name.trim())) {
			return null;
		}
		return name;
	}

	private String deleteIconSuffix(String name) {
		String names[] = name.split("\\.");
		String temp = null;
		// Uses contains, not startsWith, so a name with "fy_d_" anywhere in its first segment is
		// left unprefixed.
		if (names[0].contains("fy_d_")) {
			temp = names[0];
		}else {
			temp = "fy_d_" + names[0];
		}
		name = temp;
		return name;
	}
	
	
	private String deleteIconSuffix2(String name) {
		String names[] = name.split("\\.");
		String temp = null;
		if (names[0].contains("fy_d_new_")) {
			temp = names[0];
		}else {
			temp = "fy_d_new_" + names[0];
		}
		name = temp;
		return name;
	}

}

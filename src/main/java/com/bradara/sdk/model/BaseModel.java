/*
 * A HashMap from string keys to values that serializes itself as JSON text and bytes. It builds a
 * storage path from a prefix plus the lowercase MD5 of a file name. Subclasses supply initMap, and
 * getPath reads the prefix and name that setPath stored.
 */
package com.bradara.sdk.model;

import android.text.TextUtils;

import com.bradara.sdk.utils.MD5Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel extends HashMap<String, Object> {
	private static final long serialVersionUID = -4829792410212552384L;
	public static final String VERSION = "version";
	public static final String DEBUG = "debug";
	private String debug;
	private String mPath;
	private String mFileName;

	public BaseModel(String temp) {
	}

	protected abstract void initMap();

	protected void setPath(String path, String fileName) {
		mPath = path;
		mFileName = fileName;
	}

	@Override
	public String toString() {
		// An empty map yields {}. Otherwise each entry is put into a JSONObject, and any entry
		// that JSONObject rejects is logged and left out of the result.
		String str = "{}";
		if (!isEmpty()) {
			JSONObject obj = new JSONObject();
			Set<?> set = entrySet();
			Iterator<?> i = set.iterator();
			while (i.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) i.next();
				String key = entry.getKey();
				Object value = entry.getValue();
				try {
					obj.put(key, value);
				} catch (JSONException jsonException) {
					jsonException.printStackTrace();
				}
			}
			str = obj.toString();
		}
		return str;
	}

	public byte[] getBytes() {
		byte[] bs = null;
		String str = this.toString();
		if (!TextUtils.isEmpty(str)) {
			// Encodes with the platform default charset. Since toString never returns empty text,
			// the result here is never null.
			bs = str.getBytes();
		}
		return bs;
	}

	public String getPath() {
		return mPath + MD5Util.getMd5(mFileName).toLowerCase(Locale.getDefault());
	}
}

/*
 * Hashes text with MD5. getMd5 returns the digits in upper case, and getMd5toLowerCase lowers that
 * same result.
 */
package com.bradara.sdk.utils;

import java.security.MessageDigest;

/**
 * MD5 of a string's UTF-8 bytes as 32 hex digits.
 */
public class MD5Util {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String getMd5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// The high nibble comes first. Masking with 0xF drops the sign bits that the shift
				// copies in from a negative byte.
				out[i * 2] = HEX[(digest[i] >> 4) & 0xF];
				out[i * 2 + 1] = HEX[digest[i] & 0xF];
			}
			return new String(out);
		} catch (Exception e) {
			// A null text also arrives here, because its NullPointerException is caught and
			// wrapped.
			throw new IllegalStateException(e);
		}
	}

	public static String getMd5toLowerCase(String text) {
		return getMd5(text).toLowerCase();
	}
}

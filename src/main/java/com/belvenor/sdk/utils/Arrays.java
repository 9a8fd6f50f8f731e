/*
 * Reports whether an array holds an element equal to a given object, giving false for a null or
 * empty array.
 */
package com.belvenor.sdk.utils;

public class Arrays {
	public static boolean contain(Object src[], Object obj) {
		if (src == null || src.length == 0) {
			return false;
		}
		for (Object element : src) {
			if (element.equals(obj)) {
				return true;
			}
		}
		return false;
	}
}

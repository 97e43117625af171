/*
 * Null-tolerant string helpers, with checkNotEmpty as the blank test shared by getFormatStr and by
 * other classes here. The rest are independent conversions and checks on names, JSON text, phone
 * numbers, bytes, separators, labels, UUIDs and HTML.
 */
package com.fenlarix.platform.tools;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class JEREHCommStrTools {

	/**
	 * "" for null, otherwise String.valueOf(o).
	 */
	public static String getFormatStr(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	/**
	 * dflt when the value is null or blank.
	 */
	public static String getFormatStr(Object o, String dflt) {
		// Whitespace-only text also counts as empty, so "  " returns dflt.
		return checkNotEmpty(o) ? String.valueOf(o) : dflt;
	}

	/**
	 * True when the value is not null and its text is not blank.
	 */
	public static boolean checkNotEmpty(Object o) {
		return o != null && String.valueOf(o).trim().length() > 0;
	}

	/**
	 * Table name from a simple class name: "_" before every upper-case letter but the first,
	 * case kept (JkLocus → Jk_Locus).
	 */
	public static String replaceXHX(String name) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (i > 0 && Character.isUpperCase(c)) {
				sb.append('_');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Parses a JSON array (text or fastjson JSONArray) into a list of cls; an empty list when
	 * there is nothing to parse or the text is not a JSON array.
	 */
	public static <T> List<T> getListByJson(Object json, Class<T> cls) {
		try {
			// getFormatStr turns null into "", and a JSONArray's String form is its JSON text, so
			// both reach parseArray as text. A null result is replaced by an empty list below.
			List<T> list = JSON.parseArray(getFormatStr(json), cls);
			if (list != null) {
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<T>();
	}

	/**
	 * type 3: a mobile number; type 2: a landline number; type 1: either.
	 */
	public static boolean checkPhoneOrMobie(String num, int type) {
		if (num == null) {
			return false;
		}
		String s = num.trim();
		// A mobile number is 11 digits starting with 1. A landline number is an optional area code
		// (0 plus 2 or 3 digits, with an optional dash) followed by 7 or 8 digits.
		boolean mobile = s.matches("1\\d{10}");
		boolean phone = s.matches("(0\\d{2,3}-?)?\\d{7,8}");
		switch (type) {
		case 2:
			return phone;
		case 3:
			return mobile;
		// Any type other than 2 or 3 accepts either form.
		default:
			return mobile || phone;
		}
	}

	/**
	 * Upper-case hex digits, two per byte, no separators.
	 */
	public static String byteToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// b & 0xFF lifts negative bytes into 0–255, so byte -1 prints "FF" rather than a
			// sign-extended value.
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Splits on the literal separator.
	 */
	public static String[] getArrayBySpilt(String s, String sep) {
		// Pattern.quote makes separators such as "|" or "." split literally instead of as regex.
		// String.split drops trailing empty strings, so "a,b,," gives two elements.
		return s.split(Pattern.quote(sep));
	}

	/**
	 * count wheel items "start", "start+1", ...
	 */
	public static String[] getChooseData(int start, int end, int count) {
		// The labels count up from start, so start 1 with count 3 gives "1", "2", "3".
		String[] data = new String[count];
		for (int i = 0; i < count; i++) {
			data[i] = String.valueOf(start + i);
		}
		return data;
	}

	/**
	 * A random UUID; without dashes when noDash is true.
	 */
	public static String createUUID(boolean noDash) {
		String uuid = UUID.randomUUID().toString();
		return noDash ? uuid.replace("-", "") : uuid;
	}

	/**
	 * The text with HTML tags removed; null for null.
	 */
	public static String getFormatStrFilterHTML(String s) {
		if (s == null) {
			return null;
		}
		// Removes everything from each < to the next >, then trims the result.
		return s.replaceAll("<[^>]*>", "").trim();
	}
}

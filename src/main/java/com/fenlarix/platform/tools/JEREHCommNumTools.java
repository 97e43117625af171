/*
 * Lenient number conversion for values of unknown type. A Number is converted directly, anything
 * else is turned into trimmed text and parsed, and any failure returns a fallback instead of
 * throwing.
 */
package com.fenlarix.platform.tools;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字工具
 */
public class JEREHCommNumTools {

	/**
	 * The value as an int; 0 for null or text that is not a number.
	 */
	public static int getFormatInt(Object o) {
		return getFormatInt(o, 0);
	}

	/**
	 * The value as an int; dflt for null or text that is not a number.
	 */
	public static int getFormatInt(Object o, int dflt) {
		// null fails instanceof and becomes the text "null", which does not parse, so null yields
		// dflt.
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		try {
			// BigDecimal accepts decimals and drops the fraction, so " 12.9 " gives 12, text that
			// Integer.parseInt would reject.
			return new BigDecimal(String.valueOf(o).trim()).intValue();
		} catch (Exception e) {
			return dflt;
		}
	}

	/**
	 * The value as a double; 0 for null or text that is not a number.
	 */
	public static double getFormatDouble(Object o) {
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		try {
			return Double.parseDouble(String.valueOf(o).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The value as a float; 0 for null or text that is not a number.
	 */
	public static float getFormatFloat(Object o) {
		if (o instanceof Number) {
			return ((Number) o).floatValue();
		}
		try {
			return Float.parseFloat(String.valueOf(o).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The number formatted with a DecimalFormat pattern such as "###.0".
	 */
	public static String getPercentageStr(double d, String pattern) {
		// DecimalFormat rounds to the pattern, so 12.34 with "###.0" gives "12.3".
		return new DecimalFormat(pattern).format(d);
	}
}

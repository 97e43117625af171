/*
 * Date helpers built on SimpleDateFormat and Calendar, using the default locale and time zone. The
 * formatting methods all route through getFormatDate, so a null Date becomes "" in every one of
 * them. Each call creates its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.fenlarix.platform.tools;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class JEREHCommDateTools {

	/**
	 * The date in the pattern; "" for null.
	 */
	public static String getFormatDate(String pattern, Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Timestamp getCurrentTimestampDate() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * "HH:mm"; "" for null.
	 */
	public static String getHHMM(Date date) {
		return getFormatDate("HH:mm", date);
	}

	/**
	 * 3 when a is later than b, 2 when equal, 1 when earlier, 0 when either does not parse.
	 */
	public static int compareDate(String a, String b, String pattern) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			int c = format.parse(a).compareTo(format.parse(b));
			// The sign of compareTo is mapped to the return codes: with pattern "HH:mm", a =
			// "10:30" and b = "09:15" give c > 0 and so 3.
			return c > 0 ? 3 : (c == 0 ? 2 : 1);
		} catch (Exception e) {
			// Any failure, including a null argument or a null pattern, yields 0.
			return 0;
		}
	}

	/**
	 * Today moved by months (negative goes back), in the pattern.
	 */
	public static String getAfterMonth(String pattern, int months) {
		Calendar c = Calendar.getInstance();
		// Calendar clamps the day to the length of the target month, so the 31st moved by one
		// month into a 30-day month lands on the 30th.
		c.add(Calendar.MONTH, months);
		return getFormatDate(pattern, c.getTime());
	}

	/**
	 * Full years from the birthday to today; 0 for null.
	 */
	public static int getAgeByBirthday(Date birthday) {
		if (birthday == null) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthday);
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		int nowMonth = now.get(Calendar.MONTH);
		int birthMonth = birth.get(Calendar.MONTH);
		// Takes one year off when this year's birthday is still ahead: born in month 5 on day 20
		// with today in month 5 on day 10, the plain year difference counts one year too many.
		if (nowMonth < birthMonth || (nowMonth == birthMonth
				&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}

	public static String getCurrentDate(String pattern) {
		return getFormatDate(pattern, new Date());
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss"; null when the text does not parse.
	 */
	public static Timestamp getTimestamp(String dateTime) {
		try {
			// The pattern is fixed, so a null string or one in any other shape ends in the catch.
			return new Timestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime());
		} catch (Exception e) {
			return null;
		}
	}
}

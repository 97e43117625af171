/*
 * Reminder timing in the single PATTERN and the default time zone. The code builds the time string
 * for today or tomorrow at a clock time, measures the wait until such a string, and schedules the
 * reminder broadcast with AlarmManager. RegisterAlarm falls back on getdelaytime when it is not
 * given a positive delay.
 */
package com.fenlarix.platform.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenlarix.common.entity.JkRemind;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 提醒时间工具
 */
public class JEREHTimeUtil {
	//提醒时间格式
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
	//提醒广播
	public static final String ALARM_ACTION = "com.jereh.jkyz.alarm";

	/**
	 * Today at hour:minute, "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getFromatTime(int hour, int minute) {
		return format(0, hour, minute);
	}

	/**
	 * Tomorrow at hour:minute, "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getNextTime(int hour, int minute) {
		return format(1, hour, minute);
	}

	private static String format(int days, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls over month and year ends, so the last day of a month plus one day
		// becomes the first day of the next month.
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		// Seconds are zeroed but milliseconds are not. The pattern has no milliseconds, so the
		// text is unaffected.
		c.set(Calendar.SECOND, 0);
		return new SimpleDateFormat(PATTERN).format(c.getTime());
	}

	/**
	 * Milliseconds from now until the time ("yyyy-MM-dd HH:mm:ss"); negative when it has passed
	 * or does not parse.
	 */
	public static long getdelaytime(String dateTime) {
		try {
			return new SimpleDateFormat(PATTERN).parse(dateTime).getTime() - System.currentTimeMillis();
		} catch (Exception e) {
			// A parse failure returns -1, which has the same sign as a time that has already
			// passed.
			return -1;
		}
	}

	/**
	 * Today's weekday, "0" for Sunday to "6" for Saturday.
	 */
	public static String getWeekOfDate() {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6.
		return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
	}

	/**
	 * Sets the reminder broadcast, which AlarmReceiver turns into AlarmActivity, replacing the one
	 * set before. delay 0 means the reminder is due at time ("yyyy-MM-dd HH:mm:ss"); otherwise
	 * delay is the wait until today's run and time is the next day's run, so a positive delay
	 * (today's run still ahead) wins.
	 */
	public static void RegisterAlarm(Context ctx, String time, JkRemind remind, long delay) {
		Intent intent = new Intent(ALARM_ACTION);
		intent.putExtra("alarmTitle", remind.getName());
		// The request code and action are always the same, so FLAG_UPDATE_CURRENT reuses one
		// PendingIntent with the new title. AlarmManager.set with an equal PendingIntent replaces
		// the earlier alarm.
		PendingIntent sender = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// With delay 0 and a time one hour ahead, the wait is 3,600,000 ms. With delay 0 and a
		// time already past, the wait is negative.
		long wait = delay > 0 ? delay : getdelaytime(time);
		// Negative waits are clamped to 0, so a past or unparsable time fires at once.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Math.max(wait, 0), sender);
	}
}

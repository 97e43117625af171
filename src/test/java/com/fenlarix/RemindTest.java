/*
 * Drives the health-reminder screens end to end. A daily reminder is first seeded straight through
 * the app's upload service. The test then adds, edits, cancels and deletes reminders through the
 * UI and checks the rows that reach the backend double. After about a minute of real time it
 * checks that exactly one alarm is scheduled for the earliest due reminder. Finally it fires that
 * alarm and checks the ringing screen starts and stops. The helpers find list rows by name and
 * derive the expected list text and trigger times from one shared `now`.
 */
package com.fenlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONArray;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.JkRemind;
import com.fenlarix.implement.plate.healthy.activity.AlarmActivity;
import com.fenlarix.implement.plate.healthy.activity.HealthyRemindActivity;
import com.fenlarix.implement.plate.healthy.service.HealthyControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.model.HysProperty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/** 健康提醒与闹铃 */
public class RemindTest extends AppTest {

	@Test
	public void remindersAddEditDeleteAndTheNextOneRingsAndStops() throws Exception {
		// `login` and `startApp` come from `AppTest`; every reminder time below is computed from
		// the `now` captured next, so the list text and alarm times stay consistent with it.
		Activity home = login(startApp(), "13800000003", "123456");
		// 昨天经应用的上传服务存下的每天提醒：喝水，定在 135 分钟后的时分（与现在的时、分都不同）
		Calendar now = Calendar.getInstance();
		Calendar water = (Calendar) now.clone();
		water.add(Calendar.MINUTE, 135);
		List<HysProperty> p = new ArrayList<HysProperty>();
		p.add(new HysProperty("table_name", "jk_remind"));
		p.add(new HysProperty("obj.user_id", UserContants.getUserInfo(home).getId()));
		p.add(new HysProperty("obj.name", "喝水"));
		p.add(new HysProperty("obj.state", 1));
		p.add(new HysProperty("obj.rate", "102002"));
		p.add(new HysProperty("obj.hour", "" + water.get(Calendar.HOUR_OF_DAY)));
		p.add(new HysProperty("obj.minute", "" + water.get(Calendar.MINUTE)));
		water.add(Calendar.DAY_OF_MONTH, -1);
		p.add(new HysProperty("obj.alarm_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(water.getTime())));
		// Seeding through the app's own service before the reminder screen opens means the list
		// starts with one row and later edits have an existing reminder to find.
		new HealthyControlService(home).submitRecode(home, p);
		home.findViewById(R.id.Imgjiankangtixing).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		ActivityController<HealthyRemindActivity> controller = Robolectric.buildActivity(HealthyRemindActivity.class, intent).setup();
		final HealthyRemindActivity remind = controller.get();

		// 名称为空不能保存
		remind.findViewById(R.id.rightBtn).performClick();
		// `next` returns the activity that `remind` just started, here the empty add form.
		Activity form = next(remind);
		form.findViewById(R.id.rightBtn).performClick();
		assertTrue(dialogText(), dialogText().contains("您有未输入的信息"));
		// 没有网络时保存：告知失败
		ShadowDialog.getLatestDialog().dismiss();
		((TextView) form.findViewById(R.id.name)).setText("吃药");
		form.findViewById(R.id.notiyrate).performClick();
		// A repeat option is picked so that only the network, not missing input, can make the next
		// save fail.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ConnectivityManager cm = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		form.findViewById(R.id.rightBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		assertTrue(dialogText(), dialogText().contains("网络连接失败"));
		shadowOf(cm).setActiveNetworkInfo(net);
		form.finish();

		// Item 0 of the repeat dialog is stored as rate 102001 and item 1 as 102002, as the
		// backend query at the end confirms.
		save(controller, remind, null, "吃药", now, 20, 0, true);
		save(controller, remind, null, "量血压", now, 10, 1, true);
		save(controller, remind, null, "散步", now, 5, 1, true);
		// 改时间；只改名不动时间的保持原来的时分；删掉一个
		save(controller, remind, "量血压", "量血压", now, 30, -1, true);
		// `setTime` is false because the form already shows the seeded hour and minute, which
		// equal `now` plus 135 minutes, so only the name changes.
		save(controller, remind, "喝水", "多喝水", now, 135, -1, false);
		ListView list = list(remind);
		// 点按、长按列表的脚部行不是提醒；长按后取消删除，提醒不变
		list.performItemClick(null, adapterCount(remind), 0);
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, adapterCount(remind), 0));
		list.getOnItemLongClickListener().onItemLongClick(list, null, position(remind, "散步"), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick();
		// After cancelling, the item still reports state "1", so the cancel did not touch it.
		assertEquals("1", ((JkRemind) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(position(remind, "散步"))).getState());
		list.getOnItemLongClickListener().onItemLongClick(list, null, position(remind, "散步"), 0);
		assertTrue(dialogText(), dialogText().contains("确认删除吗?"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		waitUntil("deleted", new Callable<Boolean>() {
			public Boolean call() {
				// Deleting removes the row from the list, yet the backend keeps it with state 0,
				// as the query below shows.
				return adapterCount(remind) == 3;
			}
		});
		int me = UserContants.getUserInfo(remind).getId();
		// Ordered by id, rows come out in creation order: the seeded reminder (now 多喝水), then 吃药,
		// 量血压, 散步.
		JSONArray rows = backend.query("SELECT name, rate, state, CONCAT(hour, ':', minute) AS at FROM jk_remind WHERE user_id = ? ORDER BY id", me);
		// fastjson prints double quotes; they are swapped for single quotes to match this literal.
		assertEquals("[{'name':'多喝水','rate':'102002','state':1,'at':'" + hm(now, 135) + "'},"
				+ "{'name':'吃药','rate':'102001','state':1,'at':'" + hm(now, 20) + "'},{'name':'量血压','rate':'102002','state':1,'at':'"
				+ hm(now, 30) + "'},{'name':'散步','rate':'102002','state':0,'at':'" + hm(now, 5) + "'}]",
				rows.toString().replace('"', '\''));

		// AlarmService 在一分钟后登记下一个到期的提醒：多喝水（每天，135分钟后）、吃药（单次，20分钟后）、量血压（每天，30分钟后）
		long end = System.currentTimeMillis() + 62000;
		// The main looper is idled for 62 s of wall time so the one-minute scheduling work can run
		// on it.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Only one alarm is registered: the next due reminder, not one per reminder.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		long pill = due(now, 20, false);
		long pressure = due(now, 30, true);
		long drink = due(now, 135, true);
		// A single-shot reminder whose time has passed today gets `Long.MAX_VALUE` from `due`, so
		// `min` skips it.
		long first = Math.min(drink, Math.min(pill, pressure));
		SimpleDateFormat minute = new SimpleDateFormat("MM-dd HH:mm");
		// The comparison is only to the minute, because `due` zeroes seconds while the app's
		// trigger time may carry them.
		assertEquals(minute.format(first), minute.format(alarm.getTriggerAtMs()));
		String title = first == drink ? "多喝水" : first == pill ? "吃药" : "量血压";
		assertEquals(title, shadowOf(alarm.operation).getSavedIntent().getStringExtra("alarmTitle"));

		// 到点：广播经 AlarmReceiver 打开 AlarmActivity，循环响铃；关闭后闹铃取消（铃声由替身媒体播放器播放）
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// 设备把闹铃意图的副本广播出去（AlarmReceiver 改的是副本）
		app.sendBroadcast(new Intent(shadowOf(alarm.operation).getSavedIntent()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent ring = shadowOf(app).getNextStartedActivity();
		// The activity is built from the intent the receiver started, so it carries the alarm
		// title.
		AlarmActivity alarmActivity = Robolectric.buildActivity(AlarmActivity.class, ring).setup().get();
		assertTrue(texts(alarmActivity.getWindow().getDecorView()).contains(title));
		MediaPlayer player = (MediaPlayer) RecordsTest.get(alarmActivity, "mediaPlayer");
		assertTrue(player.isPlaying() && player.isLooping());
		// Going back must both stop the looping player and cancel the alarm that is still
		// scheduled.
		alarmActivity.onBackPressed();
		assertFalse(player.isPlaying());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	/** 添加（editName 为空）或点开 editName 修改：名称、minutes 分钟后的时间（setTime 为 false 不动，须已是这个时间）、重复方式（rate < 0 不改），确认保存 */
	private static void save(ActivityController<?> controller, Activity remind, String editName, String name, Calendar now, int minutes,
			int rate, boolean setTime) throws Exception {
		// A null `editName` adds through the title-bar button. Otherwise the named row is clicked,
		// and `position` fails with an `AssertionError` if no row has that name.
		if (editName == null) {
			remind.findViewById(R.id.rightBtn).performClick();
		} else {
			ListView list = list(remind);
			int p = position(remind, editName);
			list.performItemClick(null, p, p);
		}
		// The form is the activity started by either click; it is `final` so the wait callback
		// below can read it.
		final Activity form = next(remind);
		((TextView) form.findViewById(R.id.name)).setText(name);
		Calendar at = (Calendar) now.clone();
		at.add(Calendar.MINUTE, minutes);
		TimePicker time = (TimePicker) form.findViewById(R.id.time);
		// When `setTime` is true, the picker is set to the hour and minute of `now` plus
		// `minutes`, for example 9:50 plus 20 gives 10:10.
		if (setTime) {
			time.setHour(at.get(Calendar.HOUR_OF_DAY));
			time.setMinute(at.get(Calendar.MINUTE));
		}
		if (rate >= 0) {
			form.findViewById(R.id.notiyrate).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(rate);
		}
		form.findViewById(R.id.rightBtn).performClick();
		// Saving always asks for confirmation first; the form finishes only after the confirm
		// button.
		assertTrue(dialogText(), dialogText().contains("确认提交吗?"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		waitUntil("saved " + name, new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		});
		// The list activity is cycled through stop and restart so that it shows the saved
		// reminder; the wait below polls until it does.
		controller.pause().stop().restart().start().resume();
		// Each list row shows the name and the time on separate lines, so the expected text joins
		// them with a newline.
		final String shown = name + "\n" + hm(now, minutes);
		final Activity r = remind;
		waitUntil("listed " + name, new Callable<Boolean>() {
			public Boolean call() {
				return RecordsTest.rows(r.getWindow().getDecorView()).toString().contains(shown);
			}
		});
	}

	private static ListView list(Activity remind) {
		return (ListView) RecordsTest.findList(remind.getWindow().getDecorView());
	}

	/**
	 * Counts only the reminder items; the adapter wrapper's own count also includes the footer.
	 */
	private static int adapterCount(Activity remind) {
		return ((HeaderViewListAdapter) list(remind).getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Returns the index of the first item with this name, which is also its list position because
	 * there are no header rows.
	 */
	private static int position(Activity remind, String name) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list(remind).getAdapter();
		for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
			if (name.equals(((JkRemind) adapter.getWrappedAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		throw new AssertionError("no reminder " + name);
	}

	/** 提醒列表显示的 时:分（1-9 补零） */
	private static String hm(Calendar now, int minutes) {
		Calendar at = (Calendar) now.clone();
		at.add(Calendar.MINUTE, minutes);
		// For example 9:05 gives "09:05". Zero is not padded, so 10:00 gives "10:0".
		return pad(at.get(Calendar.HOUR_OF_DAY)) + ":" + pad(at.get(Calendar.MINUTE));
	}

	private static String pad(int v) {
		return v > 0 && v < 10 ? "0" + v : "" + v;
	}

	/** 定在 now 之后 minutes 分钟那个时:分的提醒下次响的时刻：今天已过的，每天的明天响，单次的不再响 */
	private static long due(Calendar now, int minutes, boolean daily) {
		Calendar at = (Calendar) now.clone();
		at.add(Calendar.MINUTE, minutes);
		Calendar today = (Calendar) now.clone();
		// Today's date with the target hour and minute, seconds zeroed. For example, with now at
		// 23:50 and 20 minutes, `at` is 00:10 tomorrow, but `today` is 00:10 today.
		today.set(Calendar.HOUR_OF_DAY, at.get(Calendar.HOUR_OF_DAY));
		today.set(Calendar.MINUTE, at.get(Calendar.MINUTE));
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// A target still ahead today is returned as is.
		if (today.after(now)) {
			return today.getTimeInMillis();
		}
		today.add(Calendar.DAY_OF_MONTH, 1);
		// Otherwise a daily reminder moves to tomorrow. A single-shot one returns
		// `Long.MAX_VALUE`, which no `min` picks, so in the 23:50 example a single-shot reminder
		// never counts as due.
		return daily ? today.getTimeInMillis() : Long.MAX_VALUE;
	}
}

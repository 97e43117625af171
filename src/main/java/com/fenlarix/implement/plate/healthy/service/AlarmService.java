/*
 * Loads a user's active reminders from the network and picks the one to schedule as the next
 * alarm. A worker thread waits a minute, queries through HealthyControlService and posts the
 * result as message 1 to a Handler bound to the thread that called startAlarmDate. The handler
 * parses the result into JkRemind objects and calls getNotyTime. getNotyTime stores the chosen
 * reminder and its delay in the remind and DelaytimeFlag fields, which the handler then passes to
 * JEREHTimeUtil.RegisterAlarm.
 */
package com.fenlarix.implement.plate.healthy.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.comparator.ComparatorJkRemind;
import com.fenlarix.common.entity.JkRemind;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHTimeUtil;
import com.fenlarix.socket.object.DataControlResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlarmService {
	/**
	 * Holds the time string that getNotyTime returns; the loop also uses it as scratch, but every
	 * branch after the loop overwrites it.
	 */
	private String currentTime = "";
	/**
	 * Zero when a reminder is still due today; otherwise getdelaytime's value for the chosen
	 * reminder's hour and minute today.
	 */
	private long DelaytimeFlag = 0;
	private JkRemind remind;
	private DataControlResult result;
	private Handler handler;
	private Context ctx;
	private HealthyControlService controlService;
	private ComparatorJkRemind comparator;

	public AlarmService(Context ctx) {
		this.ctx = ctx;
		controlService = new HealthyControlService(ctx);
		comparator = new ComparatorJkRemind();
	}

	public void startAlarmDate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(60000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				List<HysProperty> property = new ArrayList<HysProperty>();
				JEREHCommDateTools.getFormatDate(
						"yyyy-MM-dd",
						JEREHCommDateTools.getCurrentTimestampDate());
				property.add(new HysProperty("table_name",
						JEREHCommStrTools.replaceXHX(
								JkRemind.class.getSimpleName()).toLowerCase()));
				property.add(new HysProperty("user_id", UserContants
						.getUserInfo(ctx).getId()));
				// Keeps rows with state 1 that either have rate 102001 and an alarm date not
				// before today, or have any other rate.
				property.add(new HysProperty(
						"condition",
						" state=1 and (( CONVERT(varchar(10), alarm_date, 120 )>=CONVERT(varchar(100), GETDATE(),23) and rate='"
								+ 102001 + "' ) OR rate<>'" + 102001 + "') "));
				result = controlService.getNetData(ctx, property);
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
		// The handler field is assigned only after the thread starts; the thread reads it only
		// after its one-minute sleep.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					result = (DataControlResult) msg.obj;
					// A result code other than success, or a null result object, ends here without
					// registering an alarm.
					if (result.getResultCode().equalsIgnoreCase(
							Constants.CodeFactroy.CODE_SUCCESS)) {
						if (result.getResultObject() != null) {
							List<JkRemind> item = JEREHCommStrTools
									.getListByJson(result.getResultObject(),
											JkRemind.class);
							String todayRemind = getNotyTime(item);
							// An empty string means no reminder qualified, as with an empty list.
							if (!todayRemind.equals("")) {
								JEREHTimeUtil.RegisterAlarm(ctx, todayRemind,
										remind, DelaytimeFlag);
							}
						}
					}
					break;
				}
			}
		};
	}

	/**
	 * 获取通知时间.
	 */
	private String getNotyTime(List<JkRemind> jkremind) {
		List<JkRemind> watingNotyList = new ArrayList<JkRemind>();
		long compareTime = 0;
		// First pass: collect reminders whose time today has not yet passed, meaning getdelaytime
		// is non-negative. Weekday codes from getWeekOfDate decide whether workday reminders
		// (codes 1 to 5) and weekend reminders (codes 0 and 6) apply today.
		for (JkRemind jk : jkremind) {
			compareTime = new Long(JEREHTimeUtil.getdelaytime(jk.getAlarmDate()))
					.intValue();
			switch (JEREHCommNumTools.getFormatInt(jk.getRate())) {
			case 102001:// 一次性
				// A one-time reminder is judged by its full alarm date rather than by its hour and
				// minute.
				if (compareTime >= 0) {
					watingNotyList.add(jk);
				}
				break;
			case 102002:// 每天  
				currentTime = JEREHTimeUtil.getFromatTime(
						JEREHCommNumTools.getFormatInt(jk.getHour()),
						JEREHCommNumTools.getFormatInt(jk.getMinute()));
				if (JEREHTimeUtil.getdelaytime(currentTime) >= 0) {
					watingNotyList.add(jk);
				}

				break;
			case 102003:// 工作日
				if (JEREHTimeUtil.getWeekOfDate().equals("1")
						|| JEREHTimeUtil.getWeekOfDate().equals("2")
						|| JEREHTimeUtil.getWeekOfDate().equals("3")
						|| JEREHTimeUtil.getWeekOfDate().equals("4")
						|| JEREHTimeUtil.getWeekOfDate().equals("5")) {
					currentTime = JEREHTimeUtil.getFromatTime(
							JEREHCommNumTools.getFormatInt(jk.getHour()),
							JEREHCommNumTools.getFormatInt(jk.getMinute()));
					if (JEREHTimeUtil.getdelaytime(currentTime) >= 0) {
						watingNotyList.add(jk);
					}
				}
				break;
			case 102004:// 周末
				if (JEREHTimeUtil.getWeekOfDate().equals("0")
						|| JEREHTimeUtil.getWeekOfDate().equals("6")) {
					currentTime = JEREHTimeUtil.getFromatTime(
							JEREHCommNumTools.getFormatInt(jk.getHour()),
							JEREHCommNumTools.getFormatInt(jk.getMinute()));
					if (JEREHTimeUtil.getdelaytime(currentTime) >= 0) {
						watingNotyList.add(jk);
					}
				}
				break;
			default:
				break;
			}
		}
		// Nothing is left for today, so fall back to reminders that can fire next; one-time
		// reminders never carry over.
		if (watingNotyList.isEmpty()) {
			List<JkRemind> nextNotyList = new ArrayList<JkRemind>();
			for (JkRemind jk : jkremind) {
				switch (JEREHCommNumTools.getFormatInt(jk.getRate())) {
				case 102002:// 每天
					nextNotyList.add(jk);
					break;
				case 102003:// 工作日
					// Workday reminders carry over only from codes 0 to 4, and weekend reminders
					// only from codes 5 and 6.
					if (JEREHTimeUtil.getWeekOfDate().equals("0")
							|| JEREHTimeUtil.getWeekOfDate().equals("1")
							|| JEREHTimeUtil.getWeekOfDate().equals("2")
							|| JEREHTimeUtil.getWeekOfDate().equals("3")
							|| JEREHTimeUtil.getWeekOfDate().equals("4")
							|| JEREHTimeUtil.getWeekOfDate().equals("5")) {
						if (!JEREHTimeUtil.getWeekOfDate().equals("5")) {// 如果是星期五则不添加
							nextNotyList.add(jk);
						}
					}
					break;
				case 102004:// 周末
					if (JEREHTimeUtil.getWeekOfDate().equals("5")
							|| JEREHTimeUtil.getWeekOfDate().equals("6")) {
						nextNotyList.add(jk);
					}
					break;
				default:
					break;
				}
			}
			if (!nextNotyList.isEmpty()) {
				// After sorting, the first element becomes the alarm. Its delay is measured
				// against today's hour and minute, while the returned time comes from getNextTime
				// for the same hour and minute.
				Collections.sort(nextNotyList, comparator);
				remind = nextNotyList.get(0);
				DelaytimeFlag = new Long(JEREHTimeUtil.getdelaytime(JEREHTimeUtil
						.getFromatTime(
								JEREHCommNumTools.getFormatInt(remind.getHour()),
								JEREHCommNumTools.getFormatInt(remind.getMinute()))));
				currentTime = JEREHTimeUtil.getNextTime(
						JEREHCommNumTools.getFormatInt(remind.getHour()),
						JEREHCommNumTools.getFormatInt(remind.getMinute()));
			} else {
				// The empty string tells the handler to register nothing.
				currentTime = "";
			}
		} else {
			// Due today: the comparator's first reminder wins, with zero delay and today's hour
			// and minute as the alarm time.
			Collections.sort(watingNotyList, comparator);
			remind = watingNotyList.get(0);
			DelaytimeFlag = 0;
			currentTime = JEREHTimeUtil.getFromatTime(
					JEREHCommNumTools.getFormatInt(remind.getHour()),
					JEREHCommNumTools.getFormatInt(remind.getMinute()));
		}

		return currentTime;
	}

}

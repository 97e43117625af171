/*
 * Checks the health-record list and statistics screens against measurements sent through the app's
 * own HealthyControlService, dated relative to today. measure builds the insert properties, while
 * page, findList and rows locate a ViewPager page by its text and read its data rows. pick drives
 * the DatePickerDialog. The list test covers the default three-month range, paging on scroll, the
 * detail and trend screens and custom date ranges. The statistics test covers 30-day totals split
 * by time of day.
 */
package com.fenlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.implement.plate.healthy.activity.HealthyBpDatailActivity;
import com.fenlarix.implement.plate.healthy.activity.HealthyListActivity;
import com.fenlarix.implement.plate.healthy.service.HealthyControlService;
import com.fenlarix.implement.plate.line.activity.HealthyDrawLineActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.model.HysProperty;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/** 健康档案列表，健康统计 */
public class RecordsTest extends AppTest {

	/** 经应用自己的上传服务存一条测量记录：daysAgo 天前 hour 点 */
	static void measure(Context ctx, String table, int daysAgo, int hour, String... cols) {
		// cols is read as name/value pairs, so it must have even length, e.g.
		// ("pcp","120","pdp","80") adds obj.pcp=120 and obj.pdp=80.
		List<HysProperty> p = new ArrayList<HysProperty>();
		p.add(new HysProperty("table_name", table));
		p.add(new HysProperty("obj.user_id", UserContants.getUserInfo(ctx).getId()));
		// daysAgo 2 and hour 8 give the date two days back followed by " 08:00:00".
		p.add(new HysProperty("obj.cat_date", day(daysAgo) + String.format(" %02d:00:00", hour)));
		for (int i = 0; i < cols.length; i += 2) {
			p.add(new HysProperty("obj." + cols[i], cols[i + 1]));
		}
		// submitRecode returns its result directly, and anything but CODE_SUCCESS fails the test
		// at once.
		assertEquals(Constants.CodeFactroy.CODE_SUCCESS, new HealthyControlService(ctx).submitRecode(ctx, p).getResultCode());
	}

	private static String day(int daysAgo) {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls across month and year ends, so 40 days back from early March lands in
		// January.
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** 记录页 ViewPager 里带 marker 文字的那一页 */
	static View page(Activity activity, String marker) {
		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.viewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (texts(pager.getChildAt(i)).contains(marker)) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + marker);
	}

	/** 列表各行显示的文字 */
	static List<String> rows(View page) {
		ListView list = findList(page);
		// The list carries header or footer views, so the wrapped adapter is read to count only
		// data rows.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(texts(adapter.getView(i, null, list)).trim());
		}
		return rows;
	}

	static Object get(Object o, String f) throws Exception {
		Class<?> c = o.getClass();
		while (true) {
			try {
				java.lang.reflect.Field fd = c.getDeclaredField(f);
				fd.setAccessible(true);
				return fd.get(o);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
	}

	/**
	 * Depth-first search that returns the first ListView found, or null when the tree has none.
	 */
	static ListView findList(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	@Test
	public void recordListsShowTheRangeNewestFirstWithPagingDetailAndTrend() throws Exception {
		Activity home = login(startApp(), "13800000003", "123456");
		// 7 次血压在默认的三个月内（不同日子），1 次在四个月前
		int[][] bp = { { 0, 9, 121 }, { 2, 8, 135 }, { 5, 20, 118 }, { 9, 7, 142 }, { 20, 10, 125 }, { 40, 19, 131 }, { 80, 9, 128 }, { 120, 9, 150 } };
		for (int[] b : bp) {
			measure(home, "jk_bp", b[0], b[1], "pcp", "" + b[2], "pdp", "80", "heart_rate", "70");
		}
		measure(home, "jk_glu", 3, 8, "glu", "5.6");

		home.findViewById(R.id.Imgjiankangjiance).performClick();
		final Activity records = next(home);
		assertEquals(HealthyListActivity.class, records.getClass());
		final View bpPage = page(records, "血压测量");
		// 翻页前等本地与网络的查询都回来
		waitUntil("bp rows", new Callable<Boolean>() {
			public Boolean call() {
				// Threads are checked before and after idling, so rows are counted only when both
				// queries have finished; the first page holds 5 rows.
				if (appThreadsRunning()) {
					return false;
				}
				shadowOf(Looper.getMainLooper()).idle();
				return !appThreadsRunning() && rows(bpPage).size() == 5;
			}
		});
		ListView list = findList(bpPage);
		// Selecting the last item and then reporting SCROLL_STATE_IDLE triggers the next page,
		// which brings the rows to 7 because the 120-day entry stays out of range.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil("second page", new Callable<Boolean>() {
			public Boolean call() {
				return rows(bpPage).size() == 7;
			}
		});
		List<String> shown = rows(bpPage);
		for (int i = 0; i < 7; i++) {
			// Each row starts with its date, which proves the newest-first order.
			assertTrue(shown.get(i), shown.get(i).startsWith(day(bp[i][0])));
		}
		// 选第二行，点圆环打开详情
		list.performItemClick(list.getChildAt(1), 1, 1);
		bpPage.findViewById(R.id.roundProgressBar).performClick();
		Activity detail = next(records);
		assertEquals(HealthyBpDatailActivity.class, detail.getClass());
		assertTrue(texts(detail.getWindow().getDecorView()), texts(detail.getWindow().getDecorView()).contains("135"));
		// 趋势图
		bpPage.findViewById(R.id.showLineBtn).performClick();
		final Activity line = next(records);
		assertEquals(HealthyDrawLineActivity.class, line.getClass());
		waitUntil("trend", new Callable<Boolean>() {
			public Boolean call() {
				return texts(line.getWindow().getDecorView()).contains("最近7次记录");
			}
		});
		// 只含四个月前那次的日期范围，再换成没有记录的范围
		pick(bpPage, R.id.startDate, 125);
		// A range from 125 to 115 days ago contains only the 120-day record.
		pick(bpPage, R.id.endDate, 115);
		bpPage.findViewById(R.id.searchBtn).performClick();
		waitUntil("old row", new Callable<Boolean>() {
			public Boolean call() {
				return rows(bpPage).size() == 1 && rows(bpPage).get(0).startsWith(day(120));
			}
		});
		// A range from 110 to 100 days ago contains no record.
		pick(bpPage, R.id.startDate, 110);
		pick(bpPage, R.id.endDate, 100);
		bpPage.findViewById(R.id.searchBtn).performClick();
		waitUntil("empty list", new Callable<Boolean>() {
			public Boolean call() {
				return rows(bpPage).isEmpty();
			}
		});
		// 血糖页只列血糖
		records.findViewById(R.id.gluBtn).performClick();
		final View gluPage = page(records, "血糖测量");
		waitUntil("glu rows", new Callable<Boolean>() {
			public Boolean call() {
				// The glucose page lists only the single glucose record, three days old.
				return rows(gluPage).size() == 1 && rows(gluPage).get(0).startsWith(day(3));
			}
		});
	}

	@Test
	public void statisticsShowTheFourPeriodsOfTheLast30Days() throws Exception {
		Activity home = login(startApp(), "13800000003", "123456");
		// Hours 8, 14 and 20 fall into the morning, afternoon and evening periods; the 40-day-old
		// entry lies outside the 30 days.
		measure(home, "jk_bp", 1, 8, "pcp", "120", "pdp", "80", "heart_rate", "70");
		measure(home, "jk_bp", 3, 14, "pcp", "130", "pdp", "85", "heart_rate", "75");
		measure(home, "jk_bp", 6, 20, "pcp", "141", "pdp", "91", "heart_rate", "81");
		measure(home, "jk_bp", 40, 9, "pcp", "180", "pdp", "110", "heart_rate", "99");
		measure(home, "jk_glu", 2, 9, "glu", "5.6");
		measure(home, "jk_glu", 5, 10, "glu", "7.2");

		home.findViewById(R.id.common_per_text).performClick();
		home.findViewById(R.id.healthcount).performClick();
		final Activity stats = next(home);
		stats.findViewById(R.id.twoBtn).performClick();
		final ViewGroup pager = (ViewGroup) stats.findViewById(R.id.viewPager);
		waitUntil("statistics", new Callable<Boolean>() {
			public Boolean call() {
				// A page counts as loaded once it shows 4 rows, and three such pages are awaited.
				int loaded = 0;
				for (int i = 0; i < pager.getChildCount(); i++) {
					loaded += rows(pager.getChildAt(i)).size() == 4 ? 1 : 0;
				}
				return loaded == 3;
			}
		});
		String shown = "";
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Whitespace is collapsed so the expected strings can be compared as single lines.
			shown += rows(pager.getChildAt(i)).toString().replaceAll("\\s+", " ");
		}
		// 四个月前那次不计；各时段的最高、最低、平均
		String[] expected = { "最近30天数据统计(共3条) 最高 最低 平均 高压 141 120 130 低压 91 80 85 心率 81 70 75",
				"早上(5:00~12:00)(共1条) 最高 最低 平均 高压 120 120 120", "下午(12:00~18:00)(共1条) 最高 最低 平均 高压 130 130 130",
				"晚上(18:00~5:00)(共1条) 最高 最低 平均 高压 141 141 141 低压 91 91 91",
				"最近30天数据统计(共2条) 最高 最低 平均 血糖 7.2 5.6 6.4", "早上(5:00~12:00)(共2条) 最高 最低 平均 血糖 7.2 5.6 6.4",
				"下午(12:00~18:00)(共0条) 最高 最低 平均 血糖 / / /", "最近30天数据统计(共0条) 最高 最低 平均 耳温 / / /" };
		// Averages are rounded to whole numbers for pressure, e.g. (120+130+141)/3 = 130.3 gives
		// 130 and (80+85+91)/3 = 85.3 gives 85, while glucose keeps one decimal, (5.6+7.2)/2 =
		// 6.4; an empty period shows "/".
		for (String e : expected) {
			assertTrue(e + " in " + shown, shown.contains(e));
		}
	}

	/** 点日历，在日期对话框里选 daysAgo 天前并确定 */
	private static void pick(View page, int id, int daysAgo) {
		page.findViewById(id).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		String[] d = day(daysAgo).split("-");
		// DatePickerDialog months are zero-based, hence the month minus 1.
		dialog.updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The date field must then show the chosen day in the same yyyy-MM-dd form that day()
		// produces.
		assertEquals(day(daysAgo), ((TextView) page.findViewById(id)).getText().toString());
	}
}

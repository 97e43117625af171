/*
 * Pins the rule outputs the feature tests rely on. It checks the health verdicts from the static
 * analysis tools for blood pressure, glucose, ear temperature, blood oxygen and ECG codes, against
 * both the user's own limits and the doctor tables. It also covers how the local database maps,
 * updates and swallows bad SQL, and what login and glucose upload do when the backend double is
 * stopped. The verdict tests read the limits that `settings` puts into `UserContants`, so each
 * calls it first.
 */
package com.fenlarix;

import static com.fenlarix.MeasureTest.connectDevice;
import static com.fenlarix.MeasureTest.frame;
import static com.fenlarix.MeasureTest.oldDeviceCharacteristic;
import static com.fenlarix.MeasureTest.openHealthyList;
import static com.fenlarix.MeasureTest.tab;
import static com.fenlarix.platform.tools.JEREHHealthyAnalysisTools.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.common.entity.HealthyInfo;
import com.fenlarix.common.entity.JkMeasure;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.db.JEREHDBService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.sql.Timestamp;
import java.util.List;

/** 各业务依赖的规则：健康判定、本地数据库、后台连不上时的处理 */
public class RulesTest extends AppTest {

	/**
	 * Only the application context is needed by the analysis and database calls; no activity is
	 * started for the pure rule tests.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** 个人设定：收缩压 100-150，舒张压 65-95，血糖 4.1-7.2，耳温 36.0-37.3（各项互不相同，取错字段即判错） */
	private static void settings() {
		CommonUser user = new CommonUser();
		user.setPcpMin(100);
		user.setPcpMax(150);
		user.setPdpMin(65);
		user.setPdpMax(95);
		user.setGluMin(4.1);
		user.setGluMax(7.2);
		user.setEarMin(36.0);
		user.setEarMax(37.3);
		UserContants.setUserInfo(user);
	}

	/** 医生标准文字里「结果为:」之后的结论 */
	private static String verdict(String text) {
		// The greedy pattern keeps the text after "结果为:" up to the first comma. If the marker is
		// absent, the whole text comes back unchanged, because `replaceAll` finds no match.
		return text.replaceAll(".*结果为:([^,]*).*", "$1");
	}

	@Test
	public void bloodPressureGradesBySettingAndByTheDoctorTable() {
		settings();
		// 个人设定：边界值正常；超上限先于低于下限判定
		int[][] set = { { 150, 95 }, { 100, 65 }, { 151, 80 }, { 120, 96 }, { 99, 80 }, { 120, 64 }, { 160, 60 } };
		StringBuilder got = new StringBuilder();
		for (int[] bp : set) {
			got.append(analysisBpBySetting(ctx, bp[0], bp[1]).getMeaage()).append(' ');
		}
		assertEquals("正常 正常 偏高 偏高 偏低 偏低 偏高 ", got.toString());
		// 列表和详情按结论换背景
		View v = new View(ctx);
		int[] shown = new int[3];
		HealthyInfo[] infos = { analysisBpBySetting(ctx, 120, 80), analysisBpBySetting(ctx, 151, 80), analysisBpBySetting(ctx, 99, 80) };
		for (int i = 0; i < 3; i++) {
			// The same drawable id the list would use is applied to a plain view; the shadow
			// reports which resource built the background.
			changeTheBackground(infos[i].getListBigBtnId(), v);
			shown[i] = shadowOf(v.getBackground()).getCreatedFromResId();
		}
		assertEquals(R.drawable.jk_jiankangjiance_nomal, shown[0]);
		assertEquals(R.drawable.jk_jiankangjianceheigth, shown[1]);
		assertEquals(R.drawable.jk_jiankangjiancelower, shown[2]);

		// 医生标准（收缩压 90/139/160/180，舒张压 60/89；注释说明 139、89 已算高）：分级结论和测量页指针角度
		int[][] grid = { { 120, 70 }, { 90, 60 }, { 139, 89 }, { 159, 95 }, { 160, 89 }, { 179, 100 }, { 180, 89 },
				{ 185, 80 }, { 139, 88 }, { 89, 60 }, { 138, 89 }, { 90, 59 }, { 138, 59 }, { 89, 59 } };
		// Each entry is the doctor verdict, then `getPoint`, then the message, all joined; for
		// example 185/80 has a normal diastolic value, so it is isolated systolic at 60.
		String[] expected = { "血压正常 0正常", "血压正常 0正常", "轻度高血压 60偏高", "轻度高血压 60偏高", "中度高血压 70偏高",
				"中度高血压 70偏高", "重度高血压 80偏高", "单纯收缩期高血压 60偏高", "单纯收缩期高血压 60偏高", "单纯收缩期低血压 -60偏低",
				"单纯舒张期高血压 70偏高", "单纯舒张期低血压 -70偏低", "单纯舒张期低血压 -70偏低", "血压偏低 -70偏低" };
		for (int i = 0; i < grid.length; i++) {
			HealthyInfo degree = getDegreeByDoctor(ctx, grid[i][0], grid[i][1]);
			assertEquals(grid[i][0] + "/" + grid[i][1], expected[i],
					verdict(analysisBpByDoctor(ctx, grid[i][0], grid[i][1])) + " " + degree.getPoint() + degree.getMeaage());
		}
	}

	@Test
	public void glucoseBySettingAndByTheDoctorTable() {
		settings();
		// Values straddle both the user limits (7.2/7.3, 4.1/4.0) and the doctor limits (6.1/6.2,
		// 3.9/3.8). So 6.2 is normal by setting but high by the doctor's table.
		double[] glu = { 7.2, 7.3, 4.1, 4.0, 6.1, 6.2, 3.9, 3.8 };
		StringBuilder got = new StringBuilder();
		for (double g : glu) {
			// Each value appends the setting message, the doctor text and the doctor verdict,
			// separated by '|'.
			got.append(analysisGluBySetting(ctx, g).getMeaage()).append('|').append(analysisGluTextByDoctor(ctx, g)).append('|')
					.append(verdict(analysisGluByDoctor(ctx, g))).append(' ');
		}
		assertEquals("正常|偏高|血糖偏高 偏高|偏高|血糖偏高 正常|正常|血糖正常 偏低|正常|血糖正常 "
				+ "正常|正常|血糖正常 正常|偏高|血糖偏高 偏低|正常|血糖正常 偏低|偏低|血糖偏低 ", got.toString());
	}

	@Test
	public void earTemperatureBySettingAndByTheDoctorTable() {
		settings();
		// Pairs straddle the user limits 37.3 and 36.0 and the doctor limits near 37.6 and 35.8,
		// so each result flips on only one side.
		double[] ear = { 37.3, 37.4, 36.0, 35.9, 37.6, 37.7, 35.8, 35.7 };
		StringBuilder got = new StringBuilder();
		for (double e : ear) {
			got.append(analysisEarBySetting(ctx, e).getMeaage()).append('|').append(analysisEarTextByDoctor(ctx, e)).append('|')
					.append(analysisEarByDoctor(ctx, e).replaceAll(".*结果为:", "")).append(' ');
		}
		assertEquals("正常|正常|耳温正常 偏高|正常|耳温正常 正常|正常|耳温正常 偏低|正常|耳温正常 "
				+ "偏高|正常|耳温正常 偏高|偏高|耳温偏高 偏低|正常|耳温正常 偏低|偏低|耳温偏低 ", got.toString());
	}

	@Test
	public void bloodOxygenByTheFixedTable() {
		// 95-98 正常，99 起偏高（注释说明上限含在偏高里），94 以下偏低
		StringBuilder got = new StringBuilder();
		for (int spo : new int[] { 100, 99, 98, 95, 94 }) {
			got.append(analysisOxiBySetting(ctx, spo).getMeaage()).append('|').append(verdict(analysisOxiByDoctor(ctx, spo))).append(' ');
		}
		assertEquals("偏高|血氧饱和度偏高 偏高|血氧饱和度偏高 正常|血氧饱和度正常 正常|血氧饱和度正常 偏低|血氧饱和度偏低 ", got.toString());
	}

	@Test
	public void ecgCodesByTheFixedTable() {
		String[] words = { "节律无异常。", "疑似心跳稍快，请注意休息。", "疑似心跳过快，请注意休息。", "疑似阵发性心跳过快，请咨询医生。",
				"疑似心跳稍缓，请注意休息。", "疑似心跳过缓，请注意休息。", "疑似心跳间期缩短，请咨询医生。" };
		// Codes run one past each end. 0–6 index `words`, 7–16 all mean a poor signal, and -1 and
		// 17 fall back to the normal text.
		for (int code = -1; code <= 17; code++) {
			String want = code >= 0 && code <= 6 ? words[code] : code >= 7 && code <= 16 ? "信号较差，请重新测量。" : "节律无异常。";
			assertEquals("code " + code, want, analysisEcgByDoctor(ctx, code));
		}
		// 列表里：0 正常，其余（含信号差）不正常
		assertEquals("正常", analysisEcgBySetting(ctx, 0).getMeaage());
		assertEquals("不正常", analysisEcgBySetting(ctx, 7).getMeaage());
		assertEquals(R.drawable.common_list_high_btn_press, analysisEcgBySetting(ctx, 1).getListBigBtnId());
	}

	@Test
	public void localDatabaseStoresByMappedColumnsUpdatesByIdAndAnswersBadSqlWithNothing() {
		// The database tests need the app to have started first.
		startApp();// 启动页放好安装包自带的库
		JkMeasure m = new JkMeasure();
		m.setType(2);
		m.setUserId(3);
		m.setGlu("5.6");
		m.setLatitude(37.53);
		m.setCatDate(Timestamp.valueOf("2024-05-06 07:08:09"));
		// The entity's camel-case fields land in snake-case columns, which the raw count query
		// then checks by column name.
		assertTrue(JEREHDBService.saveOrUpdate(ctx, m));
		assertTrue("id written back", m.getId() > 0);
		assertEquals(1, JEREHDBService.count(ctx,
				"SELECT id FROM Jk_Measure WHERE user_id=3 AND type=2 AND glu='5.6' AND cat_date='2024-05-06 07:08:09'"));
		m.setStatus(1);
		// Because the id was written back, the second save updates the same row instead of
		// inserting, so the count stays 1.
		assertTrue(JEREHDBService.saveOrUpdate(ctx, m));
		assertEquals("updated in place", 1, JEREHDBService.count(ctx, "SELECT id FROM Jk_Measure"));
		JkMeasure back = (JkMeasure) JEREHDBService.load(ctx, JkMeasure.class, m.getId());
		assertEquals(1, back.getStatus());
		// The latitude is compared with zero delta, so the stored double must round-trip exactly.
		assertEquals(37.53, back.getLatitude(), 0);
		assertEquals(m.getCatDate(), back.getCatDate());

		// 调用方不捕获异常：错误的 SQL 只得到空结果
		assertTrue(JEREHDBService.list(ctx, JkMeasure.class, "SELECT * FROM No_Such_Table").isEmpty());
		assertEquals(0, JEREHDBService.count(ctx, "SELEC id FROM Jk_Measure"));
		assertNull(JEREHDBService.singleLoadBySQL(ctx, JkMeasure.class, "SELECT * FROM Jk_Measure WHERE"));
		JEREHDBService.deleteAll(ctx, "DELETE FROM No_Such_Table");
		assertFalse("no table for it", JEREHDBService.saveOrUpdate(ctx, new HealthyInfo()));
		// The failed calls left the one stored row untouched.
		assertEquals(1, JEREHDBService.count(ctx, "SELECT id FROM Jk_Measure"));
	}

	/** 停掉后台替身；应用的请求仍发往它原来的端口，连接被拒绝 */
	private void stopBackEnd() {
		// The port is read before stopping so requests can still be aimed at it.
		int port = backend.getPort();
		backend.stop();
		// The JVM's default HTTP proxy settings route the app's plain HTTP requests to the dead
		// port on loopback. Clearing `nonProxyHosts` stops local hosts from bypassing that proxy,
		// so every request is refused.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("http.nonProxyHosts", "");
	}

	@Test
	public void loginWithTheBackEndDownShowsFailureAndStoresNothing() throws Exception {
		final Activity login = startApp();
		stopBackEnd();
		((TextView) login.findViewById(R.id.usern)).setText("13800000003");
		((TextView) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.loginBtn).performClick();
		// The wait is needed because the login request runs off the main thread and the failure
		// dialog appears only when it returns.
		waitUntil("failure shown", () -> dialogText().contains("操作失败"));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		// A failed login must neither save a user row nor set the in-memory user, or the next
		// start would skip the login screen.
		assertEquals(0, JEREHDBService.count(login, "SELECT * FROM Common_User"));
		assertNull(UserContants.getUserInfo(login));
	}

	@Test
	public void glucoseUploadFailureIsToldAndKeptLocally() throws Exception {
		Activity list = openHealthyList();
		tab(list, R.id.gluBtn, "血糖测量").findViewById(R.id.rightBtn).performClick();
		Activity measure = next(list);
		BluetoothGattService[] service = new BluetoothGattService[1];
		// `oldDeviceCharacteristic` fills `service[0]` through the array, and that service is what
		// the connection then offers.
		BluetoothGattCharacteristic c = oldDeviceCharacteristic(service);
		BluetoothGatt gatt = connectDevice(service[0]);
		assertEquals("血糖仪已连接", ((TextView) measure.findViewById(R.id.contactInfo)).getText().toString());

		stopBackEnd();
		// 先是“请滴血”提示帧，然后读数 100 / 18 = 5.6 mmol/L
		frame(gatt, c, "FE6A755A55AABBCC");
		frame(gatt, c, "FE6A755A00640000");
		waitUntil("failure toast", () -> "由于网络不稳定，数据上传失败".equals(ShadowToast.getTextOfLatestToast()));
		// The reading that failed to upload stays in the local table, as exactly one row.
		List<?> kept = JEREHDBService.list(measure, JkMeasure.class, "SELECT * FROM Jk_Measure");
		assertEquals(1, kept.size());
		JkMeasure m = (JkMeasure) kept.get(0);
		assertEquals("2 1 3 5.6", m.getType() + " " + m.getStatus() + " " + m.getUserId() + " " + m.getGlu());
		// 5.6 lies within the user limits and the doctor range, so the stored result reads normal.
		assertEquals("血糖正常", verdict(m.getCatResult()));
	}
}

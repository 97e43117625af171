/*
 * Tests ECG and pulse oximeter measuring over a simulated Bluetooth link. Each test opens the
 * health records screen on a device tab, starts the measure screen, and lets it discover a bonded
 * device with a given name. It then writes framed bytes into the socket's input-stream feeder as
 * if the device sent them. Results are checked on screen, in the backend row written by the
 * upload, and in the records list reached through findWithText and pageOf. A separate test
 * exercises DrawWave directly.
 */
package com.fenlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlarix.common.service.BluetoothConnector;
import com.fenlarix.implement.plate.measure.activity.ECGShowActivity;
import com.fenlarix.implement.plate.measure.activity.MeasureEcgActivity;
import com.fenlarix.implement.plate.measure.activity.MeasureOxiActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.draw.DrawWave;
import com.fenlarix.platform.ui.UIViewPage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** 心电测量与查看，血氧测量：设备由 Robolectric 的蓝牙影子和送入串口的帧代替 */
public class EcgOxiTest extends AppTest {

	@Test
	public void ecgFileIsShownWithItsVerdictUploadedAndReopenedFromTheList() throws Exception {
		final Activity list = openHealthyList(R.id.ecgBtn);
		// Several pages can hold a rightBtn, so the button is also picked by its label.
		findWithText(list.getWindow().getDecorView(), R.id.rightBtn, "心电测量").performClick();
		final Activity measure = next(list);
		assertEquals(MeasureEcgActivity.class, measure.getClass());
		OutputStream device = connect(measure, "PC80B", "心电检测仪已连接，请测量");

		// 文件：'SCP'，分析码 1（疑似心跳稍快），300 个点，分三块传来，再以 0x08 结束
		List<Integer> samples = new ArrayList<Integer>();
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		// The header is SCP, analysis code 1, then the count 300 split big-endian into bytes 1 and
		// 44.
		file.write(new byte[] { 'S', 'C', 'P', 1, 300 >> 8, 300 & 0xFF });
		for (int i = 0; i < 300; i++) {
			// Values stay within 1448..2648, so each fits in two bytes; write(int) keeps only the
			// low eight bits of each part.
			int v = 2048 + (int) (600 * Math.sin(i / 10.0));
			samples.add(v);
			file.write(v >> 8);
			file.write(v & 0xFF);
		}
		// 6 header bytes plus 600 sample bytes make 606 bytes.
		byte[] bytes = file.toByteArray();
		// The 606 bytes go out as four 0x07 frames carrying 200, 200, 200 and 6 payload bytes.
		for (int from = 0; from < bytes.length; from += 200) {
			device.write(frame(0x07, bytes, from, Math.min(bytes.length, from + 200)));
		}
		// An empty 0x08 frame is 4 bytes long with checksum 8.
		device.write(frame(0x08, bytes, 0, 0));
		device.flush();
		waitUntil("the ecg screen", new Callable<Boolean>() {
			public Boolean call() {
				// peek is used rather than get, so next(measure) can still take the intent.
				return shadowOf(measure).peekNextStartedActivity() != null;
			}
		});
		Activity show = next(measure);
		assertEquals(ECGShowActivity.class, show.getClass());
		assertShowsWave(show, "测量结果：疑似心跳稍快，请注意休息。", 300);

		JSONObject row = uploaded("jk_ecg");
		assertEquals(1, row.get("result"));
		// The stored data is the sample list as a bracketed, comma-separated string with no
		// spaces, such as [2048,2107,...].
		assertEquals(samples.toString().replace(" ", ""), row.get("data"));
		assertEquals("疑似心跳稍快，请注意休息。", row.get("catResult"));

		// 回到列表，查询后点开记录重看
		final View page = pageOf(findWithText(list.getWindow().getDecorView(), R.id.rightBtn, "心电测量"));
		page.findViewById(R.id.searchBtn).performClick();
		waitUntil("the ecg list", new Callable<Boolean>() {
			public Boolean call() {
				return texts(page).contains("点击查看");
			}
		});
		assertTrue(texts(page).contains("不正常"));
		// Tapping the row's progress ring reopens the stored ECG.
		page.findViewById(R.id.roundProgressBar).performClick();
		assertShowsWave(next(list), "测量结果：疑似心跳稍快，请注意休息。", 300);
		// Reopening shows the wave again but leaves only one backend row.
		assertEquals("reopening uploads nothing", 1, backend.query("SELECT id FROM jk_ecg").size());
	}

	/** 波形视图：设定的步宽保留；视图变窄后新的点照样写入 */
	@Test
	public void ecgWaveKeepsItsStepAndTakesSamplesAfterShrinking() throws Exception {
		DrawWave wave = new DrawWave(RuntimeEnvironment.getApplication());
		wave.setStepx(3);
		assertEquals(3f, wave.getStepx(), 0f);
		wave.layout(0, 0, 300, 100);
		assertEquals(3f, wave.getStepx(), 0f);
		// At step 3, these 80 points already span 240 px.
		for (int i = 0; i < 80; i++) {
			wave.addData(2048);
		}
		// The 150 px width holds fewer points than were added. The assertion below expects the
		// next sample at index 0 of data2draw rather than being lost.
		wave.layout(0, 0, 150, 100);
		wave.addData(2100);
		assertEquals(2100, ((int[]) RecordsTest.get(wave, "data2draw"))[0]);
	}

	@Test
	public void oxiReadingsShowAndTheLastIsUploadedOnDisconnect() throws Exception {
		final Activity list = openHealthyList(R.id.oxiMeterBtn);
		findWithText(list.getWindow().getDecorView(), R.id.rightBtn, "血氧测量").performClick();
		final Activity measure = next(list);
		assertEquals(MeasureOxiActivity.class, measure.getClass());
		OutputStream device = connect(measure, "PC-60NW-1", "血氧仪已连接，请测量");

		// The payload is SpO2 97, pulse 75 and PI 25 in tenths, then three more bytes. The
		// checksum is 2 + 6 + 97 + 75 + 25 + 0 + 0 + 3 = 208.
		device.write(frame(0x02, bytes(97, 75, 25, 0, 0, 3), 0, 6));
		device.flush();
		waitUntil("the first reading", new Callable<Boolean>() {
			public Boolean call() {
				return "97".equals(text(measure, R.id.oxyResult));
			}
		});
		assertEquals("75", text(measure, R.id.heartResult));
		// PI 25 is shown as 2.5.
		assertEquals("2.5", text(measure, R.id.bloodResult));

		// 断开时上传最后一次有效读数；其后超出范围的 SpO2 被忽略
		device.write(frame(0x02, bytes(93, 72, 18, 0, 0, 3), 0, 6));
		// This frame has SpO2 127 and pulse 200; (byte) 200 goes out as 0xC8.
		device.write(frame(0x02, bytes(127, 200, 99, 0, 0, 3), 0, 6));
		// Closing the feeder ends the stream the app reads; the upload and the disconnected text
		// are expected to follow.
		device.close();
		JSONObject row = uploaded("jk_oximeter");
		assertEquals(93, row.get("spo"));
		assertEquals(72, row.get("pr"));
		// PI 18 tenths becomes 1.8, compared with a tolerance because it is a floating-point
		// value.
		assertEquals(1.8, ((Number) row.get("pi")).doubleValue(), 1e-9);
		assertTrue(String.valueOf(row.get("catResult")).contains("血氧饱和度偏低"));
		waitUntil("the disconnect", new Callable<Boolean>() {
			public Boolean call() {
				return "血氧仪未连接，请重新连接".equals(text(measure, R.id.contactInfo));
			}
		});
		// The out-of-range frame did not replace the displayed 93.
		assertEquals("93", text(measure, R.id.oxyResult));

		final View page = pageOf(findWithText(list.getWindow().getDecorView(), R.id.rightBtn, "血氧测量"));
		page.findViewById(R.id.searchBtn).performClick();
		waitUntil("the oximeter list", new Callable<Boolean>() {
			public Boolean call() {
				// The list row separates SpO2, pulse and PI with full-width spaces.
				return texts(page).contains("93　72　1.8");
			}
		});
	}

	// ------------------------------------------------------------------

	/** 登录，首页「健康监测」进入健康记录，点底部的设备页签 */
	private Activity openHealthyList(int tab) throws Exception {
		Activity home = login(startApp(), "13800000003", "123456");
		home.findViewById(R.id.Imgjiankangjiance).performClick();
		Activity list = next(home);
		list.findViewById(tab).performClick();
		// Idles the main looper so the work queued by the tab switch finishes before the caller
		// looks for the page's buttons.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return list;
	}

	/** 等界面开始搜索，报告找到已配对的设备，等串口连上，返回送往应用的设备输出 */
	private OutputStream connect(final Activity measure, String name, final String connected) throws Exception {
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		waitUntil("discovery", new Callable<Boolean>() {
			public Boolean call() {
				return adapter.isDiscovering();
			}
		});
		// Only address, name and bond state are set; the device reaches the screen through an
		// ACTION_FOUND broadcast, as discovery would deliver it.
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName(name);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		measure.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		waitUntil("the connection", new Callable<Boolean>() {
			public Boolean call() {
				return connected.equals(text(measure, R.id.contactInfo));
			}
		});
		// BluetoothConnector's static socket is the one the app opened. Bytes written to its
		// feeder are read by the app as coming from the device.
		return shadowOf(BluetoothConnector.bluetoothSocket).getInputStreamFeeder();
	}

	/**
	 * Checks the verdict text, then checks that the last child of contentView is a wave width px
	 * wide that draws width lines.
	 */
	private void assertShowsWave(final Activity show, String verdict, int width) throws Exception {
		assertEquals(verdict, text(show, R.id.nAnalysis));
		final ViewGroup content = (ViewGroup) show.findViewById(R.id.contentView);
		waitUntil("the wave", new Callable<Boolean>() {
			public Boolean call() {
				return content.getChildCount() > 0;
			}
		});
		// 波形视图每个点一个像素宽，逐点连线
		View wave = content.getChildAt(content.getChildCount() - 1);
		assertEquals(width, wave.getLayoutParams().width);
		// The 100 px height only gives the wave a canvas to draw on.
		Canvas canvas = new Canvas(Bitmap.createBitmap(width, 100, Bitmap.Config.ARGB_8888));
		wave.draw(canvas);
		assertEquals(width, shadowOf(canvas).getLinePaintHistoryCount());
	}

	/** 等上传完成（存入后台并提示），返回存下的那一行 */
	private JSONObject uploaded(final String table) throws Exception {
		// Declared final so the Callable can fill it; it is cleared on each poll so rows are never
		// counted twice.
		final JSONArray rows = new JSONArray();
		waitUntil("the upload to " + table, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				rows.clear();
				rows.addAll(backend.query("SELECT * FROM " + table + " WHERE user_id = ?", 3));
				// Both a row and an upload toast are required, so the check does not pass between
				// the insert and the message.
				return !rows.isEmpty() && String.valueOf(ShadowToast.getTextOfLatestToast()).contains("上传");
			}
		});
		// Exactly one row must exist for user 3, so a repeated upload fails here.
		assertEquals(1, rows.size());
		assertEquals("数据上传到服务器成功", ShadowToast.getTextOfLatestToast());
		return rows.getJSONObject(0);
	}

	/**
	 * Narrows each int to a byte; values above 127 keep their low eight bits.
	 */
	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	/** 替身的帧：0xAA、类型、长度、载荷、校验 */
	private static byte[] frame(int type, byte[] data, int from, int to) {
		// The frame holds to - from payload bytes plus the marker, type, length and checksum
		// bytes. The length must fit one unsigned byte, so at most 255.
		byte[] f = new byte[to - from + 4];
		// The checksum is the low byte of type + length + the unsigned payload sum; the byte cast
		// below drops higher bits.
		int sum = type + (to - from);
		f[0] = (byte) 0xAA;
		f[1] = (byte) type;
		f[2] = (byte) (to - from);
		for (int i = from; i < to; i++) {
			f[3 + i - from] = data[i];
			sum += data[i] & 0xFF;
		}
		f[f.length - 1] = (byte) sum;
		return f;
	}

	/**
	 * Searches depth-first and returns the first view with the given id whose text equals text
	 * exactly, or null if there is none.
	 */
	private static View findWithText(View view, int id, String text) {
		if (view.getId() == id && view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findWithText(((ViewGroup) view).getChildAt(i), id, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 视图所在的分页 */
	private static View pageOf(View view) {
		// Climbs until the parent is the UIViewPage, so the returned view is the page itself; view
		// must lie inside a UIViewPage.
		while (!(view.getParent() instanceof UIViewPage)) {
			view = (View) view.getParent();
		}
		return view;
	}
}

/*
 * Simulates BLE blood-pressure, glucose and ear-thermometer devices with Robolectric shadows. A
 * test opens the health list and picks a tab, which starts the measure screen. connectDevice then
 * feeds a scan result and a GATT connection carrying a prepared service, and frame delivers hex
 * notifications through the app's GATT callback. Each test checks the shown reading and judgement,
 * the upload toast and the backend row, then searches the list page for the new record. The
 * blood-pressure device uses service fff0 with three characteristics, while glucose and ear
 * devices share fc00/fca2 from oldDeviceCharacteristic.
 */
package com.fenlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlarix.common.entity.JkDevice;
import com.fenlarix.implement.plate.healthy.activity.HealthyListActivity;
import com.fenlarix.implement.plate.measure.activity.MeasureBpActivity;
import com.fenlarix.implement.plate.measure.activity.MeasureEarActivity;
import com.fenlarix.implement.plate.measure.activity.MeasureGluActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.db.JEREHDBService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.Callable;

/** 血压、血糖、耳温：低功耗蓝牙测量 */
public class MeasureTest extends AppTest {

	private static final String ADDRESS = "00:11:22:33:44:55";

	static UUID uuid(String shortId) {
		// Expands a 16-bit short id into the Bluetooth base UUID, e.g. "fff0" gives
		// 0000fff0-0000-1000-8000-00805f9b34fb.
		return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
	}

	private static byte[] hex(String s) {
		// Two hex digits per byte, parsed in base 16 and narrowed, so "FE" becomes (byte) 254,
		// i.e. -2; a trailing odd digit is dropped because length / 2 rounds down.
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
		}
		return b;
	}

	private static void idleFor(long ms) {
		// Moves the main looper's clock forward by ms and runs everything that falls due,
		// including delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** 登录后从首页「健康监测」进入健康记录列表 */
	static Activity openHealthyList() throws Exception {
		Activity home = login(startApp(), "13800000003", "123456");
		home.findViewById(R.id.Imgjiankangjiance).performClick();
		Activity list = next(home);
		assertEquals(HealthyListActivity.class, list.getClass());
		return list;
	}

	/** 蓝牙扫描到名为 ClinkBlood 的设备，连接成功并发现 service，返回连接 */
	static BluetoothGatt connectDevice(BluetoothGattService service) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName("ClinkBlood");
		// The name is set before the callbacks run so the app sees it in the scan result; each
		// registered LE scan callback gets RSSI -50 and an empty scan record.
		for (BluetoothAdapter.LeScanCallback cb : shadowOf(adapter).getLeScanCallbacks()) {
			cb.onLeScan(device, -50, new byte[0]);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The app's connect call on the device has created one gatt, taken as get(0).
		BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
		// The service is added before notifyConnection so that discovery after the connection
		// finds it.
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).notifyConnection(ADDRESS);
		// A full second of looper time lets the delayed steps after connecting finish before
		// callers assert the status text.
		idleFor(1000);
		return gatt;
	}

	private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, String shortId) {
		// Each characteristic is readable, writable and notifying, so the app can write commands
		// and receive notifications on it.
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(shortId),
				BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
						| BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		service.addCharacteristic(c);
		return c;
	}

	/** 设备发来一帧通知 */
	static void frame(BluetoothGatt gatt, BluetoothGattCharacteristic c, String hexFrame) {
		// The app's own callback receives the frame directly, and idling then finishes UI work
		// posted to the main looper before assertions.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c, hex(hexFrame));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 点健康记录的某个标签，返回该标签页（显示 mark 的那页） */
	static View tab(Activity list, int tabId, String mark) {
		list.findViewById(tabId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup pager = (ViewGroup) list.findViewById(R.id.viewPager);
		// Pages are found by their text rather than by child index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (texts(pager.getChildAt(i)).contains(mark)) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + mark);
	}

	/** 血糖仪、耳温计的 service：0000fc00 里的 0000fca2 */
	static BluetoothGattCharacteristic oldDeviceCharacteristic(BluetoothGattService[] service) {
		// The one-element array acts as an out-parameter, since callers need the service to
		// connect and the characteristic to send frames.
		service[0] = new BluetoothGattService(uuid("fc00"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		return characteristic(service[0], "fca2");
	}

	/** 返回列表后按「查询」，等该页摘要里出现 shown */
	private static void waitListed(final View page, final String shown) throws Exception {
		page.findViewById(R.id.searchBtn).performClick();
		waitUntil("listed " + shown, new Callable<Boolean>() {
			public Boolean call() {
				// Each poll advances 20 ms of looper time so the queued list work moves on between
				// checks.
				idleFor(20);
				return texts(page.findViewById(R.id.bpTbumainview)).contains(shown);
			}
		});
	}

	private void waitToast(final String text) throws Exception {
		waitUntil("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void bloodPressureMeasuredJudgedUploadedAndListed() throws Exception {
		Activity list = openHealthyList();
		// 血压页的「血压测量」：第一次先选血压计
		View page = tab(list, R.id.bpBtn, "血压测量");
		page.findViewById(R.id.rightBtn).performClick();
		// With no device chosen yet, the first measure asks which meter to use; confirming opens
		// the measure screen.
		assertTrue(dialogText().contains("请选择要测量的血压计"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		Activity measure = next(list);
		assertEquals(MeasureBpActivity.class, measure.getClass());
		assertEquals("请连接血压计", text(measure, R.id.contactInfo));

		BluetoothGattService service = new BluetoothGattService(uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic s2h = characteristic(service, "fff1");
		characteristic(service, "fff2");
		characteristic(service, "fff3");
		BluetoothGatt gatt = connectDevice(service);
		assertEquals("血压计已连接，请点击开始测量", text(measure, R.id.contactInfo));
		// The connected address is saved locally as JkDevice with id 1.
		assertEquals(ADDRESS, ((JkDevice) JEREHDBService.load(measure, JkDevice.class, 1)).getDevice());

		// 开始测量：攀高血压计的开始命令 1A 写给设备
		measure.findViewById(R.id.rightBtn).performClick();
		// The first byte written to the device is formatted as two upper-case hex digits for
		// comparison.
		assertEquals("1A", String.format("%02X", shadowOf(gatt).getLatestWrittenBytes()[0]));
		// 150/95，脉率 72
		frame(gatt, s2h, "FE6A735A00965F48");
		assertEquals("150", text(measure, R.id.pcpText));
		assertEquals("95", text(measure, R.id.pdpText));
		assertEquals("72", text(measure, R.id.rateText));
		// The screen shows the short judgement, while the server row stores the fuller category
		// 轻度高血压.
		assertEquals("偏高", text(measure, R.id.status));
		waitToast("数据上传到服务器成功");
		String rows = backend.query("SELECT pcp, pdp, heart_rate, cat_result FROM jk_bp WHERE user_id = 3").toString();
		assertTrue(rows, rows.contains("150") && rows.contains("95") && rows.contains("72") && rows.contains("轻度高血压"));

		// 断开时状态变红
		shadowOf(gatt).notifyDisconnection(ADDRESS);
		shadowOf(Looper.getMainLooper()).idle();
		TextView status = (TextView) measure.findViewById(R.id.contactInfo);
		assertEquals("血压计连接已断开", status.getText().toString());
		// The expected colour is resolved from R.drawable.red, the same resource the screen uses.
		assertEquals(measure.getResources().getColor(R.drawable.red), status.getCurrentTextColor());

		// 返回列表，查询后出现这次测量
		measure.onBackPressed();
		// The summary joins systolic, diastolic and rate with single spaces.
		waitListed(page, "150 95 72");
	}

	@Test
	public void glucoseMeasuredJudgedUploadedAndListed() throws Exception {
		Activity list = openHealthyList();
		View page = tab(list, R.id.gluBtn, "血糖测量");
		page.findViewById(R.id.rightBtn).performClick();
		Activity measure = next(list);
		assertEquals(MeasureGluActivity.class, measure.getClass());
		BluetoothGattService[] service = new BluetoothGattService[1];
		BluetoothGattCharacteristic c = oldDeviceCharacteristic(service);
		BluetoothGatt gatt = connectDevice(service[0]);
		assertEquals("血糖仪已连接", text(measure, R.id.contactInfo));

		frame(gatt, c, "FE6A755A55AABBCC");
		// This frame moves the screen to the blood-drop prompt, so it is handled as a status
		// message, not a reading.
		assertEquals("请滴血进行测量...", text(measure, R.id.contactInfo));
		// 100 / 18 = 5.6 mmol/L
		frame(gatt, c, "FE6A755A00640000");
		// The reading is shown with one decimal and judged 正常; the server row stores the category
		// 血糖正常.
		assertEquals("5.6", text(measure, R.id.earTempResult));
		assertEquals("正常", text(measure, R.id.earInfoResult));
		waitToast("数据上传到服务器成功");
		String rows = backend.query("SELECT glu, cat_result FROM jk_glu WHERE user_id = 3").toString();
		assertTrue(rows, rows.contains("5.6") && rows.contains("血糖正常"));

		measure.onBackPressed();
		waitListed(page, "5.6");
		assertTrue(texts(page), texts(page.findViewById(R.id.bpTbumainview)).contains("正常"));
	}

	@Test
	public void earTemperatureMeasuredJudgedUploadedAndListed() throws Exception {
		Activity list = openHealthyList();
		View page = tab(list, R.id.earBtn, "耳温测量");
		page.findViewById(R.id.rightBtn).performClick();
		Activity measure = next(list);
		assertEquals(MeasureEarActivity.class, measure.getClass());
		BluetoothGattService[] service = new BluetoothGattService[1];
		BluetoothGattCharacteristic c = oldDeviceCharacteristic(service);
		BluetoothGatt gatt = connectDevice(service[0]);
		assertEquals("耳温计已连接", text(measure, R.id.contactInfo));

		frame(gatt, c, "FE6A725A55AABB00");
		assertEquals("请按键测量...", text(measure, R.id.contactInfo));
		frame(gatt, c, "FE6A725A55CCBB00");
		assertEquals("测量中，请稍后...", text(measure, R.id.contactInfo));
		// 不足六字节的通知不是读数
		frame(gatt, c, "FE6A725A0E");
		assertEquals("测量中，请稍后...", text(measure, R.id.contactInfo));
		// 0x0ECE = 3790，即 37.9 ℃（按精确的十进制值截到一位，不成 37.8）
		frame(gatt, c, "FE6A725A0ECE0000");
		assertEquals("37.9", text(measure, R.id.earTempResult));
		// 37.9 is judged 偏高 on screen and stored as 耳温偏高 on the server.
		assertEquals("偏高", text(measure, R.id.earInfoResult));
		waitToast("数据上传到服务器成功");
		String rows = backend.query("SELECT ear, cat_result FROM jk_ear WHERE user_id = 3").toString();
		assertTrue(rows, rows.contains("37.9") && rows.contains("耳温偏高"));

		measure.onBackPressed();
		waitListed(page, "37.9");
		// Both the value and the judgement must appear in the page summary.
		assertTrue(texts(page), texts(page.findViewById(R.id.bpTbumainview)).contains("偏高"));
	}
}

/*
 * Covers the movement trail. Trail upload is switched on and a position from yesterday is seeded
 * in the backend double. Each home start with a simulated GPS fix uploads one position, and
 * `waitRows` polls the backend until the rows arrive. The map screen should then show today's two
 * markers, and after picking yesterday's date, one marker whose popup holds its time and address.
 */
package com.fenlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.baidu.mapapi.map.MapView;
import com.fenlarix.jkyz4.main.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

/** 行动轨迹 */
public class TrailTest extends AppTest {

	@Test
	public void positionsRegisteredAtStartShowAsMarkersWithTheirPopup() throws Exception {
		// 轨迹上传已打开；前一天有一个带地址的位置
		post("setting/update.jsp", "obj.user_id=3&locus_dataup=1");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		post("submit/insert.jsp", "table_name=jk_locus&obj.user_id=3&obj.add_user=13800000003&obj.longitude=121.40&obj.latitude=37.54"
				+ "&obj.add_date=" + yesterday + " 09:30:00&obj.pos_date=" + yesterday + " 09:30:00&obj.pos_address=芝罘区环山路1号");
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);

		// 两个位置：每次首页启动登记当前位置
		shadowOf(lm).simulateLocation(location(37.53, 121.39));
		Activity home = login(startApp(), "13800000003", "123456");
		waitRows(2);
		shadowOf(lm).simulateLocation(location(37.46, 121.44));
		// A second start with a new fix adds the third row. Only its latitude is checked, because
		// it is the latest row by id.
		home = startApp();
		JSONArray rows = waitRows(3);
		assertEquals("37.46", rows.getJSONObject(2).getString("latitude"));

		// 首页 安全监护 → 今天的两个标注，点最新的一个显示其时间
		home.findViewById(R.id.Imganquanjianhu).performClick();
		Activity map = next(home);
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		waitMarkers(mapView, 2);
		// The tapped marker at index 0 must show the time of the newest row, so index 0 holds the
		// latest position.
		assertTrue(mapView.performTap(0));
		assertTrue(popup().contains(rows.getJSONObject(2).getString("posDate")));

		// 选前一天 → 一个标注，弹出时间和地址
		map.findViewById(R.id.locusDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The date listener posts work to the main looper, so it is idled before the field is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(yesterday, ((TextView) map.findViewById(R.id.locusDate)).getText().toString());
		map.findViewById(R.id.searchBtn).performClick();
		waitMarkers(mapView, 1);
		mapView.performTap(0);
		String shown = popup();
		assertTrue(shown, shown.contains(yesterday + " 09:30:00") && shown.contains("芝罘区环山路1号"));
	}

	private static void waitMarkers(final MapView mapView, final int n) throws Exception {
		waitUntil(n + " markers", new Callable<Boolean>() {
			public Boolean call() {
				// Markers are counted in the first overlay; the wait keeps polling while no
				// overlay exists yet.
				return !mapView.getOverlays().isEmpty() && mapView.getOverlays().get(0).size() == n;
			}
		});
	}

	private static String popup() {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		return texts(pop.getContentView());
	}

	private JSONArray waitRows(final int n) throws Exception {
		final JSONArray[] rows = new JSONArray[1];
		waitUntil(n + " positions", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The backend is polled until at least `n` rows exist; the assertion below then
				// requires exactly `n`, so an extra upload fails the test.
				rows[0] = backend.query("SELECT * FROM jk_locus WHERE user_id = 3 ORDER BY id");
				return rows[0].size() >= n;
			}
		});
		assertEquals(n, rows[0].size());
		return rows[0];
	}

	private static Location location(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		// Both clocks are set to now so the simulated fix looks current.
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}

}

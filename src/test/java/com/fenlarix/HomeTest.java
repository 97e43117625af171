/*
 * Covers the home screen, the personal page and shared dialogs. Figures and weather are posted to
 * the backend before login, then read back from the home screen, whose tiles must open the
 * expected screens. Separately, the personal page saves an edited user locally and warns when
 * there is no network. UIAlertSimple and UICheckDialog are driven on the bare Screen activity,
 * which counts jumps. The family photo is picked, stored on the server and shown again after a
 * restart.
 */
package com.fenlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.home.page.home.activity.HomeActivity;

import com.fenlarix.implement.plate.healthy.activity.HealthyListActivity;
import com.fenlarix.implement.plate.healthy.activity.HealthyRemindActivity;
import com.fenlarix.implement.plate.locus.activity.MarkerActivity;
import com.fenlarix.implement.plate.user.activity.UserCenterFunctionSettingActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.ui.window.UIAlertSimple;
import com.fenlarix.platform.ui.window.UICheckDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

/** 首页概要、天气；首页全家福 */
public class HomeTest extends AppTest {

	@Test
	public void homeShowsLatestFiguresWeatherAndOpensTiles() throws Exception {
		// Rows are inserted through the backend's submit/insert.jsp before login, so the first
		// load after login reads them; Chinese values are URL-encoded because the body is
		// form-encoded.
		post("submit/insert.jsp", "table_name=weather&obj.id=1&obj.temperature_min1=-3&obj.temperature_max1=4&obj.temp_weather1=" + URLEncoder.encode("小雪", "UTF-8"));
		post("submit/insert.jsp", "table_name=jk_bp&obj.user_id=3&obj.pcp=131&obj.pdp=86&obj.heart_rate=72");
		post("submit/insert.jsp", "table_name=jk_glu&obj.user_id=3&obj.glu=6.3");
		post("submit/insert.jsp", "table_name=jk_oximeter&obj.user_id=3&obj.spo=97&obj.pi=2.5");
		post("submit/insert.jsp", "table_name=jk_bong&obj.user_id=3&obj.calories=420&obj.sleep_num=7");

		final Activity home = login(startApp(), "13800000003", "123456");
		// Only two figures are awaited; the asserts after it expect the same load to have filled
		// the rest.
		waitUntil("figures", new Callable<Boolean>() {
			public Boolean call() {
				return text(home, R.id.pcpValue).equals("131") && text(home, R.id.oxiValue).equals("97");
			}
		});
		assertEquals("86", text(home, R.id.pdpValue));
		assertEquals("72", text(home, R.id.rateValue));
		assertEquals("6.3", text(home, R.id.gluValue));
		assertEquals("420", text(home, R.id.deviceValue));
		assertEquals("7", text(home, R.id.sleepValue));
		waitUntil("weather", new Callable<Boolean>() {
			public Boolean call() {
				return text(home, R.id.weather).equals("小雪");
			}
		});
		assertEquals("烟台", text(home, R.id.cityTopText));
		// The range joins temperature_min1 and temperature_max1 as "min℃~max℃", e.g. -3 and 4 give
		// "-3℃~4℃".
		assertEquals("-3℃~4℃", text(home, R.id.weatherTopText));

		// tiles and screens are parallel arrays: clicking tiles[i] must start screens[i].
		int[] tiles = { R.id.Imganquanjianhu, R.id.Imgjiankangjiance, R.id.Imgjiankangyujing, R.id.Imgjiankangtixing };
		Class<?>[] screens = { MarkerActivity.class, HealthyListActivity.class, UserCenterFunctionSettingActivity.class,
				HealthyRemindActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			assertEquals(screens[i], next(home).getClass());
		}
	}

	@Test
	public void userCenterSavesEditedUserAndNetworkTipShown() throws Exception {
		Activity home = login(startApp(), "13800000003", "123456");
		// Waiting for the app's threads to stop keeps the silent re-login from replacing the
		// stored user after the edit below.
		waitUntil("silent login", () -> !appThreadsRunning());
		// 我：改过的用户存到本地
		home.findViewById(R.id.common_per_text).performClick();
		CommonUser edited = LoginTest.storedUser(home);
		edited.setName("王芳芳");
		((HomeActivity) home).getMenuControlCenter().getUserCenterPage().UpdateInfoToLocal(edited);
		// UpdateInfoToLocal must change both the stored Common_User row and the in-memory user
		// returned by UserContants, checked in turn.
		assertEquals("王芳芳", LoginTest.storedUser(home).getName());
		assertEquals("王芳芳", UserContants.getUserInfo(home).getName());

		// 没有网络：打开我的消息时提示
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The active network was set to null just before, which the app sees as no connection.
		home.findViewById(R.id.myMessage).performClick();
		next(home);
		// Idling runs what the started screen posted to the main looper, including the network
		// warning.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialogText().contains("网络连接不可用，请检查网络设置"));
	}

	/** 弹窗：消息、空消息、无标题、再次显示，登录提示的取消与自动关闭只跳转一次 */
	@Test
	public void sharedDialogsShowTheirContentAndJumpOnce() throws Exception {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		// Building with an empty message and dismissing a dialog never shown must not throw.
		new UIAlertSimple(screen, screen, "").dismiss();
		TextView row = new TextView(screen);
		row.setText("第一行");
		UIAlertSimple simple = new UIAlertSimple(screen, screen, row);
		// A null title, then show, dismiss and show again checks that the dialog can be reopened
		// with its content view intact.
		simple.setTitle(null);
		simple.showDialog();
		simple.dismiss();
		simple.showDialog();
		assertTrue(dialogText().contains("第一行"));
		simple.dismiss();

		UICheckDialog check = new UICheckDialog(screen, screen, "请先登录");
		// In login mode with a timer, pressing cancel and then letting the timer run out must
		// together call jumpToActivity exactly once.
		check.setLogin(true);
		check.setShowTime(100);
		check.showDialog();
		assertTrue(dialogText().contains("请先登录"));
		check.findViewById(R.id.cancelBtn).performClick();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, screen.jumps);
	}

	public static class Screen extends JEREHBaseActivity {
		/**
		 * Counts jumpToActivity calls instead of navigating, so the test can assert how many
		 * happened.
		 */
		int jumps;

		public void jumpToActivity() {
			jumps++;
		}
	}

	@Test
	public void familyPhotoPickedEditedUploadedAndShown() throws Exception {
		final Activity home = login(startApp(), "13800000003", "123456");
		home.findViewById(R.id.common_family_text).performClick();
		// The right button on the family page starts the photo pick.
		pickPhoto(home, home.findViewById(R.id.rightBtn));
		waitUntil("family photo stored", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return backend.query("SELECT family_photo FROM common_user WHERE id = 3").getJSONObject(0).getString("familyPhoto") != null;
			}
		});
		String path = backend.query("SELECT family_photo FROM common_user WHERE id = 3").getJSONObject(0).getString("familyPhoto");
		// The stored path must also be registered exactly once in upload_file.
		assertEquals(1, backend.query("SELECT id FROM upload_file WHERE path = ?", path).size());
		assertEquals(path, UserContants.getUserInfo(home).getFamilyPhoto());
		photoShown(home);

		// 再次启动：家人页从服务器取回这张全家福
		UserContants.setUserInfo(null);
		// Clearing the in-memory user makes the restart load the user again, so the photo shown
		// next comes from the server.
		Activity again = startApp();
		again.findViewById(R.id.common_family_text).performClick();
		photoShown(again);
	}

	private static void photoShown(Activity home) throws Exception {
		final ImageView pic = (ImageView) home.findViewById(R.id.familyPic);
		waitUntil("photo shown", new Callable<Boolean>() {
			public Boolean call() {
				// The photo counts as shown once the drawable was no longer created from the
				// R.drawable.family placeholder.
				return shadowOf(pic.getDrawable()).getCreatedFromResId() != R.drawable.family;
			}
		});
	}
}

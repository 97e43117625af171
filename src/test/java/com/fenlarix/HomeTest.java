package com.fenlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlarix.common.col.UserContants;

import com.fenlarix.home.page.home.activity.HomeActivity;
import com.fenlarix.implement.plate.healthy.activity.HealthyListActivity;
import com.fenlarix.implement.plate.healthy.activity.HealthyRemindActivity;
import com.fenlarix.implement.plate.locus.activity.MarkerActivity;
import com.fenlarix.implement.plate.user.activity.UserCenterFunctionSettingActivity;
import com.fenlarix.interview.activity.PicEditerActivity;
import com.fenlarix.jkyz4.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

/** J4 首页概要、天气；J31 首页全家福 */
public class HomeTest extends AppTest {

	/** 经后台替身保存一条记录（如同设备测量上传） */
	private static void post(String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.health-service.example/appbackend/submit/insert.jsp").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		c.getInputStream().close();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsLatestFiguresWeatherAndOpensTiles() throws Exception {
		post("table_name=weather&obj.id=1&obj.temperature_min1=-3&obj.temperature_max1=4&obj.temp_weather1=" + URLEncoder.encode("小雪", "UTF-8"));
		post("table_name=jk_bp&obj.user_id=3&obj.pcp=131&obj.pdp=86&obj.heart_rate=72");
		post("table_name=jk_glu&obj.user_id=3&obj.glu=6.3");
		post("table_name=jk_oximeter&obj.user_id=3&obj.spo=97&obj.pi=2.5");
		post("table_name=jk_bong&obj.user_id=3&obj.calories=420&obj.sleep_num=7");

		final Activity home = login(startApp(), "13800000003", "123456");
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
		assertEquals("-3℃~4℃", text(home, R.id.weatherTopText));

		int[] tiles = { R.id.Imganquanjianhu, R.id.Imgjiankangjiance, R.id.Imgjiankangyujing, R.id.Imgjiankangtixing };
		Class<?>[] screens = { MarkerActivity.class, HealthyListActivity.class, UserCenterFunctionSettingActivity.class,
				HealthyRemindActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			assertEquals(screens[i], next(home).getClass());
		}
	}

	/** 相册的替身：任何图片地址都答 _data 为 photo 的路径 */
	public static class Gallery extends ContentProvider {
		static File photo;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { photo.getAbsolutePath() });
			return c;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void familyPhotoPickedEditedUploadedAndShown() throws Exception {
		Gallery.photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "family.jpg");
		try (FileOutputStream out = new FileOutputStream(Gallery.photo)) {
			Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Robolectric.setupContentProvider(Gallery.class, "media");

		final Activity home = login(startApp(), "13800000003", "123456");
		home.findViewById(R.id.common_family_text).performClick();
		home.findViewById(R.id.rightBtn).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(188, pick.requestCode);
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));

		ShadowActivity.IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(PicEditerActivity.class.getName(), edit.intent.getComponent().getClassName());
		Activity editor = Robolectric.buildActivity(PicEditerActivity.class, edit.intent).setup().get();
		assertTrue(dialogText().contains("使用这张图片吗"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		shadowOf(home).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

		waitUntil("family photo stored", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return backend.query("SELECT family_photo FROM common_user WHERE id = 3").getJSONObject(0).getString("familyPhoto") != null;
			}
		});
		String path = backend.query("SELECT family_photo FROM common_user WHERE id = 3").getJSONObject(0).getString("familyPhoto");
		assertEquals(1, backend.query("SELECT id FROM upload_file WHERE path = ?", path).size());
		assertEquals(path, UserContants.getUserInfo(home).getFamilyPhoto());
		photoShown(home);

		// 再次启动：家人页从服务器取回这张全家福
		UserContants.setUserInfo(null);
		Activity again = startApp();
		again.findViewById(R.id.common_family_text).performClick();
		photoShown(again);
	}

	private static void photoShown(Activity home) throws Exception {
		final ImageView pic = (ImageView) home.findViewById(R.id.familyPic);
		waitUntil("photo shown", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(pic.getDrawable()).getCreatedFromResId() != R.drawable.family;
			}
		});
	}

	private static void clickText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				clickText(((ViewGroup) v).getChildAt(i), text);
		}
	}
}

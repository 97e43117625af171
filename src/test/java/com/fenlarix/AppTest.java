/*
 * Base class for Robolectric UI tests. Before each test it starts a fresh backend, points the
 * proxy at it, deletes the local database file and clears static state. After each test it waits
 * for app threads to finish before stopping the backend. Subclasses drive the UI with helpers:
 * startApp and next build each started activity from its intent, and waitUntil pumps the main
 * looper until a condition holds. texts and find walk view trees, and post and send write straight
 * to the backend.
 */
package com.fenlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlarix.activity.welcome.WelcomeActivity;
import com.fenlarix.backend.BackendServer;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.interview.activity.PicEditerActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.service.LocationService;
import com.fenlarix.platform.tools.JEREHCommFileTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;






/**
 * 各业务测试的基类：每个测试一个新的后台替身（进程内，经 JVM 代理设置接入）和一个全新安装的本地库，
 * 应用从启动页开始运行。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * A new instance per test; subclasses query its database to check what the app sent.
	 */
	protected BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		backend = new BackendServer();
		backend.start(0);
		backend.setProxy();
		// 全新安装：没有本地库；上一个测试留在静态变量里的状态（用户、定位、图片缓存）清空，像一个新进程
		new File(Constants.FileLocation.DB_PATH).delete();
		UserContants.setUserInfo(null);
		// LocationService's private static fields are reset by reflection, started to FALSE and
		// location to null; if either field is renamed, getDeclaredField throws and every test
		// fails.
		for (String name : new String[] { "started", "location" }) {
			Field field = LocationService.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("started") ? Boolean.FALSE : null);
		}
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	@After
	public void stopBackend() throws Exception {
		// 等应用的后台线程做完并把结果交给主线程，免得它们落到下一个测试里
		long end = System.currentTimeMillis() + 10000;
		// The wait gives up after 10 seconds without failing, then idles once more so callbacks
		// posted by the last thread run before the backend stops.
		while (appThreadsRunning() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		backend.stop();
	}

	protected static boolean appThreadsRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			// The calling thread is skipped because its own stack holds com.fenlarix test frames.
			if (e.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement f : e.getValue()) {
				// Backend frames are excluded so the server's own threads never count as app work.
				if (f.getClassName().startsWith("com.fenlarix.") && !f.getClassName().startsWith("com.fenlarix.backend.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** 运行主线程消息（后台线程照常运行），直到条件成立 */
	protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		// The condition is checked after each idle, so results posted to the main thread are seen;
		// after 30 seconds fail throws and ends the loop.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** 从桌面启动应用，返回启动页打开的界面 */
	protected static Activity startApp() {
		return next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
	}

	/** 建立并显示 from 最近启动的界面 */
	protected static Activity next(Activity from) {
		// Takes the next started intent off the shadow's queue, so successive calls return
		// successive activities.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
		try {
			// The activity class is loaded from the intent's component name; an unknown name
			// becomes an AssertionError.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** 在登录页输入账号密码并登录，返回登录后打开的首页 */
	protected static Activity login(Activity loginActivity, String usern, String password) throws Exception {
		final Activity login = loginActivity;
		((TextView) login.findViewById(R.id.usern)).setText(usern);
		((TextView) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
		// Login counts as done once the login screen is finishing; next then builds whatever it
		// started.
		waitUntil("login", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		return next(login);
	}

	/** 界面上所有文字，用于断言显示内容 */
	protected static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		// Only visible TextViews add text, one per line in depth-first order; buttons and edit
		// fields are TextViews, so their text is included too.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				sb.append(texts(group.getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** 当前显示的对话框里的文字，没有时为空串 */
	protected static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may already be closed, so isShowing decides whether its text or an
		// empty string is returned.
		return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
	}

	/** 直接向后台替身提交表单（只用于准备数据），返回应答 */
	protected static String post(String path, String form) throws Exception {
		return send(path, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8));
	}

	protected static String send(String path, String type, byte[] body) throws Exception {
		// Every path goes under one fixed backend URL, which the proxy set in startBackend routes
		// to the in-process server.
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.backend.example/appbackend/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		c.getOutputStream().write(body);
		// Any reply other than 200 fails the test before the body is read.
		assertEquals(200, c.getResponseCode());
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	protected static String text(Activity activity, int id) {
		return String.valueOf(((TextView) activity.findViewById(id)).getText());
	}

	protected static void type(Activity form, int id, String text) {
		((TextView) form.findViewById(id)).setText(text);
	}

	/** view 里写着 text 的控件，没有时为 null */
	protected static View find(View view, String text) {
		// contentEquals needs the whole text to match, and the first match in depth-first order is
		// returned.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View v = find(((ViewGroup) view).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** 在对话框里点击写着 text 的按钮 */
	protected static void clickInDialog(String text) {
		View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		assertNotNull("button " + text, button);
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitDialog(final String text) throws Exception {
		waitUntil(text, () -> dialogText().contains(text));
	}

	/** 相册：content://media/... 的 DATA 列指向测试图片 */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so the provider instance that Robolectric creates sees the path set in pickPhoto.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Every query returns one row whose DATA column is the test image path, whatever the URI
		 * or selection.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/png";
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

	/** 图片框 → 从相册选择 → 图片编辑确认 → 回到 form 并上传 */
	protected void pickPhoto(Activity form, View picture) throws Exception {
		// A real 40x30 PNG is written so that the picked image can be decoded.
		File image = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Gallery.path = image.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		// Upload rows are counted first so the wait below can detect a new one.
		int uploads = backend.query("SELECT id FROM upload_file").size();
		picture.performClick();
		clickInDialog("从相册选择");
		ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(188, gallery.requestCode);
		// The picker result is delivered by hand, with a content URI that the Gallery provider
		// answers.
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent editIntent = shadowOf(form).getNextStartedActivityForResult().intent;
		Activity editor = Robolectric.buildActivity(PicEditerActivity.class, editIntent).setup().get();
		clickInDialog("确认");
		// The editor's own result code and intent are fed back to the form, as the system would do
		// when the editor finishes.
		shadowOf(form).receiveResult(editIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		// 上传线程结束时已把回调交给主线程
		waitUntil("upload", () -> backend.query("SELECT id FROM upload_file").size() > uploads
				&& Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
						.noneMatch(f -> f.getClassName().startsWith(JEREHCommFileTools.class.getName())));
		// Runs the upload callback now waiting on the main thread before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

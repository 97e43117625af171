package com.fenlarix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlarix.activity.welcome.WelcomeActivity;
import com.fenlarix.backend.BackendServer;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.service.LocationService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlarix.platform.constants.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * 各业务测试的基类：每个测试一个新的后台替身（进程内，经 JVM 代理设置接入）和一个全新安装的本地库，
 * 应用从启动页开始运行。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		backend = new BackendServer();
		backend.start(0);
		backend.setProxy();
		// 全新安装：没有本地库；上一个测试留在静态变量里的状态（用户、定位、图片缓存）清空，像一个新进程
		new File(Constants.FileLocation.DB_PATH).delete();
		UserContants.setUserInfo(null);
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
	public void stopBackend() {
		backend.stop();
	}

	/** 运行主线程消息（后台线程照常运行），直到条件成立 */
	protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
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
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
		try {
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
		return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
	}
}

/*
 * Tests band binding and city card binding for the account 13800000003, whose backend row has id
 * 3. Web pages are simulated by calling the client object the screen registers. stored reads that
 * user's row to check what the app sent.
 */
package com.fenlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.implement.plate.healthy.activity.HealthyListActivity;
import com.fenlarix.implement.plate.login.activity.BongLoginViewActivity;
import com.fenlarix.implement.plate.login.activity.CardLoginViewActivity;
import com.fenlarix.implement.plate.login.activity.RegisterActivity;
import com.fenlarix.jkyz4.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** 手环；市民卡 */
public class BandCardTest extends AppTest {

	private static void confirm() {
		// Presses confirm on the most recent dialog; if that dialog has no confirmBtn,
		// findViewById returns null and the test throws.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
	}

	/** 页面脚本调用界面注册的 client 对象，如同网页里的 window.client.getUserInfo(..)；网页只能调用加了 @JavascriptInterface 的方法 */
	private static void pageCalls(Activity a, String arg) throws Exception {
		Object client = shadowOf((WebView) a.findViewById(R.id.webview)).getJavascriptInterface("client");
		// getMethod finds public methods only, and the annotation check fails the test if page
		// script could not call the method.
		Method m = client.getClass().getMethod("getUserInfo", String.class);
		assertTrue(m.isAnnotationPresent(JavascriptInterface.class));
		m.setAccessible(true);
		m.invoke(client, arg);
	}

	/** 登录，等首页的静默重新登录换好本地用户 */
	private Activity home() throws Exception {
		final Activity login = startApp();
		((TextView) login.findViewById(R.id.usern)).setText("13800000003");
		((TextView) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.loginBtn).performClick();
		waitUntil("login", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// The user saved by login is captured so that the wait below can detect its replacement.
		final CommonUser first = UserContants.getUserInfo(login);
		Activity home = next(login);
		waitUntil("silent re-login", new Callable<Boolean>() {
			public Boolean call() {
				// Compared by reference: any new user object counts, even one with equal content.
				return UserContants.getUserInfo(null) != first;
			}
		});
		return home;
	}

	private String stored(String column) throws Exception {
		// column is placed straight into the SQL, so callers can pass an expression such as
		// COALESCE(card_id, '') to read null as an empty string.
		return backend.query("SELECT " + column + " AS v FROM common_user WHERE id = 3").getJSONObject(0).getString("v");
	}

	@Test
	public void bandBoundSyncedListedAndUnbound() throws Exception {
		final Activity home = home();
		home.findViewById(R.id.Imgjiankangjiance).performClick();
		// A controller is kept so the list can be paused and resumed later, which next() alone
		// does not allow.
		ActivityController<HealthyListActivity> c = Robolectric.buildActivity(HealthyListActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		final Activity list = c.get();
		list.findViewById(R.id.braceletBtn).performClick();
		assertTrue(dialogText().contains("您还没有绑定手环"));
		confirm();
		assertTrue(dialogText().contains("请选择要绑定的手环"));
		confirm(); // bong手环：手环SDK授权
		// After confirming, the local user must hold a non-empty bong uid, and the wait checks
		// that the backend row holds the same value.
		final String uid = UserContants.getUserInfo(list).getBongUid();
		assertTrue(uid.length() > 0);
		waitUntil("bong uid sent", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return uid.equals(stored("bong_uid"));
			}
		});
		// 授权界面回来后显示同步按钮；列表是本人的手环记录
		c.pause().resume();
		waitUntil("band rows", new Callable<Boolean>() {
			public Boolean call() {
				return find(list.getWindow().getDecorView(), "1800　7") != null;
			}
		});
		find(list.getWindow().getDecorView(), "数据同步").performClick();
		waitDialog("同步成功");

		home.findViewById(R.id.common_per_text).performClick();
		// The band entry on the profile tab shows while a uid is bound and is checked as gone
		// after unbinding.
		assertEquals(View.VISIBLE, home.findViewById(R.id.myBongDevice).getVisibility());
		home.findViewById(R.id.myBongDevice).performClick();
		assertTrue(dialogText().contains("你将要解除您绑定的手环"));
		confirm();
		waitDialog("解除绑定成功");
		assertEquals(View.GONE, home.findViewById(R.id.myBongDevice).getVisibility());
		assertEquals("", stored("COALESCE(bong_uid, '')"));
		assertEquals("", UserContants.getUserInfo(home).getBongUid());
		UserContants.setUserInfo(null); // 本地保存的用户也已解除
		// String.valueOf turns a null uid into "null", which replace removes, so both null and
		// empty pass.
		assertEquals("", String.valueOf(UserContants.getUserInfo(home).getBongUid()).replace("null", ""));
	}

	@Test
	public void gudongBoundThroughItsPage() throws Exception {
		Activity home = home();
		home.findViewById(R.id.Imgjiankangjiance).performClick();
		Activity list = next(home);
		list.findViewById(R.id.braceletBtn).performClick();
		confirm();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick(); // 咕咚手环：授权网页
		Activity page = next(list);
		assertEquals(BongLoginViewActivity.class, page.getClass());
		String address = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(address.contains("gudong_token.jsp"));
		// 网页经授权地址跳回 gudong_token.jsp，服务端绑定 uid 后由页面脚本交给 client
		String html;
		// The page is fetched directly and stands in for the browser redirect; the uid is cut out
		// of the getUserInfo('...') call in its HTML.
		try (InputStream in = new URL(address).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// (?s) lets .* span newlines; with no such call, replaceAll returns the whole HTML
		// unchanged and the assertions below fail.
		String uid = html.replaceAll("(?s).*getUserInfo\\('([^']*)'.*", "$1");
		pageCalls(page, uid);
		assertEquals(uid, UserContants.getUserInfo(page).getGudongUid());
		// query returns camel-case keys, so the column gudong_uid is read as gudongUid.
		assertEquals(uid, backend.query("SELECT gudong_uid FROM common_user WHERE id = 3").getJSONObject(0).getString("gudongUid"));
		assertEquals("", String.valueOf(UserContants.getUserInfo(page).getBongUid()).replace("null", ""));

		// 再进健康监测：手环页列出咕咚手环的记录
		post("submit/insert.jsp", "table_name=jk_gudong&obj.user_id=3&obj.calories=900&obj.sleep_num=6");
		home.findViewById(R.id.Imgjiankangjiance).performClick();
		final Activity again = next(home);
		again.findViewById(R.id.braceletBtn).performClick();
		// With a band already bound, the button opens no dialog.
		assertEquals("", dialogText());
		waitUntil("gudong rows", new Callable<Boolean>() {
			public Boolean call() {
				return find(again.getWindow().getDecorView(), "900　6") != null;
			}
		});
	}

	@Test
	public void cardBoundRefusedAndUnbound() throws Exception {
		// A second user already holds C0004, so binding that card must be refused.
		post("submit/insert.jsp", "table_name=common_user&obj.id=4&obj.card_id=C0004");
		Activity home = home();
		home.findViewById(R.id.common_per_text).performClick();
		home.findViewById(R.id.myCityCard).performClick();
		assertTrue(dialogText().contains("你还没有绑定市民卡"));
		confirm();
		Activity card = next(home);
		assertEquals(CardLoginViewActivity.class, card.getClass());
		pageCalls(card, "C0004");
		waitDialog("该市民卡已被其他用户绑定");
		assertEquals("", stored("COALESCE(card_id, '')"));

		pageCalls(card, "C0003");
		waitDialog("绑定成功");
		// A successful bind finishes the card page, and both the backend and the local user hold
		// the number.
		assertTrue(card.isFinishing());
		assertEquals("C0003", stored("card_id"));
		assertEquals("C0003", UserContants.getUserInfo(home).getCardId());

		home.findViewById(R.id.myCityCard).performClick();
		// The unbind prompt names the bound card.
		assertTrue(dialogText().contains("C0003"));
		confirm();
		waitDialog("解除绑定成功");
		assertEquals("", stored("COALESCE(card_id, '')"));
		assertEquals("", UserContants.getUserInfo(home).getCardId());
	}

	@Test
	public void cardBeforeLoginOpensRegister() throws Exception {
		Activity login = startApp();
		// Without a login, the card path leads to registration, which carries the card number.
		login.findViewById(R.id.cardLogin).performClick();
		Activity card = next(login);
		assertEquals(CardLoginViewActivity.class, card.getClass());
		pageCalls(card, "C0009");
		Activity register = next(card);
		assertEquals(RegisterActivity.class, register.getClass());
		assertEquals("您的卡号：C0009", ((TextView) register.findViewById(R.id.cardId)).getText().toString());
		((TextView) register.findViewById(R.id.usern)).setText("13800000009");
		register.findViewById(R.id.getCodeBtn).performClick();
		waitUntil("code sent", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// One code row shows that the send request reached the backend; its value is then
				// typed into the email field.
				return backend.query("SELECT code FROM sms_code").size() == 1;
			}
		});
		((TextView) register.findViewById(R.id.email)).setText(backend.query("SELECT code FROM sms_code").getJSONObject(0).getString("code"));
		((TextView) register.findViewById(R.id.name)).setText("赵敏");
		((TextView) register.findViewById(R.id.password)).setText("654321");
		register.findViewById(R.id.registerBtn).performClick();
		waitDialog("注册成功");
		assertEquals("C0009", backend.query("SELECT card_id FROM common_user WHERE tel = ?", "13800000009").getJSONObject(0).getString("cardId"));
	}
}

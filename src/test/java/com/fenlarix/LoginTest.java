/*
 * Exercises registration with an SMS code, the duplicate-phone and find-password variants of the
 * register screen, and login. The login test checks validation, silent re-login on restart,
 * account switching and quitting. Tests check both the dialog text the app shows and the rows in
 * the backend and in the local Common_User table. storedUser and waitStored read that local table;
 * HomeTest reuses storedUser.
 */
package com.fenlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.home.page.home.activity.HomeActivity;
import com.fenlarix.implement.plate.login.activity.LoginActivity;
import com.fenlarix.implement.plate.login.activity.RegisterActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.db.JEREHDBService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.security.Permission;
import java.util.concurrent.Callable;

/** 注册；登录、切换登录、退出 */
public class LoginTest extends AppTest {

	/** 点击后等到对话框显示出 expected */
	private static void clickShows(Activity a, int id, final String expected) throws Exception {
		a.findViewById(id).performClick();
		// The expected text also serves as the wait label when the condition never comes true.
		waitUntil(expected, new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains(expected);
			}
		});
	}

	@Test
	public void registerWithSmsCode() throws Exception {
		Activity login = startApp();
		login.findViewById(R.id.registerbtn).performClick();
		final Activity register = next(login);
		assertEquals(RegisterActivity.class, register.getClass());

		// With no phone number typed, asking for a code is refused before anything is sent.
		clickShows(register, R.id.getCodeBtn, "请输入电话号码");
		type(register, R.id.usern, "13800000009");
		type(register, R.id.name, "赵敏");
		type(register, R.id.password, "654321");
		type(register, R.id.email, "1234");
		clickShows(register, R.id.registerBtn, "请重新获取"); // 未获取验证码：没有能通过的验证码
		register.findViewById(R.id.getCodeBtn).performClick();
		waitUntil("code sent", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The code is ready only when sms_code holds one row for the number and the code
				// field's hint shows a countdown ending in "s后重新获取".
				return backend.query("SELECT code FROM sms_code WHERE tel = ?", "13800000009").size() == 1
						&& ((TextView) register.findViewById(R.id.email)).getHint().toString().endsWith("s后重新获取");
			}
		});
		String code = backend.query("SELECT code FROM sms_code WHERE tel = ?", "13800000009").getJSONObject(0).getString("code");

		// Builds a wrong code of the same length by changing only the first character: '1' becomes
		// '2' and anything else becomes '1', e.g. "1234" gives "2234" and "5678" gives "1678".
		type(register, R.id.email, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
		clickShows(register, R.id.registerBtn, "验证码不正确");

		type(register, R.id.email, code);
		register.findViewById(R.id.registerBtn).performClick();
		// A successful registration finishes the register screen; next(register) then takes the
		// login screen it returns to.
		waitUntil("registered", new Callable<Boolean>() {
			public Boolean call() {
				return register.isFinishing();
			}
		});
		assertTrue(dialogText().contains("注册成功"));
		Activity back = next(register);
		assertEquals(LoginActivity.class, back.getClass());
		// Logging in with the new credentials proves the account works; the query then confirms
		// the name was stored.
		assertEquals(HomeActivity.class, login(back, "13800000009", "654321").getClass());
		assertEquals("赵敏", backend.query("SELECT name FROM common_user WHERE tel = ? AND password = ?", "13800000009", "654321")
				.getJSONObject(0).getString("name"));
	}

	@Test
	public void registerUsedPhoneShowsServerMessageAndFindPswAsksPassword() throws Exception {
		Activity login = startApp();
		login.findViewById(R.id.registerbtn).performClick();
		final Activity register = next(login);
		type(register, R.id.usern, "13800000003");
		register.findViewById(R.id.getCodeBtn).performClick();
		waitUntil("code sent", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return backend.query("SELECT code FROM sms_code").size() == 1;
			}
		});
		type(register, R.id.email, backend.query("SELECT code FROM sms_code").getJSONObject(0).getString("code"));
		type(register, R.id.name, "王芳");
		type(register, R.id.password, "654321");
		clickShows(register, R.id.registerBtn, "该手机号已注册");
		// Still one user with that phone, so the refused registration added no row.
		assertEquals(1, backend.query("SELECT id FROM common_user WHERE tel = ?", "13800000003").size());

		// 找密码：同一界面，不显示密码栏，提交时提示并停留在本页
		login.findViewById(R.id.findpswbtn).performClick();
		Activity find = next(login);
		// Find-password reuses the register layout, relabels registerBtn and hides the password
		// row.
		assertEquals("密码找回", ((TextView) find.findViewById(R.id.registerBtn)).getText().toString());
		assertEquals(View.GONE, find.findViewById(R.id.passwordLayout).getVisibility());
		type(find, R.id.usern, "13800000003");
		type(find, R.id.name, "王芳");
		clickShows(find, R.id.registerBtn, "请输入密码");
		assertFalse(find.isFinishing());
	}

	@Test
	public void loginSwitchAndQuit() throws Exception {
		Activity login = startApp();
		// Validation runs in order: empty phone, then empty password, then wrong password, each
		// checked as the next field is filled.
		clickShows(login, R.id.loginBtn, "请输入手机号或市民卡卡号");
		type(login, R.id.usern, "13800000003");
		clickShows(login, R.id.loginBtn, "请输入密码");
		type(login, R.id.password, "111111");
		clickShows(login, R.id.loginBtn, "用户名或密码错误");

		Activity home = login(login, "13800000003", "123456");
		assertEquals(HomeActivity.class, home.getClass());
		waitStored(home, "王芳");

		// 服务端资料改了：再次启动时首页静默重新登录，刷新本地保存的用户
		post("submit/insert.jsp", "table_name=common_user&obj.id=3&obj.name=" + URLEncoder.encode("王芳芳", "UTF-8"));
		// The server row with id 3 now carries the new name; the restart must land on home and
		// replace the stored user with it.
		final Activity again = startApp();
		assertEquals(HomeActivity.class, again.getClass());
		waitStored(again, "王芳芳");

		// 我 → 切换登录，换成刘强
		again.findViewById(R.id.common_per_text).performClick();
		again.findViewById(R.id.changeLogin).performClick();
		Activity home2 = login(next(again), "13800000004", "123456");
		waitStored(home2, "刘强");

		// 我 → 退出 → 确认：保存的用户标为已退出，下次启动进入登录页
		home2.findViewById(R.id.common_per_text).performClick();
		home2.findViewById(R.id.quitLogin).performClick();
		assertTrue(dialogText().contains("确定要退出吗"));
		// 确认后应用调用 System.exit：测试进程里拦下，只看它退出前保存的内容
		SecurityManager keep = System.getSecurityManager();
		// The replacement manager allows every permission except those whose name starts with
		// exitVM, so only the exit call is refused; finally restores the previous manager whatever
		// the click does.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
				if (perm.getName().startsWith("exitVM"))
					throw new SecurityException("exit");
			}
		});
		try {
			ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		} finally {
			System.setSecurityManager(keep);
		}
		// The saved user is marked quit. Clearing the in-memory user then makes the next start
		// land on LoginActivity.
		assertTrue(storedUser(home2).isQuit());
		UserContants.setUserInfo(null);
		assertEquals(LoginActivity.class, startApp().getClass());
	}

	/** 首页的静默重新登录先删后存：等到本地只存着这一个用户 */
	private static void waitStored(final Activity a, final String name) throws Exception {
		// The stored user must exist, carry the expected name and be the only row, so a delete
		// that has not yet been followed by its save fails the check.
		waitUntil(name + " stored", () -> {
			CommonUser user = storedUser(a);// 读一次：静默重新登录会先删后存
			return user != null && name.equals(user.getName()) && JEREHDBService.count(a, "SELECT * FROM Common_User") == 1;
		});
	}

	static CommonUser storedUser(Activity a) {
		// Reads the single Common_User row from the app's local database.
		return (CommonUser) JEREHDBService.singleLoadBySQL(a, CommonUser.class, "SELECT * FROM Common_User");
	}

}

/*
 * Checks the start-up routing. A fresh install opens the login screen. After a login is stored, a
 * second start goes straight to the home screen, and each of the five bottom tabs, clicked in turn
 * and then re-selected, shows the page that holds the expected text.
 */
package com.fenlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenlarix.home.page.home.activity.HomeActivity;
import com.fenlarix.home.page.home.col.MainMenuControlCenter;
import com.fenlarix.implement.plate.login.activity.LoginActivity;
import com.fenlarix.jkyz4.main.R;

import org.junit.Test;

/** 启动 */
public class StartTest extends AppTest {

	@Test
	public void freshInstallOpensLoginAndStoredUserOpensHomeWithFiveTabs() throws Exception {
		// On a fresh install there is no stored user, so start-up lands on the login screen;
		// logging in stores the user for the second start.
		Activity first = startApp();
		assertEquals(LoginActivity.class, first.getClass());
		login(first, "13800000003", "123456");

		// 再次启动：本地已保存登录用户，直接进入首页
		Activity home = startApp();
		assertEquals(HomeActivity.class, home.getClass());
		ViewGroup content = (ViewGroup) home.findViewById(R.id.contentView);
		int[] tabs = { R.id.common_consulation_text, R.id.common_service_text, R.id.common_per_text,
				R.id.common_family_text, R.id.common_logo_text };
		String[] marks = { "健康知识", "智慧城市", "意见反馈", "上传全家福", "健康监测" };
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			// 再点已选中的页签：页面照常显示
			MainMenuControlCenter menu = ((HomeActivity) home).getMenuControlCenter();
			// The tab reported as current is passed back into the click handler to cover
			// re-selecting an already chosen tab.
			menu.onCommonBottomBtnClickLisenter(menu.getCurrentListView());
			// The page just shown is the last child of the content view, so only that child is
			// checked for the tab's text.
			View page = content.getChildAt(content.getChildCount() - 1);
			assertTrue(marks[i] + " tab shows its page", texts(page).contains(marks[i]));
		}
	}
}

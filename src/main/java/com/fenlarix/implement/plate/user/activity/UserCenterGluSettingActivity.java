/*
 * Hosts the blood glucose range page: onCreate builds UserCenterGluSettingPage with this activity
 * and shows its view, and leaving only finishes the screen with the slide-right animation.
 */
package com.fenlarix.implement.plate.user.activity;

import android.os.Bundle;

import com.fenlarix.implement.plate.user.page.UserCenterGluSettingPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

/**
 * 用户中心 - 血糖范围设置
 */
public class UserCenterGluSettingActivity extends JEREHBaseActivity {

	private UserCenterGluSettingPage page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = new UserCenterGluSettingPage(this);
		setContentView(page.getView());
	}

	@Override
	public void jumpToActivity() {
		this.finish();
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}

/*
 * Hosts the data upload settings page: onCreate builds UserCenterUploadSettingPage with this
 * activity and shows its view, and leaving only finishes the screen with the slide-right
 * animation.
 */
package com.fenlarix.implement.plate.user.activity;

import android.os.Bundle;

import com.fenlarix.implement.plate.user.page.UserCenterUploadSettingPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

/**
 * 用户中心 - 数据上传设置
 */
public class UserCenterUploadSettingActivity extends JEREHBaseActivity {

	private UserCenterUploadSettingPage page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = new UserCenterUploadSettingPage(this);
		setContentView(page.getView());
	}

	@Override
	public void jumpToActivity() {
		this.finish();
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}

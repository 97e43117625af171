/*
 * Hosts the health reminder list page. onRestart calls flushPage so the list reloads whenever the
 * activity returns from the stopped state. jumpToActivity closes with a slide-right animation.
 */
package com.fenlarix.implement.plate.healthy.activity;

import android.os.Bundle;

import com.fenlarix.implement.plate.healthy.page.HealthyRemindListPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

public class HealthyRemindActivity extends JEREHBaseActivity {
	private HealthyRemindListPage healthRemindPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		healthRemindPage= new HealthyRemindListPage(this);
		setContentView(healthRemindPage.getView());
	}
	
	protected void onRestart() {
		// The list is reloaded before the activity becomes visible again.
		healthRemindPage.flushPage();
		super.onRestart();
	}

	@Override
	public void jumpToActivity() {
		this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}

/*
 * Shows a HealthyMessageUserListPage as the whole screen and finishes with a slide-right animation
 * when leaving; unlike the list screens, nothing is refreshed on restart.
 */
package com.fenlarix.implement.plate.authorize.activity;

import android.os.Bundle;

import com.fenlarix.implement.plate.authorize.page.HealthyMessageUserListPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

public class HealthyMessageUserActivity extends JEREHBaseActivity {
	private HealthyMessageUserListPage healthyMessageUserListPage; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		healthyMessageUserListPage = new HealthyMessageUserListPage(this);
		setContentView(healthyMessageUserListPage.getView());
	}

	@Override
	public void jumpToActivity() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

}

/*
 * Shows the detail page for the JkAuthorize passed as the serialized "authorize" extra, and
 * finishes with a slide-right animation when leaving.
 */
package com.fenlarix.implement.plate.authorize.activity;

import android.os.Bundle;

import com.fenlarix.common.entity.JkAuthorize;
import com.fenlarix.implement.plate.authorize.page.HealthyAuthorizeDetailPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

public class HealthyAuthorizeDetailActivity extends JEREHBaseActivity {
	private HealthyAuthorizeDetailPage healthAuthorizeDetailPage;
	private JkAuthorize authorize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is absent, this is null and is passed on unchanged to the page.
		authorize = (JkAuthorize)getIntent().getSerializableExtra("authorize");
		healthAuthorizeDetailPage = new HealthyAuthorizeDetailPage(this,authorize);
		setContentView(healthAuthorizeDetailPage.getView());
	}

	@Override
	public void jumpToActivity() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

}

/*
 * Hosts HealthyAnalysisPage: the page builds its view in its constructor and that view becomes the
 * content. jumpToActivity closes the screen with a slide-right animation.
 */
package com.fenlarix.implement.plate.healthy.activity;

import android.os.Bundle;

import com.fenlarix.implement.plate.healthy.page.HealthyAnalysisPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

/**
 * 功能描述:健康分析
 */
public class HealthyAnalysisActivity extends JEREHBaseActivity {
	private  HealthyAnalysisPage  healthyAnalusisPage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		healthyAnalusisPage = new HealthyAnalysisPage(this);
		setContentView(healthyAnalusisPage.getView());
	}
	
	@Override
	public void jumpToActivity() {
		this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}

/*
 * Hosts the blood-oxygen measurement page, built from the intent's "type" extra and used as the
 * whole content view. Leaving through jumpToActivity cancels the page's device discovery, then
 * finishes with a slide-right transition.
 */
package com.fenlarix.implement.plate.measure.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenlarix.implement.plate.measure.page.HealthyOxiMeasurePage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.tools.JEREHCommNumTools;

/**
 * 健康测量 - 血氧设置
 * @filename MeasureOxiActivity.java
 * @description MeasureOxiActivity
 */
public class MeasureOxiActivity extends JEREHBaseActivity {

	private HealthyOxiMeasurePage oxiPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//填制内容
		int type = JEREHCommNumTools.getFormatInt(this.getIntent().getSerializableExtra("type"));
		oxiPage = new HealthyOxiMeasurePage(this, type);
		setContentView(oxiPage.getView());
	}
	
	@Override
	public void jumpToActivity() {
		oxiPage.cancelDiscovery();
		this.finish();
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
}

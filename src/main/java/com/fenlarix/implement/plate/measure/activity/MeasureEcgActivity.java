/*
 * Hosts the ECG measurement page. It builds the page from the intent's "type" extra, shows its
 * view, refreshes it through changeVar on every resume, and cancels its device discovery before
 * closing with a slide-right transition.
 */
package com.fenlarix.implement.plate.measure.activity;

import android.os.Bundle;

import com.fenlarix.implement.plate.measure.page.HealthyEcgMeasurePage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.tools.JEREHCommNumTools;

public class MeasureEcgActivity extends JEREHBaseActivity {

	private HealthyEcgMeasurePage ecgPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//填制内容
		int type = JEREHCommNumTools.getFormatInt(this.getIntent().getSerializableExtra("type"));
		ecgPage = new HealthyEcgMeasurePage(this, type);
		setContentView(ecgPage.getView());
	}
	
	@Override
	public void jumpToActivity() {
		ecgPage.cancelDiscovery();
		this.finish();
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// This also runs on first start, since onResume follows onCreate.
		ecgPage.changeVar();
	}
	
	
	
}

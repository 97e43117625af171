/*
 * Shows the doctor list page built from two intent extras: the "condition" string, which
 * SearchDoctorActivity fills, and the numeric "flag". The page's view becomes the content. Going
 * back finishes with a slide-right animation.
 */
package com.fenlarix.implement.plate.authorize.activity;

import android.os.Bundle;

import com.fenlarix.implement.plate.authorize.page.HealthyDoctorNormalListPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.tools.JEREHCommStrTools;

/**
 * 医生列表
 * 
 * 
 */
public class HealthyDoctorActivity extends JEREHBaseActivity {
	private HealthyDoctorNormalListPage healthauthorizePage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String condition = JEREHCommStrTools.getFormatStr(getIntent().getStringExtra("condition"));
		healthauthorizePage = new HealthyDoctorNormalListPage(this,getFlag(),condition);
		setContentView(healthauthorizePage.getView());
	}

	@Override
	public void jumpToActivity() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	private int getFlag(){
		int authType = -1;
		try{
			// A missing or non-numeric "flag" makes this throw, leaving -1.
			authType = Integer.valueOf(getIntent().getStringExtra("flag"));
		}catch(Exception e){}
		return authType;
	}
	
	@Override
	protected void onRestart() {
		// Refreshes the page's buttons before the normal restart handling.
		healthauthorizePage.flushPageBtn();
		super.onRestart();
	}

}

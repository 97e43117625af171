/*
 * Shows the hospital list screen, passing GoodHospitalPage an integer flag read from the launching
 * intent.
 */
package com.fenlarix.implement.plate.good.docandhospital.activity;

import android.os.Bundle;

import com.fenlarix.implement.plate.good.docandhospital.page.GoodHospitalPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

/**
 * 医院列表
 * 
 * 
 */
public class GoodHostpitlListActivity extends JEREHBaseActivity {

	private GoodHospitalPage hospitalPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "flag" extra must be a numeric string. A missing or non-numeric value makes
		// Integer.valueOf throw a NumberFormatException in onCreate.
		hospitalPage = new GoodHospitalPage(this,Integer.valueOf(getIntent().getStringExtra("flag")));
		setContentView(hospitalPage.getView());
	}

	@Override
	public void jumpToActivity() {
		// Finishes with a right-slide animation.
		this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

}

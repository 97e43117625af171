/*
 * Shows the detail page for the JkDoctor passed as the serialized "doctor" extra, and finishes
 * with a slide-right animation when leaving.
 */
package com.fenlarix.implement.plate.authorize.activity;

import android.os.Bundle;

import com.fenlarix.common.entity.JkDoctor;
import com.fenlarix.implement.plate.authorize.page.HealthyDoctorDetailPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

/**
 * 医生明细
 * 
 * 
 */
public class HealthyDoctorDetailActivity extends JEREHBaseActivity {
	private HealthyDoctorDetailPage healthyDoctorDetailPage;
	private JkDoctor jkDoctor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null if the extra is absent; the page receives it unchanged.
		jkDoctor = (JkDoctor)getIntent().getSerializableExtra("doctor");
		healthyDoctorDetailPage = new HealthyDoctorDetailPage(this,jkDoctor);
		setContentView(healthyDoctorDetailPage.getView());
	}

	@Override
	public void jumpToActivity() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

}

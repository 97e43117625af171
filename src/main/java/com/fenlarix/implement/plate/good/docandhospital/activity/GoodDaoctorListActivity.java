/*
 * Shows the doctor list screen, whose layout and behaviour live in GoodDoctorPage.
 */
package com.fenlarix.implement.plate.good.docandhospital.activity;

import android.os.Bundle;

import com.fenlarix.implement.plate.good.docandhospital.page.GoodDoctorPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

/**
 * 咨询医生
 * 
 * 
 */
public class GoodDaoctorListActivity extends JEREHBaseActivity {

	private GoodDoctorPage doctorPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page receives this activity and supplies the root view set as content.
		doctorPage = new GoodDoctorPage(this);
		setContentView(doctorPage.getView());
	}

	@Override
	public void jumpToActivity() {
		// Closes the screen with a slide-to-the-right transition instead of opening another
		// activity.
		this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

}

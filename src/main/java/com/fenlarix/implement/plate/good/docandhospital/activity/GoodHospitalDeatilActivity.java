/*
 * Shows one hospital's details, reading the hospital object from the launching intent and passing
 * it to GoodHospitalDetailPage.
 */
package com.fenlarix.implement.plate.good.docandhospital.activity;

import android.os.Bundle;

import com.fenlarix.common.entity.JkHospital;
import com.fenlarix.implement.plate.good.docandhospital.page.GoodHospitalDetailPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

/**
 * 医院详情
 * 
 * 
 */
public class GoodHospitalDeatilActivity extends JEREHBaseActivity {

	private GoodHospitalDetailPage hospitalDetailPage;
	private JkHospital goodhospital;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the extra before construction so the page gets the hospital rather than null.
		getGoodhospitalDetail();
		hospitalDetailPage = new GoodHospitalDetailPage(this, goodhospital);
		setContentView(hospitalDetailPage.getView());
	}

	private void getGoodhospitalDetail() {
		// The key is lowercase "goodhospital" and must match what the caller puts in. A missing
		// extra yields null.
		goodhospital = (JkHospital) getIntent().getSerializableExtra("goodhospital");
	}

	@Override
	public void jumpToActivity() {
		// Leaving the screen finishes it with the same right-slide transition used by the other
		// screens.
		this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

}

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

	private GoodHospitalDetailPage docdetailpage;
	private JkHospital gooddoctor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the page is built. The extra key is lowercase "goodhospital", unlike the
		// doctor key, and a missing extra gives null.
		getGooddoctorDetail();
		docdetailpage = new GoodHospitalDetailPage(this, gooddoctor);
		setContentView(docdetailpage.getView());
	}

	private void getGooddoctorDetail() {
		gooddoctor = (JkHospital) getIntent().getSerializableExtra("goodhospital");
	}

	@Override
	public void jumpToActivity() {
		this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

}

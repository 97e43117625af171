/*
 * Shows one doctor's details, taking the doctor object from the launching intent and handing it to
 * GoodDoctorDetailPage for display.
 */
package com.fenlarix.implement.plate.good.docandhospital.activity;

import android.os.Bundle;

import com.fenlarix.common.entity.JkGoodDoctor;
import com.fenlarix.implement.plate.good.docandhospital.page.GoodDoctorDetailPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

/**
 * 医生详情
 * 
 */
public class GoodDoctorDeatilActivity extends JEREHBaseActivity {

	private GoodDoctorDetailPage docdetailpage;
	private JkGoodDoctor gooddoctor ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the page is built, because the page takes gooddoctor in its constructor
		// and would otherwise get null.
		getGooddoctorDetail();
		docdetailpage = new GoodDoctorDetailPage(this,gooddoctor);
		setContentView(docdetailpage.getView());
	}
	private void getGooddoctorDetail(){
		// The intent must carry a serialized JkGoodDoctor under "goodDoctor". If the extra is
		// missing, null is passed to the page.
		gooddoctor = (JkGoodDoctor)getIntent().getSerializableExtra("goodDoctor");
		
	}
	@Override
	public void jumpToActivity() {
		// Back navigation finishes the activity with a right-slide animation.
		this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
}

/*
 * Read-only screen for one consultation: the JkConsultation from the "jkconsultation" extra is
 * handed to a ConsultationDetailPage, whose view is shown before its data is loaded.
 */
package com.fenlarix.implement.plate.recodetable.activty;

import android.os.Bundle;

import com.fenlarix.common.entity.JkConsultation;
import com.fenlarix.implement.plate.recodetable.page.ConsultationDetailPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

public class ConsultationDetailActivity extends JEREHBaseActivity {
	private ConsultationDetailPage conDetailPage;
	private JkConsultation jkconsultation;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getJkConsultation();
		conDetailPage = new ConsultationDetailPage(ConsultationDetailActivity.this,jkconsultation);
		setContentView(conDetailPage.getView());
		conDetailPage.loadData();
	}
	
	private void getJkConsultation() {
		try{
			// On a missing extra the field stays null and the page is built with null; a failed
			// cast is caught and logged.
			jkconsultation = (JkConsultation)getIntent().getSerializableExtra("jkconsultation");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void jumpToActivity() {
		finish();
    	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	
}

/*
 * Opens the reminder add page, filled from the "jkremind" extra when present or blank otherwise.
 * The page is built before setContentView because its view is the content. jumpToActivity closes
 * with a slide-right animation.
 */
package com.fenlarix.implement.plate.healthy.activity;

import android.os.Bundle;

import com.fenlarix.common.entity.JkRemind;
import com.fenlarix.implement.plate.healthy.page.HeahthyRemindAddPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

public class HealthyRemindAddActivity extends JEREHBaseActivity {
	private HeahthyRemindAddPage healthRemindaddPage;
	private JkRemind jkremind;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inithealthRemindaddPage();//初始化修改或增加信息
		setContentView(healthRemindaddPage.getView());
	}
	private void inithealthRemindaddPage(){
		// Any exception while reading or checking the extra falls back to the blank page, so a
		// page always exists before setContentView.
		try {
			jkremind = (JkRemind)getIntent().getSerializableExtra("jkremind");
			if(!jkremind.equals(null))
				  healthRemindaddPage = new HeahthyRemindAddPage(this,jkremind);
		   else
			  healthRemindaddPage = new HeahthyRemindAddPage(this);
		} catch (Exception e) {
			  healthRemindaddPage = new HeahthyRemindAddPage(this);
			e.printStackTrace();
		}
		
	}

	@Override
	public void jumpToActivity() {
		this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	

	
}

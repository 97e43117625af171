/*
 * Hosts the care list page, passing it the optional "flag" extra parsed as an int and using its
 * view as the content. On return the page refreshes its buttons, and leaving closes with a
 * slide-right animation.
 */
package com.fenlarix.implement.plate.care.activity;

import android.os.Bundle;

import com.fenlarix.implement.plate.care.page.HealthyCareNormalListPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

public class HealthyCareActivity extends JEREHBaseActivity{
	
	private HealthyCareNormalListPage healthCarePage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		healthCarePage = new HealthyCareNormalListPage(this,getFlag());
		setContentView(healthCarePage.getView());
	}
	/**
	 * A missing extra or non-numeric text makes Integer.valueOf throw, so the flag stays -1, which
	 * the list page treats like any value other than 1.
	 */
	private int getFlag(){
		int flag = -1;
		try{
			flag = Integer.valueOf(getIntent().getStringExtra("flag"));
		}catch(Exception e){
			
		}
		return flag;
	}
	@Override
	public void jumpToActivity() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	@Override
	protected void onRestart() {
		healthCarePage.flushPageBtn();
		super.onRestart();
	}
}

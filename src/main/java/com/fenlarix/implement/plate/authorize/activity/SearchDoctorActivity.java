/*
 * Collects area, name and label filters and turns them into an SQL condition string, then opens
 * HealthyDoctorActivity with that string and flag 1. checkInputData appends one " and ..." clause
 * per filled field to condition. condition starts empty in onCreate and is emptied again in
 * onResume, so each visit builds it from scratch.
 */
package com.fenlarix.implement.plate.authorize.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseFormActivity;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIAreaGroup;
import com.fenlarix.platform.ui.UIEditText;
import com.fenlarix.platform.ui.UILinearLayout;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;

/**
 * 查找医生
 * 
 * 
 */

public class SearchDoctorActivity extends JEREHBaseFormActivity {
	private UIAreaGroup bornArea;	
	private UILinearLayout searchPanel;
	private UIEditText name;
	private UIEditText markLable;
	/**
	 * Built up by checkInputData; every clause begins with " and ".
	 */
	private String condition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alert = new UIAlertNormal(this);
		setContentView(R.layout.healthy_search_doctor_page);
		((UITextView) findViewById(R.id.leftBtn)).setText("查找");
		condition = "";
		bornArea = (UIAreaGroup) findViewById(R.id.bornArea);
		name = (UIEditText) findViewById(R.id.name);
		markLable = (UIEditText) findViewById(R.id.markLable);
		searchPanel = (UILinearLayout) findViewById(R.id.searchPanel);
		searchPanel.setDetegeObject(this);
	}
	
	/**
	 * 转义SQL字符串中的单引号
	 */
	private String escapeSql(String value){
		// Doubling single quotes keeps input inside its literal: typing a'b in the name field
		// yields the pattern '%a''b%'.
		return value == null ? null : value.replace("'", "''");
	}
	
	public boolean checkInputData(){
		if(JEREHCommStrTools.checkNotEmpty(bornArea.getProviceName())){
			// Example: with only province P chosen, condition becomes " and u.live_province =
			// 'P'".
			condition += " and u.live_province = '" + escapeSql(bornArea.getProviceName()) + "'";
		}
		if(JEREHCommStrTools.checkNotEmpty(bornArea.getCityName())){
			condition += " and u.live_city = '" + escapeSql(bornArea.getCityName()) + "'";
		}
		if(JEREHCommStrTools.checkNotEmpty(bornArea.getCountyName())){
			condition += " and u.live_area = '" + escapeSql(bornArea.getCountyName()) + "'";
		}
		if(JEREHCommStrTools.checkNotEmpty(name.getValue())){
			// One name text is matched as a substring against u.usern, u.name and u.tel; the label
			// text against u.mark_lable and u.summary.
			condition += " and (u.usern like '%" + escapeSql(name.getValue()) + "%' OR u.name like '%" + escapeSql(name.getValue()) + "%' OR u.tel like '%" + escapeSql(name.getValue()) + "%')";
		}
		if(JEREHCommStrTools.checkNotEmpty(markLable.getValue())){
			condition += " and (u.mark_lable like '%" + escapeSql(markLable.getValue()) + "%' OR u.summary like '%" + escapeSql(markLable.getValue()) + "%') ";
		}
		// If no field was filled, condition is still empty, so an alert is shown and no search
		// starts.
		if(!JEREHCommStrTools.checkNotEmpty(condition)){
			alert.updateView("请至少填写一项,谢谢！", R.drawable.alert_failed_tip,UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
			return false;
		}
		return true;
	}

	public void searchBtnClickListenter(Integer tag) {
		if(checkInputData()){
			// The keys condition and flag are the extras HealthyDoctorActivity reads.
			ActivityAnimationUtils.commonTransition(this, HealthyDoctorActivity.class, 5, false, 
					new HysProperty[] { new HysProperty("condition", condition),new HysProperty("flag", Integer.valueOf(1))});
		}
	}

	@Override
	public void jumpToActivity() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// When a screen opened with REQUEST_CODE returns RESULT_OK, this form closes as well.
		case ActivityAnimationUtils.REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the previous search's clauses, so searching again after returning does not repeat
		// them.
		condition = "";
	}
}

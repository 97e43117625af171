/*
 * Dialog that picks a date range and returns it to the caller. Confirming sends the start and end
 * text as "startDate" and "endDate" with the result code taken from the launching intent's
 * "resultCode" extra. Cancelling, by button or by back, returns RESULT_CANCELED.
 */
package com.fenlarix.implement.plate.healthy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.ui.UICalender;

/**
 * 功能描述: 筛选
 */
public class ShaixuanDialogActivity extends JEREHBaseActivity {

	private UICalender startdate;
	private UICalender enddate;
	private int resultCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/***--- 布局 ---***/
		setContentView(R.layout.shaixuandialog);
		/***--- 初始化 ---***/
		startdate=(UICalender)findViewById(R.id.startDate);
		enddate=(UICalender)findViewById(R.id.endDate);
		resultCode  = getResultCode();
	}
	private int getResultCode(){
		// With no extra this is 0, the same value as RESULT_CANCELED, so a confirm would look like
		// a cancel to the caller.
		return getIntent().getIntExtra("resultCode", 0);
	}
	//取消
	public void closeButtonOnclickLisenter(Integer integer) {
		setResult(RESULT_CANCELED);
		finish();
	}
	//确定
	public void searchButtonOnclickLisenter(Integer integer) {
		String startDate = startdate.getText().toString();
		String endDate = enddate.getText().toString();
		Intent intent = new Intent();
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		// The caller's own code lets it tell which filter request this reply answers.
		setResult(resultCode, intent);
		finish();
	}
	@Override
	public void jumpToActivity() {
		setResult(RESULT_CANCELED);
		finish();
	}
}

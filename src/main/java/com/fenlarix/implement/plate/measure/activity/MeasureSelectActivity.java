/*
 * Shows the device selection page and reacts to the result of request code 1, which this code
 * treats as the Bluetooth enable prompt. Success shows a toast. Refusal shows a toast and closes
 * the screen.
 */
package com.fenlarix.implement.plate.measure.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenlarix.implement.plate.measure.page.HealthyMeasureSelectPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.tools.JEREHCommBasicTools;

/**
 * 选择设备
 */
public class MeasureSelectActivity extends JEREHBaseActivity {

	private HealthyMeasureSelectPage busDetailPage;
	/**
	 * Static, so one value is shared across instances and readable from other classes.
	 */
	public static int connectStatus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//填制内容
		busDetailPage = new HealthyMeasureSelectPage(this);
		setContentView(busDetailPage.getView());
	}
	
	@Override
	public void jumpToActivity() {
		this.finish();
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
		//打开蓝牙
	    if (requestCode == 1) {
	        // Result codes other than OK and CANCELED do nothing.
	        if (resultCode == Activity.RESULT_OK) {	
	        	JEREHCommBasicTools.toastShow(this, "蓝牙已经开启");
	        }else if (resultCode == Activity.RESULT_CANCELED) {
	        	JEREHCommBasicTools.toastShow(this, "不允许蓝牙开启");
	        	this.finish();
	        }
	    }
	}
	
	
	
}

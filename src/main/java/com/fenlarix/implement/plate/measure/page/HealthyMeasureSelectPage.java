/*
 * Builds the instrument selection screen: it inflates a layout, wires three measurement panels
 * back to this object, and turns the Bluetooth adapter on if one exists but is disabled. Panel
 * taps reach onMeasureSelectClcikListener, which opens MeasureEarActivity with a type extra.
 * onClearDataLisenter clears cached data on a worker thread and reports the result back on the UI
 * thread. The constructor runs initPages before startBlueTooth, so the view exists even on a
 * device with no adapter.
 */
package com.fenlarix.implement.plate.measure.page;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.fenlarix.activity.welcome.SystemStartCol;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.BbsMobileSoft;
import com.fenlarix.implement.plate.measure.activity.MeasureEarActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.ui.UIRelativeLayout;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;

public class HealthyMeasureSelectPage {
	/**
	 * getDefaultAdapter returns null on hardware without Bluetooth, which is why startBlueTooth
	 * checks for null.
	 */
	private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
	
	private Context ctx;
	private View view;
	private BbsMobileSoft bbsSoft;
	
	private UIRelativeLayout bpPanel;
	private UIRelativeLayout gluPanel;
	private UIRelativeLayout earPanel;
	
	private UITextView leftbtn;
	
		
	/**
	 * ctx must be an Activity, because the selection handler casts it to start the transition.
	 */
	public HealthyMeasureSelectPage(Context ctx){
		this.ctx = ctx;
		initPages();
		
		startBlueTooth();
	}
	
	public void initPages(){
		view = LayoutInflater.from(ctx).inflate(R.layout.healthy_measure_select_page, null);
		bpPanel = (UIRelativeLayout)view.findViewById(R.id.bpPanel);
		gluPanel = (UIRelativeLayout)view.findViewById(R.id.gluPanel);
		earPanel = (UIRelativeLayout)view.findViewById(R.id.earPanel);
		
		leftbtn = (UITextView)view.findViewById(R.id.leftBtn);
		leftbtn.setText("仪器选择");
		
		JEREHCommBasicTools.setPageTitle(this.ctx, leftbtn,2);
		
		// Each panel gets this page as its delegate object, which is how panel clicks reach the
		// listener methods below.
		bpPanel.setDetegeObject(this);
		gluPanel.setDetegeObject(this);
		earPanel.setDetegeObject(this);
		
	}
	
	/**
	 * Maps the panel index to a measurement type by adding one: panel 0 passes type 1, panel 1
	 * type 2 and panel 2 type 3, the same codes getDeviceNameByType uses. Any other index does
	 * nothing.
	 */
	public void onMeasureSelectClcikListener(Integer type){
		switch (type) {
			case 0://血压计
				ActivityAnimationUtils.commonTransition((Activity)ctx, MeasureEarActivity.class, 5,Integer.valueOf(1),"type",false);
				break;
			case 1://血糖
				ActivityAnimationUtils.commonTransition((Activity)ctx, MeasureEarActivity.class, 5,Integer.valueOf(2),"type",false);
				break;
			case 2://耳温
				ActivityAnimationUtils.commonTransition((Activity)ctx, MeasureEarActivity.class, 5,Integer.valueOf(3),"type",false);
				break;
		}
	}
	
	public void onClearDataLisenter(Integer tg){
		final UIAlertNormal alert = new UIAlertNormal(ctx);
		alert.updateViewByLoading("正在清除...");
		alert.showDialog();
		// The Handler binds to the calling thread's Looper, so this must be called on the UI
		// thread, where the worker posts its callback.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
			
				alert.updateView("缓存已清空",R.drawable.alert_success_tip,UserContants.ALERT_SHOW_TIME);
				alert.showDialog();
			}
		};
		// clearData runs on a plain thread so the loading dialog stays responsive. The success
		// dialog is posted only after clearData returns.
		Thread thread = new Thread(){
			public void run() {
				SystemStartCol.clearData(ctx);
				
				handler.post(callBack);
			}
		};
		thread.start();
	}
	
	
	
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	
	public Context getCtx() {
		return ctx;
	}
	
	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}
	
	
	public void startBlueTooth(){
		// This only requests enabling; the result of enable() is not checked.
		if (mBtAdapter != null && !mBtAdapter.isEnabled()) {
			mBtAdapter.enable();
		} 
	}

}

/*
 * Reads a finger oximeter over Bluetooth streams and shows SpO2, pulse rate and perfusion index.
 * The parent HealthyMeasurePage supplies the streams, the measurement entity and the control
 * service. readdata wires these into a FingerOximeter whose callback stores the latest values as
 * strings in shared fields. The callback only posts message 1; the UI handler then reads those
 * fields, or falls back to the last locally stored record when no live value exists. When the
 * connection drops, a valid reading is submitted through the control service before connectLost
 * runs.
 */
package com.fenlarix.implement.plate.measure.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.creative.base.BLUReader;
import com.creative.base.BLUSender;
import com.creative.base.BaseDate;
import com.creative.pc60nw.FingerOximeter;
import com.creative.pc60nw.IFingerOximeterCallBack;
import com.fenlarix.common.entity.JkMeasure;
import com.fenlarix.implement.plate.measure.col.DeviceContants;
import com.fenlarix.implement.plate.measure.col.HealthyMeasureControl.ContactInfo;
import com.fenlarix.implement.plate.measure.service.HealthyMeasureControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.UITextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HealthyOxiMeasurePage extends HealthyMeasurePage{
	private FingerOximeter finger;
	/**
	 * oxi, pi and rate are written from the oximeter callback and read by OxiMessageHander. A
	 * non-empty oxi switches the display from the stored record to live values.
	 */
	private String oxi;
	private String pi;
	private String rate;
	private TextView heartResult;
	private TextView bloodResult;
	private TextView oxyResult;
	
	public HealthyOxiMeasurePage(Context ctx,int type){
		super(ctx,type);
		// The handler is created here, on the constructing thread's Looper, which is where
		// handleMessage updates the views.
		uiHandler = new OxiMessageHander();
		super.initPage();
		initPages();
	};
	
	public void initPages(){
		// Replaces the parent's view with the oximeter layout. initElement must follow, because it
		// looks up widgets in this view.
		view = LayoutInflater.from(ctx).inflate(R.layout.healthy_oxi_measure_page, null);
		initElement();
	}
	
	public void initElement(){
		contactInfo = (UITextView)view.findViewById(R.id.contactInfo);
		leftBtn = (UITextView)view.findViewById(R.id.leftBtn);
		heartResult = (UITextView)view.findViewById(R.id.heartResult);
		bloodResult = (UITextView)view.findViewById(R.id.bloodResult);
		oxyResult = (UITextView)view.findViewById(R.id.oxyResult);
		leftBtn = (UITextView)view.findViewById(R.id.leftBtn);
		leftBtn = (UITextView)view.findViewById(R.id.leftBtn);
		leftBtn.setText(HealthyMeasureControlService.getDeviceNameByType(this.type));
	}
	
	@Override
	public void readdata(){
		// The reader and sender wrap the parent's Bluetooth streams. After Start, parameter
		// reporting is switched on and wave reporting off, so values arrive through
		// OnGetSpO2Param.
		final BLUReader is=new BLUReader(mmInStream);
		final BLUSender sender=new BLUSender(mmOutStream);
		finger=new FingerOximeter(is,sender,new FingerCallBack());
		finger.Start();
		finger.SetParamAction(true);
		finger.SetWaveAction(false);
	}
	
	/**
	 * Schedules message 1 on a Timer thread, first after 1000 ms and then every 2000 ms.
	 */
	private void doInBackground(){
		TimerTask timetask=new TimerTask(){
			public void run() {
				uiHandler.sendEmptyMessage(1);
			}
		};
		Timer timer=new Timer();
		timer.schedule(timetask, 1000, 2000);
	}
	
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	
	@SuppressLint("HandlerLeak")
	private class OxiMessageHander extends Handler {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				contactInfo.setText(JEREHCommStrTools.getFormatStr(DeviceContants.getOxiContactInfo(), "请连接血氧仪..."));
				// Green only when the status is above TouchLost and not Touching. Every other
				// status, including TouchLost itself, shows red.
				if(DeviceContants.getOxiStatus()>ContactInfo.TouchLost && DeviceContants.getOxiStatus()!=ContactInfo.Touching){
					contactInfo.setTextColor(ctx.getResources().getColor(R.drawable.chat_green));
				}else{
					contactInfo.setTextColor(ctx.getResources().getColor(R.drawable.red));
				}
				
				if(JEREHCommStrTools.checkNotEmpty(oxi)){
					heartResult.setText(rate);
					bloodResult.setText(pi);
					oxyResult.setText(oxi);
				}else{
					// With no live reading, the saved record is loaded using type as its id. This
					// matches OnConnectLose, which stores id equal to type, giving one record per
					// device type.
					JkMeasure jkMeasure = (JkMeasure) JEREHDBService.load(ctx,JkMeasure.class, type);
					if(jkMeasure!=null){
						heartResult.setText(jkMeasure.getMaiRate());
						bloodResult.setText(jkMeasure.getPi());
						oxyResult.setText(jkMeasure.getHb());
					}
				}
				break;
			}
		};
	};
	
	private class FingerCallBack implements IFingerOximeterCallBack{
		/**
		 * Counts accepted readings so that only every third one triggers a redraw: readings 0, 3
		 * and 6 post message 1, while 1, 2, 4 and 5 do not.
		 */
		private int sendNum=0;
		public void OnConnectLose() {
			// Submits only if at least one positive saturation value was received since the page
			// started; jkMeasure is the parent's shared entity and is reused.
			if(JEREHCommNumTools.getFormatInt(oxi)>0){
				jkMeasure.setHb(oxi);
				jkMeasure.setPi(pi);
				jkMeasure.setMaiRate(rate);
				jkMeasure.setType(type);
				// The id equals the type, so a failed upload saved locally replaces the earlier
				// record for the same device type.
				jkMeasure.setId(type);
				jkMeasure.setCatResult(JEREHHealthyAnalysisTools.analysisOxiByDoctor(ctx, JEREHCommNumTools.getFormatInt(oxi)));
				controlService.newThreadToSub(jkMeasure);
			}
			
			connectLost();
		}
	
		public void OnGetDeviceVer(int nHWMajor, int nHWMinor, int nSWMajor,
				int nSWMinor) {
			System.out.println("Have got device version information.");
		}
	
		public void OnGetSpO2Param(int nSpO2, int nPR, int nPI, int nStatus,int nMode, int nPower) {
			// Out-of-range saturation is rejected before any field changes, so the display keeps
			// the last valid values.
			if(nSpO2<=0 || nSpO2 > 100){
				return;
			}
			System.out.println("nStatus:"+nStatus
					+"/n nSpO2:"+nSpO2
					+"nSpO2"+nSpO2);
			oxi = JEREHCommStrTools.getFormatStr(nSpO2);
			// nPI is divided by 10 before formatting with pattern 0.0, for example nPI 25 becomes
			// 2.5.
			pi = JEREHCommNumTools.getPercentageStr(JEREHCommNumTools.getFormatDouble(nPI)/10,"0.0");
			rate = JEREHCommStrTools.getFormatStr(nPR);
			if(sendNum%3==0){
				uiHandler.sendEmptyMessage(1);
			}
			
			sendNum++;
		}
	
		public void OnGetSpO2Wave(List<BaseDate.Wave> nSpO2Wave) {
			for(BaseDate.Wave wave: nSpO2Wave)
	        {
	          System.out.println(wave.data+"\n");
	        }
		}
	}
	
	

}

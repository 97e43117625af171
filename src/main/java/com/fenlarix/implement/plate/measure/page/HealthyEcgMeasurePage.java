/*
 * Runs an ECG measurement page. The constructor resets Receive.originalData, installs the handler
 * for contact-status messages, builds the view and calls changeVar. readdata wraps the page's
 * input and output streams and starts an ECG session that reports to ECGCallBack. The callback
 * gathers file-transfer chunks in the shared vector until the end flag arrives. It then stops the
 * session, parses the data as an SCP file and opens ECGShowActivity with the samples and the
 * analysis status, or restarts the session when parsing yields nothing or throws. changeVar
 * restarts the session when the contact status is Touched.
 */
package com.fenlarix.implement.plate.measure.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.creative.base.BLUReader;
import com.creative.base.BLUSender;
import com.creative.base.BaseDate;
import com.creative.filemanage.ECGFile;
import com.creative.filemanage.FileOperation;
import com.creative.pc80b.ECG;
import com.creative.pc80b.IECGCallBack;
import com.creative.pc80b.Receive;
import com.fenlarix.implement.plate.measure.activity.ECGShowActivity;
import com.fenlarix.implement.plate.measure.col.DeviceContants;
import com.fenlarix.implement.plate.measure.col.HealthyMeasureControl.ContactInfo;
import com.fenlarix.implement.plate.measure.service.HealthyMeasureControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UITextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 便携测量页面
 * 
 *
 */
public class HealthyEcgMeasurePage extends HealthyMeasurePage {
	public HealthyEcgMeasurePage(Context ctx,int type){
		super(ctx,type);
		// Receive.originalData is reached through the class, so this resets it for every user
		// before the page is built.
		Receive.originalData = new Vector<Integer>();
		this.uiHandler = new EcgMessageHander();
		super.initPage();
		this.initPages();
		this.changeVar();
	}

	public void initPages(){
		this.view = LayoutInflater.from(this.ctx).inflate(R.layout.healthy_ecg_measure_page,null);
		this.initElement();
	}
	
	public void changeVar(){
		// ecg and callBack stay null until readdata has run, so before that this does nothing.
		// Clearing the completion flag lets a new file transfer be collected.
		if(DeviceContants.getEcgStatus() == ContactInfo.Touched){
			if(ecg != null){
				ecg.Start();
			}
			if(callBack != null){
				callBack.setComplete(false);
			}
		}
	}
	
	
	
	public void initElement() {
		this.contactInfo = (UITextView)this.view.findViewById(R.id.contactInfo);
		this.leftBtn = (UITextView)this.view.findViewById(R.id.leftBtn);
		leftBtn.setText(HealthyMeasureControlService.getDeviceNameByType(type));
	}
	
	@Override
	public void readdata() {
		this.callBack = new ECGCallBack();
		BLUReader read = new BLUReader(this.mmInStream);
		BLUSender send = new BLUSender(this.mmOutStream);
		// Each call replaces both the session and the callback, so any earlier completion flag is
		// discarded.
		ecg = new ECG(read, send, callBack);
		ecg.Start();
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
	
	
	@SuppressLint("HandlerLeak")
	private class EcgMessageHander extends Handler{
		@Override
		public void handleMessage(Message message) {
			switch(message.what){
			case 1:
				// White only when the status is above TouchLost and is not Touching. Touching,
				// TouchLost or anything lower shows red.
				if(DeviceContants.getEcgStatus() > ContactInfo.TouchLost && DeviceContants.getEcgStatus() != ContactInfo.Touching){
					   contactInfo.setTextColor(ctx.getResources().getColor(R.drawable.white));
				}else{
					   contactInfo.setTextColor(ctx.getResources().getColor(R.drawable.red));
				}
				contactInfo.setText(JEREHCommStrTools.getFormatStr(DeviceContants.getEcgContactInfo(), "请连接心电检测仪..."));
				contactInfo.postInvalidate();
				break;
			}
		}
		
	}
	
	private class ECGCallBack implements IECGCallBack{
		private boolean isComplete;

		@Override
		public void OnConnectLose() {
			connectLost();
		}

		@Override
		public void OnGetDeviceVer(int nHWMajor, int nHWMinor, int nSWMajor, int nSWMinor,
				int nALMajor, int nALMinor) {
			System.out.println("Have got device version information.");
		}

		@Override
		public void OnGetFileTransmit(boolean bEnd, Vector<Integer> data) {
			Log.i("gino", "OnGetFileTransmit" + bEnd);
			// Chunks arrive with bEnd false and are appended until a transfer is complete. The
			// vector is created on the first chunk.
			if(!bEnd && !isComplete){
				if(vector == null){
					vector = new Vector<Integer>();
				}
				for(Integer num:data){
					vector.add(num);
				}
			} else {
				// An end flag does something only once per transfer and only if at least one chunk
				// was collected. An end with an empty buffer, or one after completion, is ignored.
				if(bEnd && !isComplete && vector != null && !vector.isEmpty()){
					// Stopping the session and marking completion before parsing keeps later
					// callbacks from appending to or re-parsing this transfer.
					ecg.Stop();
					isComplete = true;
					try {
						ECGFile file = FileOperation.AnalyseSCPFile(vector);
						// Dropping the buffer once it is parsed means the next transfer starts
						// from an empty vector.
						vector = null;
						if(file != null){
							@SuppressWarnings("unchecked")
							List<Integer> tmpList = (ArrayList<Integer>)file.ecgData;
							int status = file.nAnalysis;
							Intent intent = new Intent(((Activity)ctx),ECGShowActivity.class);
							intent.putExtra("data", (ArrayList<Integer>)tmpList);
							intent.putExtra("status", status);
							// The result screen gets the sample list under "data", the analysis
							// code under "status" and the string "1" under "flag".
							intent.putExtra("flag", "1");
							((Activity)ctx).startActivity(intent);
							((Activity)ctx).overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
						} else {
							 // When there is no parsed file, completion is reset and the session
							 // restarted so the device can send again.
							 isComplete = false;
							 ecg.Start();
						}
					} catch (Exception e) {
						 // A parse failure recovers the same way as a null file: reset the flag
						 // and restart the session.
						 isComplete = false;
						 ecg.Start();
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void OnGetPower(int nPower) {
			Log.i("gino", "OnGetPower:nPower================="+nPower);
		}

		@Override
		public void OnGetRealTimeMeasure(boolean bLeadOff, BaseDate.ECGData data, int nHR,
				int nGain, int nPower, int nTime) {
			Log.i("gino", "心电准备阶段");
		}

		@Override
		public void OnGetRealTimePrepare(boolean bLeadOff, BaseDate.ECGData data, int nGain) {
			Log.i("gino", "心电准备阶段");
		}

		@Override
		public void OnGetRealTimeResult(String sTime, int nResult, int nHR,
				int nPower) {
			Log.i("gino", "心电结果");
		}

		@Override
		public void OnGetRequest(String sDeviceID, String sFileName, int nFileSize, int nType) {
			Log.i("gino", "OnGetRequest");
		}

		public boolean isComplete() {
			return isComplete;
		}

		public void setComplete(boolean isComplete) {
			this.isComplete = isComplete;
		}
	}

	/**
	 * Created in readdata and shared with changeVar, which resets its completion flag.
	 */
	private ECGCallBack callBack;
	private ECG ecg;
	/**
	 * Buffer for the transfer in progress. It is null before the first chunk and after a
	 * successful parse.
	 */
	private Vector<Integer> vector = null;
	
}

/*
 * Shows a glucose measurement page. The constructor installs GluMessageHander as the handler, then
 * inflates the layout, binds the views and calls connectBluetooth. The handler turns message codes
 * 0 to 5 into updates of the contact line from contentInfo: red for 0, 1 and 5, white for 2, and
 * the colour left unchanged for 3. Code 4 also shows the glu reading with its analysis text.
 */
package com.fenlarix.implement.plate.measure.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlarix.implement.plate.measure.service.HealthyMeasureControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.UITextView;

/**
 * 血糖测量页面
 * 
 *
 */
public class HealthyGluMeasurePage extends HealthyMeasureOldPage {
	public HealthyGluMeasurePage(Context ctx,int type){
		super(ctx,type);
		// Assigned before initPages, which ends by calling connectBluetooth.
		this.handler = new GluMessageHander();
		this.initPages();
	}

	public void initPages(){
		this.view = LayoutInflater.from(this.ctx).inflate(R.layout.healthy_glu_measure_page,null);
		this.initElement();
		this.connectBluetooth();
	}
	
	public void initElement() {
		this.contactInfo = (UITextView)this.view.findViewById(R.id.contactInfo);
		this.leftBtn = (UITextView)this.view.findViewById(R.id.leftBtn);
		leftBtn.setText(HealthyMeasureControlService.getDeviceNameByType(type));
		
		this.earImg = (ImageView)this.view.findViewById(R.id.earImg);
		this.earPanel = (RelativeLayout)this.view.findViewById(R.id.earPanel);
		this.earInfoResult = (TextView)this.view.findViewById(R.id.earInfoResult);
		this.earTempResult = (TextView)this.view.findViewById(R.id.earTempResult);
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void setView(View view) {
		this.view = view;
	}

	@SuppressLint("HandlerLeak")
	private class GluMessageHander extends MessageHandler{
		@Override
		public void handleMessage(Message message) {
			// Any code other than 0 to 5 is ignored and leaves the screen unchanged.
			switch(message.what){
			case 0:
				contactInfo.setText(contentInfo);
				contactInfo.setTextColor(ctx.getResources().getColor(R.drawable.red));
				break;
			case 1:
				contactInfo.setText(contentInfo);
				contactInfo.setTextColor(ctx.getResources().getColor(R.drawable.red));
				break;
			case 2:
				contactInfo.setText(contentInfo);
				contactInfo.setTextColor(ctx.getResources().getColor(R.drawable.white));
				break;
			case 3:
				contactInfo.setText(contentInfo);
				break;
			case 4:
				// glu is formatted as a number for the analysis call. earTempResult then shows glu
				// as it is and earInfoResult shows the analysis text.
				String gluInfo = JEREHHealthyAnalysisTools.analysisGluTextByDoctor(ctx,JEREHCommNumTools.getFormatDouble(glu));
				contactInfo.setText(contentInfo);
				earInfoResult.setText(gluInfo);
				earTempResult.setText(glu);
				break;
			case 5:
				contactInfo.setText(contentInfo);
				contactInfo.setTextColor(ctx.getResources().getColor(R.drawable.red));
				break;
			}
		}
		
	}

	private UITextView contactInfo;
	private UITextView healthyInfo;
	private UITextView leftBtn;
	private TextView earInfoResult;
	private TextView earTempResult;
	private ImageView earImg;
	private RelativeLayout earPanel;
}

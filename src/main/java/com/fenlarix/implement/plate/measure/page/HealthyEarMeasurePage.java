/*
 * Shows an ear-thermometer measuring screen on top of HealthyMeasureOldPage. The constructor sets
 * EarMessageHander as the handler before initPages inflates the layout, binds the views and calls
 * connectBluetooth. Numbered messages update the connection status text, and code 4 shows the ear
 * temperature with its analysis text.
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
 * 耳温枪
 * 
 */
public class HealthyEarMeasurePage extends HealthyMeasureOldPage {
	private UITextView contactInfo;
	private UITextView leftBtn;
	private UITextView healthyInfo;
	private ImageView earImg;
	private TextView earInfoResult;
	private TextView earTempResult;
	private RelativeLayout earPanel;

	public HealthyEarMeasurePage(Context ctx, int type) {
		super(ctx, type);
		// Set before initPages so that messages posted during connectBluetooth reach this page's
		// views.
		handler = new EarMessageHander();
		initPages();
	}

	public void initPages() {
		view = LayoutInflater.from(ctx).inflate(R.layout.healthy_ear_measure_page, null);
		initElement();
		connectBluetooth();
	}

	public void initElement() {
		contactInfo = (UITextView) view.findViewById(R.id.contactInfo);
		leftBtn = (UITextView) view.findViewById(R.id.leftBtn);
		earImg = (ImageView) view.findViewById(R.id.earImg);
		earPanel = (RelativeLayout) view.findViewById(R.id.earPanel);
		earInfoResult = (TextView) view.findViewById(R.id.earInfoResult);
		earTempResult = (TextView) view.findViewById(R.id.earTempResult);
		leftBtn.setText(HealthyMeasureControlService.getDeviceNameByType(type));
	}

	@SuppressLint("HandlerLeak")
	private class EarMessageHander extends MessageHandler {
		@Override
		public void handleMessage(Message message) {
			// Codes 0, 1 and 5 show contentInfo in red, 2 in white and 3 without changing the
			// colour; other codes are ignored.
			switch (message.what) {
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
				// 更新界面
				String info = JEREHHealthyAnalysisTools.analysisEarTextByDoctor(ctx, JEREHCommNumTools.getFormatDouble(ear));
				earInfoResult.setText(info);
				earTempResult.setText(ear);
				break;
			case 5:
				contactInfo.setText(contentInfo);
				contactInfo.setTextColor(ctx.getResources().getColor(R.drawable.red));
				break;
			}
		}
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void setView(View view) {
		this.view = view;
	}
}

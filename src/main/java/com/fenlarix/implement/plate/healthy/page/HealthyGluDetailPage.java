/*
 * Shows one JkGlu record on a detail screen. The constructor stores the record and inflates the
 * layout. initElement binds the glu value, a diagnosis text, capture time and capture place. The
 * glu value is converted with JEREHCommNumTools.getFormatDouble before both analyses.
 * setBackground picks the page background from the category returned by analysisGluBySetting.
 */
package com.fenlarix.implement.plate.healthy.page;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlarix.common.entity.HealthyInfo;
import com.fenlarix.common.entity.JkGlu;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.UITextView;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class HealthyGluDetailPage extends BasePage {

	private TextView viewGlu;
	private TextView diagnosis;
	private JkGlu jkGlu;
	private RelativeLayout healthGluMainlayout;
	private UITextView leftbtn;
	private TextView catTime;
	private TextView catPlace;

	public HealthyGluDetailPage(Context ctx, JkGlu jkGlu) {
		this.ctx = ctx;
		// The record must be set before initPages, since initElement reads it immediately; a null
		// jkGlu fails there.
		this.jkGlu = jkGlu;
		this.initPages();
	}

	public void initPages() {
		// The layout is inflated without a parent; getView returns the detached root.
		this.view = LayoutInflater.from(ctx).inflate(
				R.layout.healthy_glu_detail_page, null);
		this.initElement();
	}

	public void initElement() {
		viewGlu = (TextView) view.findViewById(R.id.textGlu);
		diagnosis = (TextView) view.findViewById(R.id.textDiagnosis);
		catTime = (TextView) view.findViewById(R.id.catTime);
		catPlace = (TextView) view.findViewById(R.id.catPlace);
		healthGluMainlayout = (RelativeLayout) view
				.findViewById(R.id.healthGluMainlayout);
		RelativeLayout lay = (RelativeLayout) view.findViewById(R.id.topMenu);
		// Resource id 0 removes the top menu's background drawable.
		lay.setBackgroundResource(0);
		
		leftbtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftbtn.setText("监测详情");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
		

		viewGlu.setText(JEREHCommStrTools.getFormatStr(jkGlu.getGlu()));

		// The formatted glu value is analysed against the user's settings to choose the
		// background.
		setBackground(JEREHHealthyAnalysisTools
				.analysisGluBySetting(
						ctx,
						JEREHCommNumTools.getFormatDouble(jkGlu.getGlu())));
		// The diagnosis text joins the doctor-standard analysis with a line break and the message
		// from the setting-based analysis of the same formatted value.
		diagnosis.setText(JEREHHealthyAnalysisTools.analysisGluByDoctor(ctx,
				JEREHCommNumTools.getFormatDouble(jkGlu.getGlu()))
				+ "\n根据个人设置,您的血糖："
				+ JEREHHealthyAnalysisTools.analysisGluBySetting(
						ctx,
						JEREHCommNumTools.getFormatDouble(jkGlu
								.getGlu())).getMeaage());
		catTime.setText(JEREHCommDateTools.getFormatDate("yyyy-MM-dd HH:mm", jkGlu.getCatDate()));
		// The second argument supplies the placeholder text ("no data") shown for the capture
		// address.
		catPlace.setText(JEREHCommStrTools.getFormatStr(jkGlu.getCatAddress(),"暂无数据"));
		((TextView)view.findViewById(R.id.catTimeText)).setCompoundDrawablePadding(20);
		((TextView)view.findViewById(R.id.catPlaceText)).setCompoundDrawablePadding(20);
	}

	/**
	 * Maps the list button drawable id to the normal, high or low page background. Any other id
	 * keeps the inflated background.
	 */
	private void setBackground(HealthyInfo healthinfo) {
		switch (healthinfo.getListBigBtnId()) {
		case R.drawable.common_list_normal_btn_press:
			healthGluMainlayout.setBackgroundResource(R.drawable.jk_jiankangjiance_nomal);
			break;
		case R.drawable.common_list_high_btn_press:
			healthGluMainlayout.setBackgroundResource(R.drawable.jk_jiankangjianceheigth);
			break;	
		case R.drawable.common_list_low_btn_press:
			healthGluMainlayout.setBackgroundResource(R.drawable.jk_jiankangjiancelower);
			break;	
		}
		
	}

	public View getView() {

		return this.view;
	}

	public void setView(View view) {

		this.view = view;
	}

}

/*
 * Shows one JkEar record on a detail screen. The constructor stores the record and inflates the
 * layout. initElement fills the views with the ear value, a combined diagnosis text, capture time
 * and capture place. The ear value goes through JEREHCommNumTools.getFormatDouble before both
 * analyses. setBackground chooses the page background from the category that analysisEarBySetting
 * returns.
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
import com.fenlarix.common.entity.JkEar;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.UITextView;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class HealthyEarDetailPage extends BasePage {

	private TextView viewEar;
	private TextView diagnosis;
	private JkEar jkEar;
	private RelativeLayout healthearMainLayout;
	private UITextView leftbtn;
	private TextView catTime;
	private TextView catPlace;
	public HealthyEarDetailPage(Context ctx, JkEar jkEar) {
		this.ctx = ctx;
		// The record has to be set before initPages, because initElement reads it at once; a null
		// jkEar fails there.
		this.jkEar = jkEar;
		this.initPages();
	}

	public void initPages() {
		// The layout is inflated with no parent; getView returns this detached root for the caller
		// to attach.
		this.view = LayoutInflater.from(ctx).inflate(
				R.layout.healthy_ear_detail_page, null);
		this.initElement();
	}

	public void initElement() {
		viewEar = (TextView) view.findViewById(R.id.textEar);
		diagnosis = (TextView)view.findViewById(R.id.textDiagnosis);
		catTime = (TextView)view.findViewById(R.id.catTime);
		catPlace = (TextView)view.findViewById(R.id.catPlace);
		
		leftbtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftbtn.setText("监测详情");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
		
		healthearMainLayout = (RelativeLayout) view.findViewById(R.id.healthearMainLayout);
		RelativeLayout lay = (RelativeLayout) view.findViewById(R.id.topMenu);
		// Resource id 0 clears the top menu's background drawable.
		lay.setBackgroundResource(0);

		
		
		
		viewEar.setText(JEREHCommStrTools.getFormatStr(jkEar.getEar()));
		
		// The raw ear value is formatted to a double and then analysed against the user's own
		// settings to choose the background.
		setBackground(JEREHHealthyAnalysisTools.analysisEarBySetting(ctx, JEREHCommNumTools.getFormatDouble(jkEar.getEar())));

		// The diagnosis text is built from the doctor-standard analysis, then a line break and the
		// message from the setting-based analysis of the same formatted value.
		diagnosis.setText(JEREHHealthyAnalysisTools.analysisEarByDoctor(ctx, JEREHCommNumTools.getFormatDouble(jkEar.getEar()))+"\n根据个人设定您的耳温："+JEREHHealthyAnalysisTools.analysisEarBySetting(ctx, JEREHCommNumTools.getFormatDouble(jkEar.getEar())).getMeaage());
		catTime.setText(JEREHCommDateTools.getFormatDate("yyyy-MM-dd HH:mm", jkEar.getCatDate()));
		// The second argument supplies the placeholder text ("no data") for the capture address.
		catPlace.setText(JEREHCommStrTools.getFormatStr(jkEar.getCatAddress(),"暂无数据"));
		((TextView)view.findViewById(R.id.catTimeText)).setCompoundDrawablePadding(20);
		((TextView)view.findViewById(R.id.catPlaceText)).setCompoundDrawablePadding(20);
	}
	/**
	 * Maps the list button drawable id to the normal, high or low page background. An unmatched id
	 * leaves the inflated background unchanged.
	 */
	private void setBackground(HealthyInfo healthinfo) {
		switch (healthinfo.getListBigBtnId()) {
		case R.drawable.common_list_normal_btn_press:
			healthearMainLayout.setBackgroundResource(R.drawable.jk_jiankangjiance_nomal);
			break;
		case R.drawable.common_list_high_btn_press:
			healthearMainLayout.setBackgroundResource(R.drawable.jk_jiankangjianceheigth);
			break;	
		case R.drawable.common_list_low_btn_press:
			healthearMainLayout.setBackgroundResource(R.drawable.jk_jiankangjiancelower);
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

/*
 * Shows one blood-pressure record on a detail screen. The constructor stores the JkBp record and
 * then inflates the layout. initElement fills the views from the record: pcp, pdp, heart rate, a
 * combined diagnosis text, capture time and capture place. setBackground picks the page background
 * from the category that JEREHHealthyAnalysisTools.analysisBpBySetting returns for the pcp and pdp
 * values. All values are filled once, at construction, and nothing here refreshes them later.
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
import com.fenlarix.common.entity.JkBp;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.UITextView;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class HealthyBpDetailPage extends BasePage {

	private TextView viewPcp;
	private TextView viewPdp;
	private TextView viewRate;
	private TextView diagnosis;
	private TextView catTime;
	private TextView catPlace;
	private RelativeLayout healthbpMainLayout;
	private UITextView leftbtn;
	private JkBp jkbp;

	/**
	 * The record has to be stored before initPages runs, because initElement reads it right away;
	 * a null jkbp would fail there.
	 */
	public HealthyBpDetailPage(Context ctx,JkBp jkbp) {
		this.ctx = ctx;
		this.jkbp = jkbp;
		this.initPages();
	}

	public void initPages() {
		// The layout is inflated with no parent, so getView hands back a detached root that the
		// caller attaches.
		this.view = LayoutInflater.from(ctx).inflate(
				R.layout.healthy_bp_detail_page, null);
		this.initElement();
	}

	public void initElement() {
		viewPcp = (TextView) view.findViewById(R.id.textPcp);
		viewPdp = (TextView) view.findViewById(R.id.textPdp);
		viewRate = (TextView) view.findViewById(R.id.textRate);
		diagnosis = (TextView)view.findViewById(R.id.textDiagnosis);
		catTime = (TextView)view.findViewById(R.id.catTime);
		catPlace = (TextView)view.findViewById(R.id.catPlace);
		healthbpMainLayout = (RelativeLayout) view
				.findViewById(R.id.healthbpMainLayout);
		leftbtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftbtn.setText("监测详情");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
		
		RelativeLayout lay = (RelativeLayout) view.findViewById(R.id.topMenu);
	
		// A resource id of 0 removes the top menu's background drawable, so the page background
		// shows through.
		lay.setBackgroundResource(0);
		
		viewPcp.setText(JEREHCommStrTools.getFormatStr(jkbp.getPcp()));
		viewPdp.setText(JEREHCommStrTools.getFormatStr(jkbp.getPdp()));
		viewRate.setText(JEREHCommStrTools.getFormatStr(jkbp.getHeartRate()));
		// The page background follows the user-setting analysis of pcp and pdp; see setBackground
		// for the mapping.
		setBackground(JEREHHealthyAnalysisTools.analysisBpBySetting(ctx, jkbp.getPcp(), jkbp.getPdp()));
		// The diagnosis text is built from three parts: the doctor-standard analysis, then a line
		// break and the message of the setting-based result, then a fixed note that the standard
		// is for reference only.
		diagnosis.setText(JEREHHealthyAnalysisTools.analysisBpByDoctor(ctx, jkbp.getPcp(), jkbp.getPdp())+"\n根据个人设定您的血压监测结果为："+JEREHHealthyAnalysisTools.analysisBpBySetting(ctx, jkbp.getPcp(), jkbp.getPdp()).getMeaage()+"   本标准仅供参考");
		catTime.setText(JEREHCommDateTools.getFormatDate("yyyy-MM-dd HH:mm", jkbp.getCatDate()));
		((TextView)view.findViewById(R.id.catTimeText)).setCompoundDrawablePadding(20);
		((TextView)view.findViewById(R.id.catPlaceText)).setCompoundDrawablePadding(20);
		// The second argument supplies the placeholder text ("no data") shown for the capture
		// address.
		catPlace.setText(JEREHCommStrTools.getFormatStr(jkbp.getCatAddress(),"暂无数据"));
		
		
	}
	/**
	 * Maps the list button drawable id in the analysis result to one of three page backgrounds:
	 * normal, high or low. Any other id matches no case, so the layout keeps the background it was
	 * inflated with.
	 */
	private void setBackground(HealthyInfo healthinfo) {
		switch (healthinfo.getListBigBtnId()) {
		case R.drawable.common_list_normal_btn_press:
			healthbpMainLayout.setBackgroundResource(R.drawable.jk_jiankangjiance_nomal);
			break;
		case R.drawable.common_list_high_btn_press:
			healthbpMainLayout.setBackgroundResource(R.drawable.jk_jiankangjianceheigth);
			break;	
		case R.drawable.common_list_low_btn_press:
			healthbpMainLayout.setBackgroundResource(R.drawable.jk_jiankangjiancelower);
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

/*
 * Fills a detail layout with one oximeter reading. Saturation, pulse rate and perfusion index go
 * into three value fields. The saturation analysis sets both the diagnosis text and the
 * background. The constructor stores the context and reading, then inflates and binds everything
 * at once, so the reading must be non-null before construction; the unit labels are set in code to
 * the oximeter meanings.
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
import com.fenlarix.common.entity.JkOximeter;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.UITextView;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class HealthyOxiDetailPage extends BasePage {

	private TextView viewPcp;
	private TextView viewPdp;
	private UITextView leftbtn;
	private TextView viewRate;
	private TextView diagnosis;
	private TextView catTime;
	private TextView catPlace;
	private TextView bptextpcp;
	private TextView bptextpdp;
	private TextView bptextpm;
	private RelativeLayout healthbpMainLayout;
	private JkOximeter oxi;

	public HealthyOxiDetailPage(Context ctx, JkOximeter oxi) {
		this.ctx = ctx;
		this.oxi = oxi;
		// initPages must run after ctx and oxi are set, since initElement reads both.
		initPages();
	}

	public void initPages() {
		view = LayoutInflater.from(ctx).inflate(R.layout.healthy_bp_detail_page, null);
		initElement();
	}

	public void initElement() {
		viewPcp = (TextView) view.findViewById(R.id.textPcp);
		viewPdp = (TextView) view.findViewById(R.id.textPdp);
		viewRate = (TextView) view.findViewById(R.id.textRate);
		diagnosis = (TextView) view.findViewById(R.id.textDiagnosis);
		catTime = (TextView) view.findViewById(R.id.catTime);
		catPlace = (TextView) view.findViewById(R.id.catPlace);
		
		bptextpcp=(TextView) view.findViewById(R.id.bptextpcp);
		bptextpdp=(TextView) view.findViewById(R.id.bptextpdp);
		bptextpm=(TextView) view.findViewById(R.id.bptextpm);
		
		// Each label has the unit, then the measure name on a second line.
		bptextpcp.setText("%\n血氧饱和度");
		bptextpdp.setText("次\n心率");
		bptextpm.setText("PI\n血流灌注指数");
		
		healthbpMainLayout = (RelativeLayout) view.findViewById(R.id.healthbpMainLayout);
		leftbtn= (UITextView) view.findViewById(R.id.leftBtn);
		leftbtn.setText("监测详情");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
		
		RelativeLayout topMenu =  (RelativeLayout) view.findViewById(R.id.topMenu);
		// Resource id 0 removes the top bar background, so the page background shows through it.
		topMenu.setBackgroundResource(0);
		
		viewPcp.setText(JEREHCommStrTools.getFormatStr(oxi.getSpo()));
		viewPdp.setText(JEREHCommStrTools.getFormatStr(oxi.getPr()));
		viewRate.setText(JEREHCommStrTools.getFormatStr(oxi.getPi()));
		// The background and the message in the diagnosis text both come from the same saturation
		// value, so they describe the same result.
		setBackground(JEREHHealthyAnalysisTools.analysisOxiBySetting(ctx, oxi.getSpo()));
		diagnosis.setText(JEREHHealthyAnalysisTools.analysisOxiByDoctor(ctx, oxi.getSpo())+"\n根据国际血氧饱和度标准，您的血氧饱和度监测结果为："+JEREHHealthyAnalysisTools.analysisOxiBySetting(ctx, oxi.getSpo()).getMeaage()+"   本标准仅供参考");
		catTime.setText(JEREHCommDateTools.getFormatDate("yyyy-MM-dd HH:mm", oxi.getCatDate()));
		((TextView)view.findViewById(R.id.catTimeText)).setCompoundDrawablePadding(20);
		((TextView)view.findViewById(R.id.catPlaceText)).setCompoundDrawablePadding(20);
		catPlace.setText(JEREHCommStrTools.getFormatStr(oxi.getCatAddress(), "暂无数据"));
	}
	
	/**
	 * Picks the background from which pressed-button drawable the analysis returns: high, low or
	 * normal. Any other id leaves the layout's own background.
	 */
	private void setBackground(HealthyInfo healthinfo) {
		switch (healthinfo.getListBigBtnId()) {
		case R.drawable.common_list_high_btn_press:
			healthbpMainLayout.setBackgroundResource(R.drawable.jk_jiankangjianceheigth);
			break;
		case R.drawable.common_list_low_btn_press:
			healthbpMainLayout.setBackgroundResource(R.drawable.jk_jiankangjiancelower);
			break;
		case R.drawable.common_list_normal_btn_press:
			healthbpMainLayout.setBackgroundResource(R.drawable.jk_jiankangjiance_nomal);
			break;
		}
	}

	public View getView() {
		// Root of the inflated layout, ready to embed.
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
}

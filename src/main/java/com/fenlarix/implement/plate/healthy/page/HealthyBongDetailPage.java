/*
 * Read-only detail screen for one JkBong reading: it fills text views with the record's calories,
 * sleep number and capture time. JEREHHealthyAnalysisTools.analysisBongBySetting grades the
 * calories value. The grade chooses the screen background in setBackground and supplies the
 * message inside the diagnosis sentence. The whole view is built from the constructor, so the
 * record must be assigned before initPages runs.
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
import com.fenlarix.common.entity.JkBong;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.UITextView;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class HealthyBongDetailPage extends BasePage {

	private TextView viewCalories;
	private TextView diagnosis;
	private RelativeLayout healthbongMainLayout;
	private UITextView leftbtn;
	private TextView catTime;
	private TextView catPlace;
	private JkBong jkbong;
	private TextView shuimian;
	
	
	public HealthyBongDetailPage(Context ctx,JkBong jkbong){
		this.ctx=ctx;
		this.jkbong=jkbong;
		initPages();
	}
	
	
	public void initPages() {
		view=LayoutInflater.from(ctx).inflate(R.layout.healthy_bong_detail_page, null);
		initElement();
	}

	
	public void initElement(){
		viewCalories=(TextView) view.findViewById(R.id.textPcp);
		shuimian=(TextView) view.findViewById(R.id.textRate);
		diagnosis=(TextView) view.findViewById(R.id.textDiagnosis);
		catTime=(TextView) view.findViewById(R.id.catTime);
		catPlace=(TextView) view.findViewById(R.id.catPlace);
		healthbongMainLayout=(RelativeLayout) view.findViewById(R.id.healthbongMainLayout);
		((RelativeLayout)view.findViewById(R.id.topMenu)).setBackgroundResource(0);
		leftbtn=(UITextView) view.findViewById(R.id.leftBtn);
		leftbtn.setText("监测详情");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
		viewCalories.setText(JEREHCommStrTools.getFormatStr(jkbong.getCalories()));
		shuimian.setText(JEREHCommStrTools.getFormatStr(jkbong.getSleepNum()));
		// analysisBongBySetting is called twice with the same calories: once here for the
		// background and once below for the message.
		setBackground(JEREHHealthyAnalysisTools.analysisBongBySetting(ctx, JEREHCommNumTools.getFormatDouble(jkbong.getCalories())));
		
		diagnosis.setText("您好!您的运动手环测量结果为:"+JEREHHealthyAnalysisTools.analysisBongBySetting(ctx, JEREHCommNumTools.getFormatDouble(jkbong.getCalories())).getMeaage()+",该数据仅供参考详情请咨询医生,谢谢!");
		// Shows the capture time as yyyy-MM-dd HH:mm on a 24-hour clock.
		catTime.setText(JEREHCommDateTools.getFormatDate("yyyy-MM-dd HH:mm", jkbong.getCatDate()));
		((TextView)view.findViewById(R.id.catTimeText)).setCompoundDrawablePadding(20);
		((TextView)view.findViewById(R.id.catPlaceText)).setCompoundDrawablePadding(20);
	
	}
	/**
	 * Maps the grade's list-button drawable id to the layout background: the high, low and normal
	 * press drawables pick the high, low and normal backgrounds. Any other id leaves the current
	 * background in place.
	 */
	private void setBackground(HealthyInfo healthinfo){
		switch (healthinfo.getListBigBtnId()) {
		case  R.drawable.common_list_high_btn_press:
			healthbongMainLayout.setBackgroundResource(R.drawable.jk_jiankangjianceheigth);
			break;
		case  R.drawable.common_list_low_btn_press:
			healthbongMainLayout.setBackgroundResource(R.drawable.jk_jiankangjiancelower);
			break;
		case  R.drawable.common_list_normal_btn_press:
			healthbongMainLayout.setBackgroundResource(R.drawable.jk_jiankangjiance_nomal);
			break;
			
		default:
			break;
		}
	}
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

}

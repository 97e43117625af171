/*
 * Runs the ear-temperature warning settings screen, using the glu layout and glu-named wheels. Two
 * wheels give the integer and decimal parts of the upper limit, and two more give those of the
 * lower limit. initElement loads the current CommonUser and turns the wheels to its earMax and
 * earMin through setHealthyInfo. The save handler joins each pair back into a double, rejects a
 * lower limit above the upper one, stores the user through UserContants and JEREHDBService and
 * closes the activity. The reset handler reuses setHealthyInfo with the JEREHHealthyAnalysisTools
 * standard values and saves nothing.
 */
package com.fenlarix.implement.plate.user.page;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.UIWheelView;
import com.fenlarix.platform.ui.adapter.StrericWheelAdapter;

public class UserCenterEarSettingPage extends BasePage {

	private View view;
	private TextView leftbtn;
	private UIWheelView gluMaxInt;
	private UIWheelView gluMaxDecimal;
	private UIWheelView gluMinInt;
	private UIWheelView gluMinDecimal;
	private UIButton rightBtn;
	private UIButton setDefaultBtn;
	private CommonUser memberSelf;
	private UITextView introduction;
	
	public UserCenterEarSettingPage(Context ctx){
		super();
		this.ctx = ctx;
		initPages();
	}
	
	public void initPages(){
		view = LayoutInflater.from(ctx).inflate(R.layout.user_center_glu_setting_layout, null);
		rightBtn = (UIButton) view.findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		introduction = (UITextView) view.findViewById(R.id.introduction);
		gluMaxInt = (UIWheelView) view.findViewById(R.id.gluMaxInt);
		gluMaxDecimal = (UIWheelView) view.findViewById(R.id.gluMaxDecimal);
		gluMinInt = (UIWheelView) view.findViewById(R.id.gluMinInt);
		gluMinDecimal = (UIWheelView) view.findViewById(R.id.gluMinDecimal);
		
		setDefaultBtn = (UIButton) view.findViewById(R.id.setDefaultBtn);
	
		rightBtn.setDetegeObject(this);
		setDefaultBtn.setDetegeObject(this);
		initElement();
	}

	public void initElement(){
		memberSelf = UserContants.getUserInfo(ctx);
		leftbtn = (TextView) view.findViewById(R.id.leftBtn);
		leftbtn.setText("耳温预警");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
		
		// The same list, from getChooseData with arguments 0, 100 and 101, backs the integer and
		// the decimal wheels alike.
		String[] gluList = JEREHCommStrTools.getChooseData(0, 100,101);
		this.initWheel(gluMaxInt, gluList);
		this.initWheel(gluMaxDecimal, gluList);
		this.initWheel(gluMinInt, gluList);
		this.initWheel(gluMinDecimal, gluList);
		introduction.setText("国际标准 耳温: "+JEREHHealthyAnalysisTools.STANDARD_EAR_MIN+"~"+JEREHHealthyAnalysisTools.STANDARD_EAR_MAX);
		// This must follow the four initWheel calls, because initWheel resets each wheel to item
		// 0.
		setHealthyInfo(memberSelf.getEarMax(), memberSelf.getEarMin());
	}
	
	// ==========================组件方法事件================
	/**
	 * 编辑按钮点击事件
	 */
	public void onInfoEditBtnClickLisenter(Integer integer) {
		// Joins the two wheel texts with a dot and parses the result. Integer "36" and decimal "8"
		// give 36.8, while decimal "80" gives 36.80, the same number.
		double earMax = JEREHCommNumTools.getFormatDouble(gluMaxInt.getCurrentItemValue()+"."+gluMaxDecimal.getCurrentItemValue());
		double earMin = JEREHCommNumTools.getFormatDouble(gluMinInt.getCurrentItemValue()+"."+gluMinDecimal.getCurrentItemValue());
		// Equal limits pass. If the lower limit is above the upper one, the method returns before
		// memberSelf is changed, so nothing is stored and the page stays open.
		if(earMin>earMax){
			Toast.makeText(ctx, "耳温最低值不能大于最高值", Toast.LENGTH_SHORT).show();
			return;
		}
		memberSelf.setEarMax(earMax);
		memberSelf.setEarMin(earMin);
		UserContants.setUserInfo(memberSelf);   //设置用户信息
		JEREHDBService.saveOrUpdate(ctx, memberSelf);
		JEREHCommBasicTools.toastShow(ctx, "修改成功");
		this.jumpToActivity();
	}

	/**
	 * 恢复默认点击事件
	 */
	public void onSetDefaultBtnClickLisenter(Integer integer) {
		setHealthyInfo(JEREHHealthyAnalysisTools.STANDARD_EAR_MAX, JEREHHealthyAnalysisTools.STANDARD_EAR_MIN);
	}
	
	public void setHealthyInfo(double earMaxValue , double earMinValue){
		// Formats each limit as text, splits it at the dot and reads parts 0 and 1 as wheel
		// indexes. Part 1 is always read, so the formatted text must contain a dot. If
		// getFormatStr gives "37.5", the integer wheel goes to item 37 and the decimal wheel to
		// item 5.
		String[] earMax = JEREHCommStrTools.getArrayBySpilt(JEREHCommStrTools.getFormatStr(earMaxValue),".");
		String[] earMin = JEREHCommStrTools.getArrayBySpilt(JEREHCommStrTools.getFormatStr(earMinValue),".");
		gluMaxInt.setCurrentItem(JEREHCommNumTools.getFormatInt(earMax[0]));
		gluMaxDecimal.setCurrentItem(JEREHCommNumTools.getFormatInt(earMax[1]));
		gluMinInt.setCurrentItem(JEREHCommNumTools.getFormatInt(earMin[0]));
		gluMinDecimal.setCurrentItem(JEREHCommNumTools.getFormatInt(earMin[1]));
	}

	private void initWheel(UIWheelView wheelView,String[] strContents) {
		wheelView.setAdapter(new StrericWheelAdapter(strContents));
		wheelView.setCurrentItem(0);
		wheelView.setCyclic(true);
		wheelView.setInterpolator(new AnticipateOvershootInterpolator());
	}
	
	/**
	 * ctx must be an Activity or the cast fails. The exit animation is set right after finish.
	 */
	public void jumpToActivity(){
		((Activity) ctx).finish();
		((Activity) ctx).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	
	// ===============================get set=======================
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
	
	
}

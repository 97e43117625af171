/*
 * Runs the blood-pressure warning settings screen. It inflates a layout holding four wheel pickers
 * (pcpMax, pcpMin, pdpMax, pdpMin), fills each with the same list of choices and turns each to the
 * value saved on the current CommonUser. The save handler reads the four wheels back into that
 * user, hands it to UserContants and JEREHDBService, then closes the host activity. The reset
 * handler only turns the wheels to the JEREHHealthyAnalysisTools standard values, so nothing is
 * stored until save is pressed. The view is built once, in the constructor.
 */
package com.fenlarix.implement.plate.user.page;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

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
import com.fenlarix.platform.ui.window.UIAlertNormal;

public class UserCenterBpSettingPage extends BasePage {

	private Context ctx;
	private View view;
	private TextView leftbtn;
	private UIWheelView pcpMax;
	private UIWheelView pcpMin;
	private UIWheelView pdpMax;
	private UIWheelView pdpMin;
	private UIButton rightBtn;
	private UIButton setDefaultBtn;
	private CommonUser memberSelf;
	private UITextView introduction;

	public UserCenterBpSettingPage(Context ctx) {
		super();
		this.ctx = ctx;
		this.alert = new UIAlertNormal(ctx);
		// ctx is stored before initPages because the inflation and the user lookup in initElement
		// both go through it.
		initPages();
	}

	public void initPages() {
		view = LayoutInflater.from(ctx).inflate(
				R.layout.user_center_bp_setting_layout, null);
		rightBtn = (UIButton) view.findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		introduction = (UITextView) view.findViewById(R.id.introduction);
		pcpMax = (UIWheelView) view.findViewById(R.id.pcpMax);
		pcpMin = (UIWheelView) view.findViewById(R.id.pcpMin);
		pdpMax = (UIWheelView) view.findViewById(R.id.pdpMax);
		pdpMin = (UIWheelView) view.findViewById(R.id.pdpMin);
		setDefaultBtn = (UIButton) view.findViewById(R.id.setDefaultBtn);
		
		// Both buttons get this page through setDetegeObject. The public handlers below, each
		// taking an Integer, are the page's click methods per their doc comments.
		rightBtn.setDetegeObject(this);
		setDefaultBtn.setDetegeObject(this);
		initElement();

	}

	public void initElement() {
		// One shared choice list backs all four wheels. It comes from getChooseData with arguments
		// 0, 999 and 1000.
		String[] bpList = JEREHCommStrTools.getChooseData(0, 999, 1000);
		leftbtn = (TextView) view.findViewById(R.id.leftBtn);
		leftbtn.setText("血压预警");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
		memberSelf = UserContants.getUserInfo(ctx);
		// initWheel looks each wheel up again by id and leaves it on item 0, so the saved values
		// must be applied after all four calls.
		this.initWheel(R.id.pcpMax, bpList);
		this.initWheel(R.id.pcpMin, bpList);
		this.initWheel(R.id.pdpMax, bpList);
		this.initWheel(R.id.pdpMin, bpList);
		introduction.setText("国际标准 高压: "+JEREHHealthyAnalysisTools.STANDARD_PCP_MIN+"~"+JEREHHealthyAnalysisTools.STANDARD_PCP_MAX+" 低压: "+JEREHHealthyAnalysisTools.STANDARD_PDP_MIN+"~"+JEREHHealthyAnalysisTools.STANDARD_PDP_MAX);
		// The saved value, made an int by getFormatInt, is used directly as the item index. It
		// lands on the matching number only when entry i of bpList reads i; for example, a stored
		// pcpMax of 140 selects item 140.
		pcpMax.setCurrentItem(JEREHCommNumTools.getFormatInt(memberSelf.getPcpMax()));
		pcpMin.setCurrentItem(JEREHCommNumTools.getFormatInt(memberSelf.getPcpMin()));
		pdpMax.setCurrentItem(JEREHCommNumTools.getFormatInt(memberSelf.getPdpMax()));
		pdpMin.setCurrentItem(JEREHCommNumTools.getFormatInt(memberSelf.getPdpMin()));

	}
	
	// ==========================组件方法事件================
	/**
	 * 编辑按钮点击事件
	 */
	public void onInfoEditBtnClickLisenter(Integer integer) {
		// Each wheel's current text is parsed to an int and written onto memberSelf, the same
		// object loaded in initElement, so fields this page does not touch keep their loaded
		// values.
		memberSelf.setPcpMax(JEREHCommNumTools.getFormatInt(pcpMax.getCurrentItemValue()));
		memberSelf.setPcpMin(JEREHCommNumTools.getFormatInt(pcpMin.getCurrentItemValue()));
		memberSelf.setPdpMax(JEREHCommNumTools.getFormatInt(pdpMax.getCurrentItemValue()));
		memberSelf.setPdpMin(JEREHCommNumTools.getFormatInt(pdpMin.getCurrentItemValue()));
		UserContants.setUserInfo(memberSelf);   //设置用户信息
		// The in-memory user is updated first and the database row second, and the activity is
		// closed only after both calls have returned.
		JEREHDBService.saveOrUpdate(ctx, memberSelf);
		JEREHCommBasicTools.toastShow(ctx, "修改成功");
		this.jumpToActivity();
	}
	

	/**
	 * 恢复默认点击事件
	 */
	public void onSetDefaultBtnClickLisenter(Integer integer) {
		// Only the wheel positions change here, with the standard values again used as item
		// indexes. The user record stays as it was until the save handler runs.
		this.pcpMax.setCurrentItem(JEREHHealthyAnalysisTools.STANDARD_PCP_MAX);
		this.pcpMin.setCurrentItem(JEREHHealthyAnalysisTools.STANDARD_PCP_MIN);
		this.pdpMax.setCurrentItem(JEREHHealthyAnalysisTools.STANDARD_PDP_MAX);
		this.pdpMin.setCurrentItem(JEREHHealthyAnalysisTools.STANDARD_PDP_MIN);
	}
	
	
	private void initWheel(int id, String[] strContents) {
		UIWheelView wheelView = this.getWheel(id);
		wheelView.setAdapter(new StrericWheelAdapter(strContents));
		wheelView.setCurrentItem(0);
		wheelView.setCyclic(true);
		wheelView.setInterpolator(new AnticipateOvershootInterpolator());
	}
	
	/**
	 * ctx must be an Activity, otherwise the cast throws ClassCastException.
	 * overridePendingTransition is called right after finish so the slide_right animations replace
	 * the default exit transition.
	 */
	public void jumpToActivity(){
		((Activity) ctx).finish();
		((Activity) ctx).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	// ===============================get set=======================

	private UIWheelView getWheel(int id) {
		return (UIWheelView) view.findViewById(id);
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

}

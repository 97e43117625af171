/*
 * Runs the health warning menu and the one-tap sync with the server. Four rows pass a number to
 * onSettingBtnClickLisenter, which opens the matching UserCenter settings activity. The sync
 * button first asks for confirmation. On confirm, startSearchData from BasePage starts the search
 * hooks overridden here, which share the member and result fields. executeSearch uploads the
 * current user and keeps the reply in result, and searchDatCallBack saves the returned user
 * locally and reports success or failure in the alert.
 */
package com.fenlarix.implement.plate.user.page;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.user.activity.UserCenterBpSettingActivity;
import com.fenlarix.implement.plate.user.activity.UserCenterEarSettingActivity;
import com.fenlarix.implement.plate.user.activity.UserCenterGluSettingActivity;
import com.fenlarix.implement.plate.user.activity.UserCenterUploadSettingActivity;
import com.fenlarix.implement.plate.user.service.UserCenterControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.service.LocationRegistration;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UIRelativeLayout;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertConfirm;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.util.List;

public class UserCenterFunctionSettingPage extends BasePage {
	
	private View view;
	private UITextView leftbtn;
	private UIRelativeLayout bpSetting;
	private UIRelativeLayout gluSetting;
	private UIRelativeLayout earSetting;
	private UIRelativeLayout uploadSetting;
	private UIButton uploadDataBtn;
	private UserCenterControlService controlService;
	private CommonUser member;


	public UserCenterFunctionSettingPage(Context ctx) {
		super();
		this.ctx=ctx;
		this.alert = new UIAlertNormal(ctx);
		this.pageUtils = new JEREHPageUtils();
		initPages();
	}
	
	public void initPages(){
		view = LayoutInflater.from(ctx).inflate(R.layout.user_center_function_setting_layout, null);
		leftbtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftbtn.setText("健康预警");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
		((TextView) view.findViewById(R.id.bpSettingText)).setCompoundDrawablePadding(10); 
		((TextView) view.findViewById(R.id.gluSettingText)).setCompoundDrawablePadding(10); 
		((TextView) view.findViewById(R.id.earSettingText)).setCompoundDrawablePadding(10); 
		this.bpSetting = (UIRelativeLayout) view.findViewById(R.id.bpSetting);
		this.gluSetting = (UIRelativeLayout) view.findViewById(R.id.gluSetting);
		this.earSetting = (UIRelativeLayout) view.findViewById(R.id.earSetting);
		this.uploadSetting = (UIRelativeLayout) view.findViewById(R.id.uploadSetting);
		this.uploadDataBtn = (UIButton) view.findViewById(R.id.uploadDataBtn);
		this.bpSetting.setDetegeObject(this);
		this.gluSetting.setDetegeObject(this);
		this.earSetting.setDetegeObject(this);
		this.uploadSetting.setDetegeObject(this);
		this.uploadDataBtn.setDetegeObject(this);
	}
	
	public void onSettingBtnClickLisenter(Integer num){
		// Values 1 to 4 each open one activity with arguments 5 and false; any other value matches
		// no case and does nothing. The cast needs ctx to be an Activity.
		switch (num) {
		case 1:
			ActivityAnimationUtils.commonTransition(((Activity)ctx), UserCenterBpSettingActivity.class,5,false);
			break;
		case 2:
			ActivityAnimationUtils.commonTransition(((Activity)ctx), UserCenterGluSettingActivity.class,5,false);
			break;
		case 3:
			ActivityAnimationUtils.commonTransition(((Activity)ctx), UserCenterEarSettingActivity.class,5,false);
			break;
		case 4:
			ActivityAnimationUtils.commonTransition(((Activity)ctx), UserCenterUploadSettingActivity.class,5,false);
			break;
		}
	}
	
	/**
	 * 一键同步，及时更新至服务器
	 * @param integer
	 */
	public void onsubmitBtnClickLisenter(Integer integer){
		// Only the confirm dialog is shown here. The location timer restart below runs at once,
		// whether or not the user then confirms the sync.
		this.newThreadToSubmit();
		
		LocationRegistration service = new LocationRegistration();
		service.restartTimer();  //重新查询位置信息
	}
	
	/**
	 * 弹出确认框，确认后提交
	 */
	public void newThreadToSubmit(){
		
		// This page and the handler name "onConfirmSubmit" are passed as arguments, and the name
		// string has to match the method below.
		UIAlertConfirm alert = new UIAlertConfirm(ctx, this, "一键同步会把当前设置与服务器同步，是否确定需要同步？", "onConfirmSubmit", "");
		alert.showDialog();
		
	}
	
	public void onConfirmSubmit(Integer tg){
		// Starts BasePage's search cycle with argument false. The upload itself is done in
		// executeSearch.
		this.startSearchData(false);
	}

	
	
	
	
	@Override
	protected void executeSearch(int page) {
		// The service is created on first use and kept for later syncs.
		if(this.controlService==null){
			controlService = new UserCenterControlService();
		}
		// The user is read again on each sync, so the upload carries settings saved since the page
		// was built. member is also kept for searchDatCallBack.
		this.member = UserContants.getUserInfo(ctx);
		this.result = this.controlService.userSettingUpload(ctx, member);
	}
	
	@Override
	public void showSearchLoad() {
		this.alert.updateViewByLoading("正在提交请求");
		this.alert.showDialog();
	}

	@Override
	public void searchDatCallBack() {
		// Success needs a non-null result whose code matches CODE_SUCCESS, ignoring case. Anything
		// else, including no result at all, shows the failure alert.
		if(this.result!=null&&this.result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)){
			List<CommonUser> selfList = JEREHCommStrTools.getListByJson(this.result.getResultObject(), CommonUser.class);
			// Only the first user in the returned JSON list is used. An empty or missing list
			// still ends in the success alert and leaves local data unchanged.
			if (selfList!=null&&selfList.size()>0) {
				// This local member is the server copy, while this.member, set in executeSearch,
				// is the one that was uploaded. executeSearch must therefore have run before this
				// callback.
				CommonUser member = selfList.get(0);
				member.setLoginPassword(this.member.getLoginPassword());//服务器不返回登录密码，沿用本地的
				// The password is copied before both the database save and the UserContants
				// update, so both hold it.
				JEREHDBService.saveOrUpdate(ctx, member);
				UserContants.setUserInfo(member);   //设置为用户信息
			}
			this.alert.updateView("数据同步成功", R.drawable.alert_success_tip, UserContants.ALERT_SHOW_TIME);
			this.alert.showDialog();
		}else{
			this.alert.updateView("数据同步失败", R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
			this.alert.showDialog();
		}
		
	}

	


	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}


	@Override
	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	
}

package com.fenlarix.implement.plate.user.page;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.user.service.UserCenterControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.UIControlUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UIImageView;
import com.fenlarix.platform.ui.UIRelativeLayout;
import com.fenlarix.platform.ui.UISpinner;
import com.fenlarix.platform.ui.window.UIAlertConfirm;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.util.List;

/**
 * Settings page for data upload, SMS reminder, track upload and upload interval. Toggles change
 * memberSelf in place and only reach the server after the user confirms a submit.
 */
public class UserCenterUploadSettingPage extends BasePage{
	private TextView         leftbtn;//左边的按钮
	private UIButton         rightBtn;//右边的按钮
	
	private UIRelativeLayout dataUpload;//数据上传
	private UIImageView dataUploadImg;
	
	private UIRelativeLayout   noteRemind;//短信提醒
	private UIImageView noteRemindImg;
	private UIRelativeLayout   locusUpload;//轨迹上传
	private UIImageView locusUploadImg;
	
	private UISpinner upTime; //上传时间间隔
	
	private CommonUser memberSelf;
	
	private UserCenterControlService controlService;
	
	public UserCenterUploadSettingPage(Context ctx) {
		this.ctx = ctx;
		alert = new UIAlertNormal(ctx);
		pageUtils = new JEREHPageUtils();
		initPages();
		// Must run after initPages(), because view is only assigned there.
		JEREHCommBasicTools.commHiddenKeyboard(view);
	}
	
	public void initPages(){
		view = LayoutInflater.from(ctx).inflate(R.layout.user_center_upload_setting_layout, null);
		rightBtn = (UIButton) view.findViewById(R.id.rightBtn);
		
		dataUpload = (UIRelativeLayout) view.findViewById(R.id.dataUpload);
		noteRemind = (UIRelativeLayout) view.findViewById(R.id.noteRemind);
		locusUpload = (UIRelativeLayout) view.findViewById(R.id.locusUpload);
		
		upTime = (UISpinner) view.findViewById(R.id.upTime);
		
		dataUploadImg = (UIImageView) view.findViewById(R.id.dataUploadImg);
		noteRemindImg = (UIImageView) view.findViewById(R.id.noteRemindImg);
		locusUploadImg = (UIImageView) view.findViewById(R.id.locusUploadImg);
		
		
		// These widgets report clicks back to this page, so its public callback methods need to
		// keep their signatures.
		rightBtn.setDetegeObject(this);
		dataUpload.setDetegeObject(this);
		noteRemind.setDetegeObject(this);
		locusUpload.setDetegeObject(this);
		
		initElement();
	}

	public void initElement() {
		memberSelf = UserContants.getUserInfo(ctx);// 用户实体
		// 左侧按钮
		leftbtn = (TextView) view.findViewById(R.id.leftBtn);
		leftbtn.setText("个人隐私");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
		// 右侧按钮
		rightBtn = (UIButton) view.findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);

		// The spinner list has to be set before setSpinnerKey, or the saved interval has nothing
		// to select.
		upTime.init(new UIControlUtils.UIDataControlUtils().getUpTimeList());
		upTime.setSpinnerKey(memberSelf.getUpTime());

		// 按当前设置显示各开关状态
		setShowImg(memberSelf.getWarningDataup(), dataUploadImg);
		setShowImg(memberSelf.getIsNote(), noteRemindImg);
		setShowImg(memberSelf.getLocusDataup(), locusUploadImg);

	}
	
	public void onInfoEditBtnClickLisenter(Integer value) {
		// The interval is read from the spinner only here, at submit time, while the toggles were
		// already written to memberSelf on each click.
		memberSelf.setUpTime(JEREHCommNumTools.getFormatInt(upTime.getSpinnerKey()));
		newThreadToSubmit();
	}
	
	/**
	 * 加载等待框
	 */
	@Override
	public void showSearchLoad() {
		alert.updateViewByLoading("正在提交请求");
		alert.showDialog();
	}

	/**
	 * 提交确认框
	 */
	public void newThreadToSubmit() {
		// The confirm dialog calls back by method name, so renaming onConfirmSubmit breaks the
		// submit.
		UIAlertConfirm alert = new UIAlertConfirm(ctx, this, "确定提交吗？","onConfirmSubmit", "");
		alert.showDialog();
	}
	
	public void onConfirmSubmit(Integer tag) {
		startSearchData(false);
	}
	
	@Override
	protected void executeSearch(int page) {
		if(controlService==null){
			controlService = new UserCenterControlService();
		}
		// The upload sends the user returned by getUserInfo at this point. The service is created
		// once and reused on later submits.
		memberSelf = UserContants.getUserInfo(ctx);
		result = controlService.userSettingUpload(ctx,memberSelf);
	}
	
	/**
	 * 功能：加载数据后执行的方法后回调方法
	 */
	@Override
	public void searchDatCallBack() {
		// A null result or any non-success code shows the failure notice. On success, memberSelf
		// is cached and stored locally only if the reply parses to a non-empty CommonUser list.
		// The parsed list itself is not stored.
		if (result!=null&&result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)) {
			List<CommonUser> selfList = JEREHCommStrTools.getListByJson(result.getResultObject(), CommonUser.class);
			if(selfList!=null&&selfList.size()>0){
				UserContants.setUserInfo(memberSelf);
				JEREHDBService.saveOrUpdate(ctx, memberSelf);
			}
			alert.updateView("数据同步成功", R.drawable.alert_success_tip,UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
		} else {
			alert.updateView("数据同步失败", R.drawable.alert_failed_tip,UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
		}
	}
	
	/**
	 * type 1 is data upload, 2 is SMS reminder and 3 is track upload. Other values do nothing.
	 */
	public void onSettingBtnClickLisenter(Integer type) {
		switch (type) {
		case 1:
			// Only 1 counts as on, so any other stored value toggles to 1.
			if(memberSelf.getWarningDataup()==1){
				memberSelf.setWarningDataup(0);
			}else{
				memberSelf.setWarningDataup(1);
			}
			setShowImg(memberSelf.getWarningDataup(),dataUploadImg);
			break;
		case 2:
			if(memberSelf.getIsNote()==1){
				memberSelf.setIsNote(0);
			}else{
				memberSelf.setIsNote(1);
			}
			setShowImg(memberSelf.getIsNote(),noteRemindImg);
			break;
		case 3:
			if(memberSelf.getLocusDataup()==1){
				memberSelf.setLocusDataup(0);
			}else{
				memberSelf.setLocusDataup(1);
			}
			setShowImg(memberSelf.getLocusDataup(),locusUploadImg);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 功能：设置图片显示
	 */
	public void setShowImg(int flag, UIImageView img) {
		if (flag == 1) {
			img.setBackgroundDrawable(R.drawable.common_click_btn_on);
		} else {
			img.setBackgroundDrawable(R.drawable.common_click_btn_off);
		}
	}
	
	/**
	 * Every dismissal of this alert closes the page, including the success and failure notices.
	 */
	public void onUIAlertNormalDimiss(Integer tag) {
		jumpToActivity();
	}

	/**
	 * ctx must be an Activity or the cast throws.
	 */
	public void jumpToActivity() {
		((Activity) ctx).finish();
		((Activity) ctx).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
	
}

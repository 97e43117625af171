/*
 * Login screen built on JEREHBaseFormActivity. Four delegate controls route taps to
 * onSubmitFormDataListener or onCardLoginListener. The overridden form hooks validate the entered
 * user, send it to UserLoginorRegisterService and act on the answer. executeSubmitFormData stores
 * the service answer in result and the local user record, and submitFormDataCallBack reads that
 * same result, so it relies on the submit step having run first. A child screen that returns
 * RESULT_OK for the shared request code closes this screen too.
 */
package com.fenlarix.implement.plate.login.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.home.page.home.activity.HomeActivity;
import com.fenlarix.implement.plate.user.service.UserLoginorRegisterService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseFormActivity;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.util.List;

public class LoginActivity extends JEREHBaseFormActivity {

	private UIButton loginBtn;
	private UIButton registerbtn;
	private UIButton findpswbtn;
	private UITextView cardLogin;
	
	/**
	 * Filled from the form fields by getFormObjectValue in checkFormData and reused as the login
	 * request.
	 */
	private CommonUser user;
	private UserLoginorRegisterService userService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		submitHintMsg = "正在登录";
		setContentView(R.layout.tb_login_page);
		
		registerbtn = (UIButton) findViewById(R.id.registerbtn);
		findpswbtn = (UIButton) findViewById(R.id.findpswbtn);
		loginBtn = (UIButton) findViewById(R.id.loginBtn);
		cardLogin = (UITextView) findViewById(R.id.cardLogin);
		
		loginBtn.setDetegeObject(this);
		registerbtn.setDetegeObject(this);
		findpswbtn.setDetegeObject(this);
		cardLogin.setDetegeObject(this);
		
		user = new CommonUser();
		
		alert = new UIAlertNormal(this);		
	}
	
	/**
	 * Opens the citizen-card page with a fixed address and title and no flag extra, so a card id
	 * from that page leads to registration rather than binding.
	 */
	public void onCardLoginListener(Integer tg){
		ActivityAnimationUtils.commonTransition(
				LoginActivity.this, CardLoginViewActivity.class, 5, false,
				new HysProperty("messageURL", "http://rzpt.yantai.gov.cn/sendsmk3.jsp?uname=demoapp&ukey=YOUR_UKEY"), 
				new HysProperty("messageTitle", "市民卡登录")
				); 
	}
	
	@Override
	public void onSubmitFormDataListener(Integer tg) {
		// tg identifies the tapped control. Tag 1 opens RegisterActivity with flag regis, tag 2
		// opens it with flag findpsw, and tag 3 hands login to the base form class; other tags do
		// nothing.
		switch(tg){
		case 1:
			// 注册
			ActivityAnimationUtils.commonTransition(this, RegisterActivity.class, 5, new HysProperty("flag","regis"), false);
			break;
		case 2:
			//找密码
			ActivityAnimationUtils.commonTransition(this, RegisterActivity.class, 5, new HysProperty("flag","findpsw"), false);
			break;
		case 3:
			//登录
			super.onSubmitFormDataListener(tg);
			break;
		}
	}

	@Override
	public void jumpToActivity() {
		this.finish();
		this.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
	}
	
	/**
	 *  校验表单数据
	 */
	@Override
	public boolean checkFormData() {
		
		this.getFormObjectValue(user, true);
		
		boolean flag = true;
		// Checks stop at the first missing value: an empty username is reported before an empty
		// password, and only one alert is shown.
		if(user.getUsern()==null || user.getUsern().equals("")){
			alert.updateView("请输入手机号或市民卡卡号", R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
			flag = false;
		}else if(user.getPassword()==null || user.getPassword().equals("")){
			alert.updateView("请输入密码", R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 提交数据到服务器
	 */
	@Override
	public void executeSubmitFormData() {
		if(userService == null)
			userService = new UserLoginorRegisterService();
		
		this.result = userService.userLogin(this, user);	
		if(this.result != null && this.result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)){
			List<CommonUser> selfList = JEREHCommStrTools.getListByJson(this.result.getResultObject(), CommonUser.class);
			// The first user in the returned JSON list is kept, marked as not quit, given the
			// password typed on the form and passed through setDefaultData.
			if(selfList != null && selfList.size() > 0){
				CommonUser member = selfList.get(0);
				member.setQuit(false);
				member.setLoginPassword(user.getPassword());
				member = userService.setDefaultData(member);
				
				// All stored CommonUser rows are deleted before saving, so only the newly
				// logged-in user remains locally.
				JEREHDBService.deleteAll(this, CommonUser.class);
				JEREHDBService.saveOrUpdate(this, member);
				
				UserContants.setUserInfo(member);
			}
		}
	}
	
	/**
	 * 提交数据到服务器后的回调函数（一般用于收尾工作，如页面跳转等）
	 */
	@Override
	public void submitFormDataCallBack() {
		// On success the alert is released and this screen is replaced by HomeActivity; on failure
		// the server's message is shown for the long duration.
		if(this.result != null && this.result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)){
			alert.dismiss();
			alert = null;
			
			this.finish();
			
			ActivityAnimationUtils.commonTransition(this, HomeActivity.class, 4, true);
		}else{
			alert.updateView(this.result.getResultMessage(), R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME_LONG);
			alert.showDialog();
		}
	}
	
	/**
	 *  重写页面跳转事件
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case ActivityAnimationUtils.REQUEST_CODE:
			if(resultCode == RESULT_OK){
				this.finish();
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}

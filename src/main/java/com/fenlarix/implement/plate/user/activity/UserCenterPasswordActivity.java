/*
 * Changes the password through the form flow of JEREHBaseFormActivity: the submit button calls
 * onSubmitFormDataListener, which runs checkFormData, then executeSubmitFormData on a worker
 * thread, then submitFormDataCallBack on the UI thread. checkFormData stores the trimmed new
 * password in the password field that the later two steps read, and result carries the server
 * answer from the worker step to the callback. The alert is created in onCreate, so the base class
 * shows its loading message through it.
 */
package com.fenlarix.implement.plate.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.implement.plate.user.service.UserCenterControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseFormActivity;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心 - 修改密码: the old password is checked against the one used at login, the new one is
 * saved to the server and to the stored user.
 */
public class UserCenterPasswordActivity extends JEREHBaseFormActivity {

	private EditText oldPassword, newPassword, confirmPassword;
	private UserCenterControlService controlService;
	/**
	 * Read once in onCreate; its login password is the reference for the old password, and it is
	 * updated in place after a successful change.
	 */
	private CommonUser user;
	/**
	 * The new password as trimmed by checkFormData; overwritten on each submit.
	 */
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_password_layout);
		alert = new UIAlertNormal(this);
		controlService = new UserCenterControlService();
		user = UserContants.getUserInfo(this);

		UITextView leftBtn = (UITextView) findViewById(R.id.leftBtn);
		leftBtn.setText("修改密码");
		JEREHCommBasicTools.setPageTitle(this, leftBtn, 2);
		UIButton rightBtn = (UIButton) findViewById(R.id.rightBtn);
		rightBtn.setText("提交");
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmitFormDataListener(0);
			}
		});
		oldPassword = (EditText) findViewById(R.id.oldPassword);
		newPassword = (EditText) findViewById(R.id.newPassword);
		confirmPassword = (EditText) findViewById(R.id.confirmPassword);
		commHiddenKeyboard();
	}

	@Override
	public boolean checkFormData() {
		// The old password is compared as typed, while the new and confirmation texts are trimmed
		// first, e.g. "abc " and "abc" count as the same new password.
		String oldText = oldPassword.getText().toString();
		password = newPassword.getText().toString().trim();
		String msg = null;
		// The checks run in order and only the first failing one is shown.
		if (oldText.length() == 0) {
			msg = "请输入原密码";
		} else if (!oldText.equals(JEREHCommStrTools.getFormatStr(user.getLoginPassword()))) {
			msg = "原密码不正确";
		} else if (password.length() == 0) {
			msg = "请输入新密码";
		} else if (!password.equals(confirmPassword.getText().toString().trim())) {
			msg = "两次输入的新密码不一致";
		}
		if (msg != null) {
			alert.updateView(msg, R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
			return false;
		}
		return true;
	}

	@Override
	public void executeSubmitFormData() {
		List<HysProperty> property = new ArrayList<HysProperty>();
		// The table name comes from the entity class's simple name passed through replaceXHX and
		// lower-cased.
		property.add(new HysProperty("table_name", JEREHCommStrTools.replaceXHX(CommonUser.class.getSimpleName()).toLowerCase()));
		property.add(new HysProperty("obj.id", user.getId()));
		property.add(new HysProperty("obj.password", password));
		result = controlService.ModifyUserPostInfo(this, property);
		// On failure the stored user keeps the old password and the callback shows the server's
		// message instead.
		if (result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)) {
			// The stored user logs in again with the new password.
			user.setPassword(password);
			user.setLoginPassword(password);
			JEREHDBService.saveOrUpdate(this, user);
			UserContants.setUserInfo(user);
		}
	}

	@Override
	public void submitFormDataCallBack() {
		if (result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)) {
			// Closing the message closes the screen (onUIAlertNormalDimiss).
			alert.setDetegeObject(this);
			alert.updateView("密码修改成功", R.drawable.alert_success_tip, UserContants.ALERT_SHOW_TIME);
		} else {
			// Only the success path makes this activity the alert's delegate, so a failure message
			// leaves the form open for another try.
			alert.updateView(result.getResultMessage(), R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
		}
		alert.showDialog();
	}

	public void onUIAlertNormalDimiss(Integer tg) {
		jumpToActivity();
	}

	@Override
	public void jumpToActivity() {
		this.finish();
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}

/*
 * Drives a phone-number form that either registers a user or, when launched with flag "findpsw",
 * shows the password-recovery layout. A four-digit code is made on the device, handed with the
 * phone number to the user service on a worker thread, and kept in smsrandomNumber. The shared
 * handler turns worker and timer events into UI updates on the main thread, including a 60-second
 * countdown that clears the stored code when it reaches zero. On submit, checkFormData compares
 * the typed code with the stored one before executeSubmitFormData and submitFormDataCallBack run.
 */
package com.fenlarix.implement.plate.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.implement.plate.user.service.UserLoginorRegisterService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseFormActivity;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UIEditText;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends JEREHBaseFormActivity {
	private int number = 0;// 倒计时60秒
	private String smsrandomNumber = "";
	private Timer timer;
	/**
	 * Bound to the main thread's looper, so the worker thread and the timer only post messages
	 * here. what 1 is a countdown tick and what 2 is a failed code request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				validateNumber.setHint(number + "s后重新获取");
				if (number == 0) {
					// Clearing the code at zero makes checkFormData report the code as expired
					// until a new one is requested.
					smsrandomNumber = "";

					validateNumber.setHint("请重新获取验证码");
				}
				break;
			case 2:
				// Only the request thread sends what 2, and only when the result is not a success,
				// so the failure branch is the normal path here.
				if (result != null
						&& result.getResultCode().equalsIgnoreCase(
								Constants.CodeFactroy.CODE_SUCCESS)) {
					alert.updateView(result.getResultMessage(),
							R.drawable.alert_success_tip,
							UserContants.ALERT_SHOW_TIME_LONG);
					alert.showDialog();
				} else {
					alert.updateView(result.getResultMessage(),
							R.drawable.alert_failed_tip,
							UserContants.ALERT_SHOW_TIME_LONG);
					alert.showDialog();
				}

				break;
			}
		}
	};
	private CommonUser user;
	private UIButton registerBtn;
	private LinearLayout passwordLayout;
	private UIEditText validateNumber, telephoneNumber;
	/**
	 * Set by initUI: 1 for registration and 2 for password recovery.
	 */
	private int subFlag;
	private UITextView cardInfo;

	private UserLoginorRegisterService userService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		submitHintMsg = "正在提交";
		setContentView(R.layout.tb_register_content);
		passwordLayout = (LinearLayout) findViewById(R.id.passwordLayout);
		registerBtn = (UIButton) findViewById(R.id.registerBtn);
		cardInfo = (UITextView) findViewById(R.id.cardId);
		validateNumber = (UIEditText) findViewById(R.id.email);
		telephoneNumber = (UIEditText) findViewById(R.id.usern);
		registerBtn.setDetegeObject(this);
		user = new CommonUser();
		alert = new UIAlertNormal(this);
		userService = new UserLoginorRegisterService();
		initUI();
	}

	@Override
	public void onSubmitFormDataListener(Integer integer) {
		super.onSubmitFormDataListener(integer);
	}

	/**
	 * A non-zero number means a countdown is still running, so a new request is refused until it
	 * reaches zero.
	 */
	public void onSubmitFormaValidateNumberListener(Integer integer) {

		if (number == 0) {
			final String telPhoneNumber = telephoneNumber.getText().toString()
					.trim();

			if (telPhoneNumber == null || telPhoneNumber.equals("")) {
				alert.updateView("请输入电话号码", R.drawable.alert_failed_tip,
						UserContants.ALERT_SHOW_TIME);
				alert.showDialog();

			} else {
				if (!JEREHCommStrTools.checkPhoneOrMobie(telPhoneNumber, 1)) {
					alert.updateView("请输入正确的电话号码",
							R.drawable.alert_failed_tip,
							UserContants.ALERT_SHOW_TIME);
					alert.showDialog();
				} else {
					// Generated on the UI thread before the worker starts, so the same value is
					// sent to the service and later compared in checkFormData.
					smsrandomNumber = createrandomNumber();
					new Thread(new Runnable() {

						@Override
						public void run() {
							// result is a field shared with the handler, which reads it after the
							// message arrives.
							result = userService.getvalidateNumber(
									RegisterActivity.this, telPhoneNumber,
									smsrandomNumber);

							Message msg = handler.obtainMessage();
							if (result != null
									&& result
											.getResultCode()
											.equalsIgnoreCase(
													Constants.CodeFactroy.CODE_SUCCESS)) {

								msg.what = 1;
								handler.sendMessage(msg);
								// The countdown starts only after a successful send, so a failed
								// request can be retried at once.
								validateanimation();
							} else {

								msg.what = 2;
								handler.sendMessage(msg);

							}

						}
					}).start();

				}

			}

		} else {
			alert.updateView("请1分钟过后再重新获取", R.drawable.alert_failed_tip,
					UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
		}

	}

	/**
	 * 验证码倒计时
	 */
	private void validateanimation() {
		// The first tick runs at delay 0 and moves 60 to 59. After 60 ticks, one per second,
		// number is 0, the task cancels itself, and the handler clears the code.
		number = 60;
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				number = number - 1;

				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
				if (number == 0) {
					cancel();
				}

			}
		}, 0, 1000);
	}

	/**
	 * 获取四位随机数
	 */
	private String createrandomNumber() {
		// Each digit is drawn separately from 0 to 9, so leading zeros are kept (for example
		// "0471"), which gives 10000 possible codes.
		StringBuffer sb = new StringBuffer();
		SecureRandom random = new SecureRandom();

		for (int i = 0; i < 4; i++) {
			sb.append(random.nextInt(10));
		}

		return sb.toString();
	}

	public void onInfoForgetClickLisenter(Integer tg) {

	}

	private void initUI() {

		String flag = getIntent().getStringExtra("flag");
		String cardId = JEREHCommStrTools.getFormatStr(getIntent()
				.getStringExtra("cardId"));
		// checkNotEmpty runs first, so a missing extra selects registration mode.
		if (JEREHCommStrTools.checkNotEmpty(flag) && flag.equals("findpsw")) {
			subFlag = 2;
			registerBtn.setText("密码找回");
			passwordLayout.setVisibility(View.GONE);
		} else {
			subFlag = 1;
			registerBtn.setText("立即注册");
			passwordLayout.setVisibility(View.VISIBLE);
		}

		if (JEREHCommStrTools.checkNotEmpty(cardId)) {
			user.setCardId(cardId);
			cardInfo.setText("您的卡号：" + cardId);
		} else {
			cardInfo.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean checkFormData() {
		// Copies the form fields into user. The code input is the view with id email, so the typed
		// code is read back through getEmail.
		getFormObjectValue(user, true);
		boolean flag = false;
		if (user.getUsern() == null || user.getUsern().equals("")) {
			alert.updateView("请输入电话号码", R.drawable.alert_failed_tip,
					UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
		} else {
			if (!JEREHCommStrTools.checkPhoneOrMobie(user.getUsern(), 1)) {
				alert.updateView("请输入正确的电话号码", R.drawable.alert_failed_tip,
						UserContants.ALERT_SHOW_TIME);
				alert.showDialog();
			}

			else if (!JEREHCommStrTools.checkNotEmpty(user.getName())) {

				alert.updateView("请输入您的真实姓名", R.drawable.alert_failed_tip,
						UserContants.ALERT_SHOW_TIME);
				alert.showDialog();

			}

			else {
				if (user.getPassword() == null || user.getPassword().equals("")) {
					alert.updateView("请输入密码", R.drawable.alert_failed_tip,
							UserContants.ALERT_SHOW_TIME);
					alert.showDialog();

				} else {
					// The expiry check comes before the empty-input check, so an expired code is
					// reported even when the field is blank.
					if (smsrandomNumber.equals("")) {
						alert.updateView("验证码已过期，请重新获取",
								R.drawable.alert_failed_tip,
								UserContants.ALERT_SHOW_TIME);
						alert.showDialog();

					} else if (user.getEmail() == null
							|| user.getEmail().equals("")) {

						alert.updateView("请输验证码", R.drawable.alert_failed_tip,
								UserContants.ALERT_SHOW_TIME);
						alert.showDialog();

					} else if (!user.getEmail().equals(smsrandomNumber)) {

						alert.updateView("验证码不正确",
								R.drawable.alert_failed_tip,
								UserContants.ALERT_SHOW_TIME);
						alert.showDialog();

					} else {
						flag = true;
					}
				}

			}
		}
		return flag;
	}

	@Override
	public void executeSubmitFormData() {
		// Only registration mode (subFlag 1) calls the service here.
		if (subFlag == 1) {
			result = userService.userRegister(RegisterActivity.this, user);
		}

	}

	@Override
	public void submitFormDataCallBack() {
		String message = "注册成功，请重新登录";
		if (result != null
				&& result.getResultCode().equalsIgnoreCase(
						Constants.CodeFactroy.CODE_SUCCESS)) {

			alert.updateView(message, R.drawable.alert_success_tip,
					UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
			// Opens the login screen, and finish then removes this form from the back stack.
			ActivityAnimationUtils.commonTransition(this, LoginActivity.class,
					4, true);
			finish();

		} else {
			alert.updateView(result.getResultMessage(),
					R.drawable.alert_failed_tip,
					UserContants.ALERT_SHOW_TIME_LONG);
			alert.showDialog();
		}

	}

	@Override
	public void jumpToActivity() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// When a child started with ActivityAnimationUtils.REQUEST_CODE returns RESULT_OK, this
		// screen closes as well.
		case ActivityAnimationUtils.REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				finish();

			}
			break;

		}
	}

	public String getLocalNumber() {
		TelephonyManager tManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The telephony API may return null or an empty string when the SIM does not provide a
		// number.
		return tManager.getLine1Number();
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

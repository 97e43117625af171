/*
 * Shows a form dialog for adding a family member by name and phone number, validates it, and
 * submits it off the UI thread. The constructor builds the full-screen dimmed window and inflates
 * the form once. Confirm runs checkData(), hides the form and shows a loading alert borrowed from
 * the home activity's family page. It then fills property and calls RecodeTableService on a worker
 * thread, posting the outcome back to the UI thread. Success shows a tip and calls the host's
 * refresh(Integer) by reflection. Failure shows the error and re-shows the form through
 * errorShowDialog() once the alert has closed.
 */
package com.fenlarix.implement.plate.recodetable.diaolg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.JkFamily;
import com.fenlarix.home.page.home.activity.HomeActivity;
import com.fenlarix.implement.plate.chat.col.ChatFaceDialog;
import com.fenlarix.implement.plate.recodetable.service.RecodeTableService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.UIControlUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIEditText;
import com.fenlarix.platform.ui.window.UIAlertNormal;
import com.fenlarix.socket.object.DataControlResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DialogFamilyCommit extends Dialog implements DialogInterface {
	/**
	 * 上下文
	 */
	private Context ctx;

	/**
	 * 控件服务组件
	 */
	private RecodeTableService controlService;
	
	/**
	 * 控件Window实例
	 */
	private Window window;

	/**
	 * 控件组装参数容器
	 */
	private List<HysProperty> property = new ArrayList<HysProperty>();

	/**
	 * 控件交互数据对象
	 */
	private DataControlResult controlResult;

	/**
	 * 内容背景色透明度属性
	 */
	private int contentAlpha;

	/**
	 * 对话框视图
	 */
	private View view;

	private UIEditText family_name ;

	private UIEditText family_tel;

	/**
	 * Shared with the family page; validation errors, the loading state and the submit result all
	 * go through it, and its visibility is what errorShowDialog() polls.
	 */
	private UIAlertNormal alert;

	protected ChatFaceDialog facePanel;

	/**
	 * 处理页面返回
	 */
	private Object activity;
	
	/**
	 * Existing members used only for the duplicate-name check; null or empty skips that check.
	 */
	private List<JkFamily> list;

	/**
	 * The context must be a HomeActivity (cast when fetching the alert) and so also an Activity
	 * (cast in initWindowAlpha), or construction throws ClassCastException; window attributes are
	 * set before the content view is attached.
	 */
	public DialogFamilyCommit(Context context,List<JkFamily> list,Object act) {
		super(context);
		ctx = context;
		this.list=list;
		activity = act;
		controlService = new RecodeTableService();
		setCanceledOnTouchOutside(true);
		alert =((HomeActivity)ctx).getMenuControlCenter().getFamilyPage().getAlert();
		initWindowAlpha();
		getWindow().setContentView(createView());

	}

	/**
	 * @函数功能: 生成视图
	 * @返回值类型: View
	 */
	@SuppressLint("NewApi")
	public View createView() {
		// Inflates only once; the constructor calls this, so later calls return the same view and
		// setEmpty() can rely on it being non-null.
		if (view == null) {
			view = LayoutInflater.from(ctx).inflate(
					R.layout.dialog_family_commit, null);
			family_name = (UIEditText) view.findViewById(R.id.family_name);
		    family_tel = (UIEditText) view.findViewById(R.id.family_tel);
		    
		    getWindow().setSoftInputMode(WindowManager.
					LayoutParams.SOFT_INPUT_ADJUST_PAN);
			view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dismiss();
						}
					});

			view.findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// Nothing is sent unless every field passes; checkData() has already shown
						// the reason.
						if(checkData())
				 		{	   
					// The form is dismissed, not cleared, so its text is still there if
					// errorShowDialog() brings it back.
					dismiss();
					alert.updateViewByLoading("正在添加");
					alert.showDialog();
					property.clear();
					// If submitFamilyInfo throws, the field stays null and the callback reports
					// the generic control_failure string.
					controlResult = null;// 不留上次的结果
					property.add(new HysProperty("add_user",
							UserContants.getUserInfo(ctx).getName()));		
					property.add(new HysProperty("addUserId",
							UserContants.getUserInfo(ctx).getId()));
					// The raw text is sent, while checkData() only validated its trimmed form.
					property.add(new HysProperty("name",
							((EditText) view.findViewById(R.id.family_name)).getText().toString()));
					property.add(new HysProperty("tel",
							((EditText) view.findViewById(R.id.family_tel)).getText().toString()));
					
					// Created on the click (UI) thread, so the posted callback runs there and may
					// safely touch the alert and dialog.
					final Handler handler = new Handler();
					final Runnable callBack = new Runnable() { //用于把运算执行的结果返回显示在窗口上

						public void run() {
							// Success means a non-null result whose code equals CODE_SUCCESS
							// ignoring case; a null result or any other code takes the failure
							// branch.
							if (controlResult != null && controlResult.getResultCode().equalsIgnoreCase(
									Constants.CodeFactroy.CODE_SUCCESS)) {
								
								alert.updateView("申请成功，请等待对方审核，谢谢！",
										R.drawable.alert_success_tip, 1000);
								alert.showDialog();
								submitFormDataCallBack();
							} else {
								alert.updateView(controlResult == null ? ctx.getString(R.string.control_failure) : controlResult.getResultMessage(),
										R.drawable.alert_failed_tip, 1000);
								alert.showDialog();
								errorShowDialog();
							}

						}
					};

					Thread thread = new Thread() {
						public void run() {
							try {
									// property is filled before start(), so the worker sees the
									// complete list.
									controlResult = controlService.submitFamilyInfo(ctx, property);
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Posted even after an exception, so the loading alert is always
							// replaced by a result.
							handler.post(callBack);
						}
					};
					thread.start();
				  }
				}

				});
			view.findViewById(R.id.family_name).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getWindow().setSoftInputMode(WindowManager.
							LayoutParams.SOFT_INPUT_ADJUST_PAN );
				}
			});
			
			view.findViewById(R.id.family_tel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getWindow().setSoftInputMode(WindowManager.
							LayoutParams.SOFT_INPUT_ADJUST_PAN );
				}
			});

			// Content transparency is applied only for a positive contentAlpha.
			if (contentAlpha > 0) {
					UIControlUtils.recursionViewAlpha(view, contentAlpha);// 递归设置内容透明度
				}

		}
		return view;
	}

	/**
	 * 
	 * @描述：提示框关闭后重新显示对话框
	 * @方法名： errorShowDialog
	 * @返回值类型 void
	 */
	public void errorShowDialog() {
		// Polls until the failure alert has closed, then shows this form again with its text
		// intact.
		final Timer mTimer = new Timer();
		final Handler handleProgress = new Handler() {
			public void handleMessage(Message msg) {
				// Runs on the thread that created this Handler, the UI thread when called from the
				// submit callback.
				if (!alert.isShowing()) {
					showDialog();
					mTimer.cancel();
				}
			}
		};
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				handleProgress.sendEmptyMessage(0);
			}
		};

		// The first check comes after 1000 ms and then every 500 ms; e.g. if the alert closes at
		// 1.3 s, the form reappears at the 1.5 s check and the timer stops.
		mTimer.schedule(mTimerTask, 1000, 500);
	}
	
   
	/**
	 * @函数功能: 处理表单提交数据返回的页面刷新
	 * @返回值类型: void
	 */
	private void submitFormDataCallBack() {

		try {

			if (activity != null) {
				// getMethod finds only public methods; the host needs public refresh(Integer), and
				// 0 is autoboxed to Integer.
				Method cMethod = activity.getClass().getMethod("refresh", Class.forName("java.lang.Integer"));
				cMethod.invoke(activity, 0);
			}
		}

		catch (Exception e) {
			// A missing method or a failing call is only printed, so the dialog flow carries on.
			e.printStackTrace();
		}
	}


	/**
	 * (非 Javadoc)
	 * @Title: cancel
	 * @Description: 对话框取消方法
	 * @see android.app.Dialog#cancel()
	 */
	@Override
	public void cancel() {
	 	super.cancel();
	}


	/**
	 * @函数功能: 重置所有输入框内容
	 * @返回值类型: void
	 */
	public void setEmpty(){
		((EditText) view.findViewById(R.id.family_name)).setText("");
		((EditText) view.findViewById(R.id.family_tel)).setText("");
	}
	/**
	 * 
	 * @描述：显示对话框
	 * @方法名： showDialog
	 * @返回值类型 void
	 */
	public void showDialog() {
		// Sets the animation style before each show so the push-down animation applies.
		windowDeploy();
		show();
	}

	/* (非 Javadoc)
	 * @Title: dismiss
	 * @Description: 对话框消失方法
	 * @see android.app.Dialog#dismiss()
	 */
	public void dismiss() {
		windowDeploy();
		super.dismiss();
	}

	/**
	 * 
	 * @描述：用户生成可以动画的窗体的扩展方法
	 * @方法名： windowDeploy
	 * @返回值类型 void
	 */
	@SuppressLint("NewApi")
	protected void windowDeploy() {
		window = getWindow(); // 得到对话框
        window.setWindowAnimations(R.style.dialogWindowPushDown); // 设置窗口弹出动画
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A down touch inside the band does nothing; any other dismisses. For example, at 3 px
			// per dp on a 1080 px display, x must lie in (30, 1050) and y in (150, 150 + focused
			// view height). With no focused view that height is 0, so every down touch dismisses.
			if ((event.getX() > JEREHCommBasicTools.dip2px(ctx, 10))
					&& (event.getX() < (getWindow().getWindowManager()
							.getDefaultDisplay().getWidth() - JEREHCommBasicTools
							.dip2px(ctx, 10)))
					&& (event.getY() > (JEREHCommBasicTools.dip2px(ctx, 50)))
					&& (event.getY() < (getCurrentHeight() + JEREHCommBasicTools
							.dip2px(ctx, 50))))
				;
			else {
				dismiss();
			}
		}
		// The event is always passed on to Dialog, dismissed or not.
		return super.onTouchEvent(event);
	}

	@SuppressLint("NewApi")
	protected void initWindowAlpha() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Sizes the window to the whole display, so the context must be an Activity.
		lp.width = ((Activity) ctx).getWindowManager().getDefaultDisplay()
				.getWidth(); // 设置窗口宽度为充满全屏
		lp.height = ((Activity) ctx).getWindowManager().getDefaultDisplay()
				.getHeight(); // 设置窗口高度为充满全屏
		lp.dimAmount = UserContants.DIALOG_BACKGROUND_ALPHA;// 窗口背景透明度变化

		lp.gravity = Gravity.CENTER; // 设置窗口居中显示
		getWindow().setAttributes(lp);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 给对话框插入一个透明背景
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 使背景变暗生效
	}
	
	 private int getCurrentHeight() {
			int y = 0;
			try {
				// getCurrentFocus() returns null when nothing has focus; the resulting exception
				// is caught and the height falls back to 0.
				y = this.getCurrentFocus().getHeight();
			} catch (Exception e) {
				y = 0;
			}
			return y;
		}
	 
	 
	 /**
		 * 
		 * @描述：表单验证
		 * @方法名： checkData
		 * @返回值类型 boolean
		 */
		boolean checkData() {
			boolean valid = true;
			// The name is checked first, empty and then duplicate; the phone is checked only once
			// the name passes, and the first failure returns false with its alert shown.
			if (family_name.getValue().trim()
					.equalsIgnoreCase("")) {
				valid = false;
				alert.updateView("请添加称呼",
						R.drawable.alert_failed_tip, 1000);
				alert.showDialog();// 请添加称呼
				return valid;
			} else if (list != null && !list.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					// Case-sensitive exact match against the trimmed input: with an existing
					// "Mom", input " Mom " is rejected but "mom" passes.
					if (list.get(i).getName()
							.equals(family_name.getValue().trim())) {
						valid = false;
						alert.updateView("该家庭成员已存在!",
								R.drawable.alert_failed_tip, 1000);
						alert.showDialog();// 该家庭成员已存在!
						return valid;
					}
				}
			} 
			// 电话号码
			if (family_tel.getValue().trim().equals("")) {
				// A blank phone fails before the format check, so only one phone alert shows.
				valid = false;
				alert.updateView("请输入电话号码",
						R.drawable.alert_failed_tip, 1000);
				alert.showDialog();// 请输入电话号码
			} else if (!JEREHCommStrTools.checkPhoneOrMobie(
					family_tel.getValue(), 3)) {
				// The untrimmed text is passed to checkPhoneOrMobie with mode 3.
				valid = false;
				alert.updateView("请输入 正确的电话号码",
						R.drawable.alert_failed_tip, 1000);
				alert.showDialog();// 请输入 正确的电话号码
			}
			return valid;
		}


}

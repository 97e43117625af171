/*
 * Shows an action dialog for a selected family entry with cancel, delete and update buttons. The
 * constructor sets up a full-width dimmed window and inflates the layout once. Delete and update
 * each close the dialog, then call a public method of the same name on the host object by
 * reflection. That method must take an Integer and is passed 0. Touching outside a central band
 * also closes it.
 */
package com.fenlarix.implement.plate.recodetable.diaolg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.implement.plate.chat.col.ChatFaceDialog;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.UIControlUtils;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The dialog only forwards the chosen action; any deletion or update is done by the host's method.
 */
public class DialogList extends Dialog implements DialogInterface {
	/**
	 * 上下文
	 */
	private Context ctx;

	/**
	 * 控件Window实例
	 */
	private Window window;

	/**
	 * 控件组装参数容器
	 */
	private List<HysProperty> property = new ArrayList<HysProperty>();

	/**
	 * 内容背景色透明度属性
	 */
	private int contentAlpha;

	/**
	 * 对话框视图
	 */
	private View view;

	protected ChatFaceDialog facePanel;

	/**
	 * 处理页面返回
	 */
	private Object activity;

	/**
	 * The context must be an Activity, as initWindowAlpha() casts it to size the window.
	 */
	public DialogList(Context context, Object act) {
		super(context);
		ctx = context;
		activity = act;
		setCanceledOnTouchOutside(true);
		initWindowAlpha();
		getWindow().setContentView(createView());

	}

	/**
	 * @函数功能: 生成视图
	 * @返回值类型: View
	 */
	@SuppressLint("NewApi")
	public View createView() {
		// Inflated only once; the constructor's call fixes the view for the dialog's lifetime.
		if (view == null) {
			view = LayoutInflater.from(ctx).inflate(
					R.layout.dialog_family_table, null);

			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			view.findViewById(R.id.cancelBtn).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dismiss();
						}
					});

			view.findViewById(R.id.delete).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Dismissed before the host is called, so the host can open its own
							// dialogs without this one above them.
							dismiss();
							submitFormDataCallBack("delete");
						}
					});
			
			// Same pattern as delete: the host needs a public update(Integer) method.
			view.findViewById(R.id.update).setOnClickListener(
					new View.OnClickListener() {

						public void onClick(View v) {
							dismiss();
							submitFormDataCallBack("update");

						}

					});

			if (contentAlpha > 0) {
				UIControlUtils.recursionViewAlpha(view, contentAlpha);// 递归设置内容透明度
			}

		}
		return view;
	}

	public void check() {

	}

	/**
	 * @函数功能: 通过反射调用页面的指定方法处理返回
	 * @返回值类型: void
	 */
	private void submitFormDataCallBack(String methodName) {

		try {

			// A null host makes the buttons only close the dialog.
			if (activity != null) {
				// getMethod searches public methods only, including inherited ones; a missing
				// method throws, and that is caught and printed below.
				Method cMethod = activity.getClass()
						.getMethod(methodName, Class.forName("java.lang.Integer"));
				cMethod.invoke(activity, 0);
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * (非 Javadoc)
	 * 
	 * @Title: cancel
	 * @Description: 对话框取消方法
	 * @see android.app.Dialog#cancel()
	 */
	@Override
	public void cancel() {
		super.cancel();
	}

	/**
	 * 
	 * @描述：显示对话框
	 * @方法名： showDialog
	 * @返回值类型 void
	 */
	public void showDialog() {
		// The animation style is reapplied before every show and dismiss so both transitions use
		// it.
		windowDeploy();
		show();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @Title: dismiss
	 * 
	 * @Description: 对话框消失方法
	 * 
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
			// Down touches outside a band 10 dp from each side and between 50 dp and 50 dp plus
			// the focused view's height close the dialog. With no focused view the band has zero
			// height, so every down touch closes it.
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
		// The event always reaches Dialog's own handling too.
		return super.onTouchEvent(event);
	}

	@SuppressLint("NewApi")
	protected void initWindowAlpha() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = ((Activity) ctx).getWindowManager().getDefaultDisplay()
				.getWidth(); // 设置窗口宽度为充满全屏
		lp.height = ((Activity) ctx).getWindowManager().getDefaultDisplay()
				.getHeight(); // 设置窗口高度为充满全屏
		lp.dimAmount = UserContants.DIALOG_BACKGROUND_ALPHA;// 窗口背景透明度变化

		// Unlike the form dialog's CENTER, this stretches the window horizontally.
		lp.gravity = Gravity.FILL_HORIZONTAL; // 设置窗口水平填充
		getWindow().setAttributes(lp);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 给对话框插入一个透明背景
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 使背景变暗生效
	}

	private int getCurrentHeight() {
		int y = 0;
		try {
			// With no focused view getCurrentFocus() returns null, and the caught exception yields
			// 0.
			y = this.getCurrentFocus().getHeight();
		} catch (Exception e) {
			y = 0;
		}
		return y;
	}

}

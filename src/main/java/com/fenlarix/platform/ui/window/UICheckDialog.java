/*
 * Builds a confirmation dialog with a title, an optional message, confirm and cancel buttons and
 * an optional third button. Each button closes the dialog and calls a method, looked up by name,
 * on detegeObj. No constructor shows the dialog: set options, then call showDialog, which shows
 * the window, installs createView's layout, and can start an auto-close timer and dim the
 * background. createView builds and wires the layout only while view is null and keeps it in view,
 * so a later showing reuses it and ignores later setter changes. dismiss jumps to another activity
 * through ctx when isLogin is set.
 */
package com.fenlarix.platform.ui.window;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.activity.utils.UIControlUtils;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UITextView;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class UICheckDialog extends AlertDialog implements DialogInterface {
	public Context ctx;
	/**
	 * 回调方法所在的对象
	 */
	public Object detegeObj;
	private String title = "";
	/**
	 * 标题左侧模块图标
	 */
	private int icon;
	private int position;
	/**
	 * 要显示的view
	 */
	private View view;
	/**
	 * 关闭窗口时是否跳转
	 */
	private boolean isLogin;

	public UICheckDialog(Context ctx) {
		super(ctx);
		this.ctx = ctx;
		this.confirmMethodName = "onSimpleConfirmPopMenuCancelListener";
		// Default callback names. The five-argument constructor takes its own names, and a null or
		// empty name makes that button only close the dialog.
		this.cancelMethodName = "onSimpleCancelPopMenuCancelListener";
	}

	/**
	 * @param ctx
	 *            /Context对象
	 * @param detegeObj
	 *            /回调方法所在的对象
	 * @param view
	 *            /要显示的view
	 */
	public UICheckDialog(Context ctx, Object detegeObj, View view) {
		// createView returns a view supplied here unchanged, so no title, message, button text or
		// click listener is applied to it.
		super(ctx);
		this.ctx = ctx;
		this.detegeObj = detegeObj;
		this.view = view;
		this.confirmMethodName = "onSimpleConfirmPopMenuCancelListener";
		this.cancelMethodName = "onSimpleCancelPopMenuCancelListener";
	}

	/**
	 * 适用于显示消息的窗口
	 * 
	 * @param ctx
	 * @param detegeObj
	 * @param message
	 */
	public UICheckDialog(Context ctx, Object detegeObj, String message) {
		super(ctx);
		this.ctx = ctx;
		this.detegeObj = detegeObj;
		this.message = message;
		this.confirmMethodName = "onSimpleConfirmPopMenuCancelListener";
		this.cancelMethodName = "onSimpleCancelPopMenuCancelListener";
	}

	/**
	 * 适用于显示消息的窗口
	 * 
	 * @param ctx
	 * @param detegeObj
	 * @param message
	 */
	public UICheckDialog(Context ctx, Object detegeObj, String title,
			String message) {
		super(ctx);
		this.ctx = ctx;
		this.detegeObj = detegeObj;
		this.title = title;
		this.message = message;
		this.confirmMethodName = "onSimpleConfirmPopMenuCancelListener";
		this.cancelMethodName = "onSimpleCancelPopMenuCancelListener";
	}

	/**
	 * 适用于显示消息的窗口
	 * 
	 * @param ctx
	 * @param detegeObj
	 * @param message
	 */
	public UICheckDialog(Context ctx, Object detegeObj, String message, String confirmMethodName,
			String cancelMethodName) {
		super(ctx);
		this.ctx = ctx;
		this.detegeObj = detegeObj;
		this.message = message;
		this.confirmMethodName = confirmMethodName;
		this.cancelMethodName = cancelMethodName;
	}

	public void showDialog() {
		show();
		setContentView(createView());
		setCanceledOnTouchOutside(outSideClose);
		if (showTime > 0) {
			updateTime();
		}
		if (alpha > 0) {
			initWindowAlpha(alpha);
		}
	}

	/**
	 * 显示view布局
	 * 
	 * @return
	 */
	public View createView() {
		// Inflated and wired only once. A supplied or earlier-built view is returned as is, and a
		// layout of 0 or below picks ui_simple_confirm_pop_new.
		if (view == null) {
			view = LayoutInflater
					.from(getContext())
					.inflate(
							layout > 0 ? layout
									: R.layout.ui_simple_confirm_pop_new, null);

			UITextView menuTitle = ((UITextView) view.findViewById(R.id.title));
			// The null check lets a custom layout leave out the title view; an empty title falls
			// back to 请选择.
			if (menuTitle != null) {
				if (title != null && !title.equalsIgnoreCase("")) {
					menuTitle.setText(title);
				} else {
					menuTitle
							.setText("请选择");
				}
				if (icon > 0) {
					menuTitle
							.setCompoundDrawablesWithIntrinsicBounds(icon, 0,
									0, 0);
				} else {
					menuTitle
							.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
									0);
				}
			}
			((UITextView) view.findViewById(R.id.message))
					.setText(JEREHCommStrTools.getFormatStr(message));
			((UITextView) view.findViewById(R.id.message))
					.setVisibility(JEREHCommStrTools.getFormatStr(message)
							.equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
			((ImageView) view.findViewById(R.id.imageLine))
			.setVisibility(View.GONE);
			// The third button and its margin are shown only when threeBtnText is non-empty after
			// getFormatStr; without text, no listener is attached.
			UIButton threeBtn = ((UIButton) view.findViewById(R.id.threeBtn));
			ImageView threeMargin = ((ImageView) view.findViewById(R.id.threeMargin));
			threeBtn
					.setVisibility(JEREHCommStrTools.getFormatStr(threeBtnText)
							.equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
			threeMargin.setVisibility(!JEREHCommStrTools.getFormatStr(threeBtnText)
					.equalsIgnoreCase("") ? View.VISIBLE : View.GONE);
			threeBtn.setText(JEREHCommStrTools.getFormatStr(threeBtnText)
					.equalsIgnoreCase("") ? "" : threeBtnText);
			if (!JEREHCommStrTools.getFormatStr(threeBtnText)
					.equalsIgnoreCase("")) {
				threeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// isLogin is cleared before dismiss, so closing through this button never
						// triggers the jump in dismiss.
						isLogin = false;
						dismiss();
						if (threeMethodName != null
								&& !threeMethodName.equalsIgnoreCase("")) {
							try {
								// getMethod needs a public method with exactly one Integer
								// parameter, and 0 is boxed to Integer; any failure, such as a
								// missing method or a null detegeObj, is only printed.
								Method cMethod = detegeObj
										.getClass()
										.getMethod(
												threeMethodName,
												Class.forName("java.lang.Integer"));
								cMethod.invoke(detegeObj, 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
			UIButton confirmBtn = ((UIButton) view.findViewById(R.id.confirmBtn));
			// Empty text falls back to 确认; the cancel button below falls back to 取消 in the same
			// way.
			confirmBtn
					.setText(JEREHCommStrTools.getFormatStr(confirmBtnText)
							.equalsIgnoreCase("") ? "确认" : confirmBtnText);
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// As with the third button, confirming never jumps to another activity.
					isLogin = false;
					dismiss();
					if (confirmMethodName != null
							&& !confirmMethodName.equalsIgnoreCase("")) {
						try {
							Method cMethod = detegeObj
									.getClass()
									.getMethod(confirmMethodName,
											Class.forName("java.lang.Integer"));
							cMethod.invoke(detegeObj, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			UIButton cancelBtn = ((UIButton) view.findViewById(R.id.cancelBtn));
			cancelBtn
					.setText(JEREHCommStrTools.getFormatStr(cancelBtnText)
							.equalsIgnoreCase("") ? "取消" : cancelBtnText);
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// isLogin is left as it is here, so cancelling still jumps when it is set,
					// unlike the other two buttons.
					dismiss();
					if (cancelMethodName != null
							&& !cancelMethodName.equalsIgnoreCase("")) {
						try {
							Method cMethod = detegeObj
									.getClass()
									.getMethod(cancelMethodName,
											Class.forName("java.lang.Integer"));
							cMethod.invoke(detegeObj, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			});
			if (contentAlpha > 0) {
				UIControlUtils.recursionViewAlpha(view, contentAlpha);
			}
		}
		return view;
	}

	/**
	 * 窗口显示时间设置,需在窗口显示后调用
	 */
	public void updateTime() {
		final Timer mTimer = new Timer();
		// The Handler is bound to the looper of the thread that calls updateTime, so the dismiss
		// and any jump run there and not on the Timer thread.
		final Handler handleProgress = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (UICheckDialog.this.isShowing())
					UICheckDialog.this.dismiss();
				mTimer.cancel();
			}
		};
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				handleProgress.sendEmptyMessage(0);
			}
		};
		// The first timer message dismisses the dialog, if a button has not closed it already, and
		// cancels the timer. Because the auto-close goes through dismiss, it also jumps when
		// isLogin is set.
		mTimer.schedule(mTimerTask, showTime, UserContants.ALERT_SHOW_TIME);
	}

	/**
	 * 窗口透明显示设置
	 * 
	 * @param alpha
	 */
	public void initWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// dimAmount runs from 0, no dim, to 1, fully dark; with alpha 0.5 the screen behind is
		// darkened by half.
		lp.dimAmount = alpha;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	public void cancel() {
		super.cancel();
	}

	public void dismiss() {
		super.dismiss();
		// When isLogin is true, ctx must be a JEREHBaseActivity, or this cast throws
		// ClassCastException after the window has closed.
		if (isLogin) {
			((JEREHBaseActivity) ctx).jumpToActivity();
		}
	}

	/**
	 * 指定的xml布局
	 */
	public int layout;
	/**
	 * 页面显示时间
	 */
	public int showTime;
	/**
	 * 设置透明
	 */
	public float alpha;
	/**
	 * 内容透明度
	 */
	public int contentAlpha;
	/**
	 * 显示内容
	 */
	private String message;
	/**
	 * 是否可以点击窗口外的区域关闭窗口
	 */
	public boolean outSideClose;

	private String confirmMethodName;
	private String cancelMethodName;

	private String threeMethodName;

	private String confirmBtnText;
	private String cancelBtnText;

	private String threeBtnText;

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public Object getDetegeObj() {
		return detegeObj;
	}

	public void setDetegeObj(Object detegeObj) {
		this.detegeObj = detegeObj;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	public void setShowTime(int showTime) {
		this.showTime = showTime;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setContentAlpha(int contentAlpha) {
		this.contentAlpha = contentAlpha;
	}

	public void setOutSideClose(boolean outSideClose) {
		this.outSideClose = outSideClose;
	}

	public void setCancelMethodName(String cancelMethodName) {
		this.cancelMethodName = cancelMethodName;
	}

	public void setConfirmMethodName(String confirmMethodName) {
		this.confirmMethodName = confirmMethodName;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setView(View view) {
		this.view = view;
	}

	public String getCancelMethodName() {
		return cancelMethodName;
	}

	public String getConfirmMethodName() {
		return confirmMethodName;
	}

	public String getMessage() {
		return message;
	}

	public boolean isLogin() {
		return isLogin;
	}

	/**
	 * Set to true to make the next dismiss jump; the confirm and third buttons reset it to false
	 * before closing.
	 */
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getCancelBtnText() {
		return cancelBtnText;
	}

	public void setCancelBtnText(String cancelBtnText) {
		this.cancelBtnText = cancelBtnText;
	}

	public String getConfirmBtnText() {
		return confirmBtnText;
	}

	public void setConfirmBtnText(String confirmBtnText) {
		this.confirmBtnText = confirmBtnText;
	}

	public String getThreeMethodName() {
		return threeMethodName;
	}

	public void setThreeMethodName(String threeMethodName) {
		this.threeMethodName = threeMethodName;
	}

	public String getThreeBtnText() {
		return threeBtnText;
	}

	/**
	 * Read only when createView builds the layout, so it must be set before the first showDialog.
	 */
	public void setThreeBtnText(String threeBtnText) {
		this.threeBtnText = threeBtnText;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}

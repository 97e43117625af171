/*
 * Shows a pop-up dialog that holds either an HTML-formatted message or a caller-supplied view,
 * with an optional title row and icon, and reports a close back to a caller object through
 * reflection. showDialog shows the window, installs the layout built by createView, and can then
 * start an auto-close timer and dim the background. The three-argument message constructor and the
 * one with a show time call showDialog themselves, so setters called afterwards do not reach that
 * showing. With the other constructors, call the setters first and then showDialog.
 */
package com.fenlarix.platform.ui.window;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TableLayout;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.UIControlUtils;
import com.fenlarix.platform.ui.UITextView;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class UIAlertSimple extends AlertDialog implements DialogInterface {
	public Context ctx;
	/**
	 * Object whose public method named by cancelMethodName, taking one Integer, is invoked with 0
	 * when the cancel button or the message is clicked.
	 */
	public Object activity;
	private String title = "";
	//标题左侧模块图标
	private int icon;
	/**
	 * Caller-supplied content, kept apart from the local view that createView inflates.
	 */
	private View view;

	public UIAlertSimple(Context ctx) {
		super(ctx);
	}

	/**
	 * @param ctx/Context对象
	 * @param activity/取消回调方法所在的对象
	 * @param view/要显示的view
	 */
	public UIAlertSimple(Context ctx, Object activity, View view) {
		super(ctx);
		this.ctx = ctx;
		this.activity = activity;
		this.view = view;
		// Default callback name; setCancelMethodName with null or an empty string turns the
		// callback off.
		this.cancelMethodName = "onSimplePopMenuCancelListener";
	}

	/**
	 * 适用于显示消息的窗口
	 * 
	 * @param ctx
	 * @param activity
	 * @param message
	 */
	public UIAlertSimple(Context ctx, Object activity, String message) {
		super(ctx);
		this.ctx = ctx;
		this.activity=activity;
		this.message = message;
		this.cancelMethodName = "onSimplePopMenuCancelListener";
		// Shows at once with the default layout, no title, no auto-close and no dimming, because
		// those fields are still unset here.
		showDialog();
	}

	/**
	 * 显示指定时间后自动关闭,适用于显示消息的窗口
	 * 
	 * @param ctx
	 * @param activity
	 * @param message
	 */
	public UIAlertSimple(Context ctx, Object activity, String message,
			int showTime) {
		super(ctx);
		this.ctx = ctx;
		this.activity=activity;
		this.message = message;
		this.showTime = showTime;
		this.cancelMethodName = "onSimplePopMenuCancelListener";
		// showTime is assigned before showDialog, so the auto-close timer starts for this showing.
		showDialog();
	}

	/**
	 * 适用于显示消息的窗口
	 * 
	 * @param ctx
	 * @param activity
	 * @param message
	 */
	public UIAlertSimple(Context ctx, Object activity, String message,
			int showTime, float alpha) {
		super(ctx);
		this.ctx = ctx;
		this.activity=activity;
		this.message = message;
		this.showTime = showTime;
		this.alpha = alpha;
		// Unlike the other message constructors, this one does not show the dialog; showDialog
		// must be called, and it dims behind by alpha only when alpha is above 0.
		this.cancelMethodName = "onSimplePopMenuCancelListener";
	}

	public void showDialog() {
		// show() runs first so the window exists, and the inflated layout then replaces the
		// dialog's content; the touch-outside flag, timer and dim act on that shown window.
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
	 * @return
	 */
	public View createView() {
		// A fresh layout is inflated on every call; a layout of 0 or below selects
		// ui_simple_pop_menu.
		View view = LayoutInflater.from(getContext()).inflate(
				layout > 0 ? layout : R.layout.ui_simple_pop_menu, null);
		if (title != null && !title.equalsIgnoreCase("")) {
			((UITextView) view.findViewById(R.id.title)).setText(title);
		}
		if(icon>0){
			((UITextView)view.findViewById(R.id.title)).setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		}else{
			((UITextView)view.findViewById(R.id.title)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// Both titleRow and titleRowMg are visible for a non-empty title and both are gone for a
		// null or empty one.
		view.findViewById(R.id.titleRow).setVisibility(
				title == null || title.equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.titleRowMg).setVisibility(
				title != null && !title.equalsIgnoreCase("") ? View.VISIBLE : View.GONE);
		TableLayout items = (TableLayout) view.findViewById(R.id.items);
		// A non-empty message takes precedence. The supplied view goes into the items table only
		// when the message is null or empty, and only when a view was supplied; a view still in
		// the table of an earlier showing is taken out of it first.
		if (message != null && !message.equalsIgnoreCase("")) {
			((UITextView) view.findViewById(R.id.message))
					.setText(Html.fromHtml(message));
			view.findViewById(R.id.message)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dismiss();
							if (cancelMethodName != null
									&& !cancelMethodName
											.equalsIgnoreCase("")) {
								try {
									// getMethod finds only a public method, declared or inherited,
									// with exactly one Integer parameter, and the 0 argument is
									// boxed to Integer. Any failure, including a missing method or
									// a null activity, is caught and printed after the dialog has
									// already closed.
									Method cMethod = activity.getClass()
											.getMethod(cancelMethodName,
													Class.forName("java.lang.Integer"));
									cMethod.invoke(activity, 0);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
		}else if (this.view != null) {
			items.removeAllViews();
			if (this.view.getParent() != null)
				((ViewGroup) this.view.getParent()).removeView(this.view);
			items.addView(this.view);
		}
		// The cancel button closes the same way as a click on the message, so the callback
		// receives 0 from either and cannot tell them apart.
		view.findViewById(R.id.cancelBtn)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						if (cancelMethodName != null
								&& !cancelMethodName.equalsIgnoreCase("")) {
							try {
								Method cMethod = activity.getClass()
										.getMethod(cancelMethodName,
												Class.forName("java.lang.Integer"));
								cMethod.invoke(activity, 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
		if (contentAlpha > 0) {
			UIControlUtils.recursionViewAlpha(view, contentAlpha);
		}
		return view;
	}

	/**
	 * 窗口显示时间设置,需在窗口显示后调用
	 */
	public void updateTime() {
		// The no-argument Handler binds to the calling thread's looper, so dismiss runs there and
		// not on the Timer thread. With showTime 3000, the first message arrives after 3000 ms,
		// closes the dialog and cancels the timer.
		final Timer mTimer = new Timer();
		final Handler handleProgress = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				UIAlertSimple.this.dismiss();
				mTimer.cancel();
			}
		};
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				handleProgress.sendEmptyMessage(0);
			}
		};
		mTimer.schedule(mTimerTask, showTime, UserContants.ALERT_SHOW_TIME);
	}

	/**
	 * 窗口透明显示设置
	 * 
	 * @param alpha
	 */
	public void initWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// dimAmount runs from 0, no dim, to 1, fully dark; for example, 0.5 darkens what lies
		// behind by half once FLAG_DIM_BEHIND is added.
		lp.dimAmount = alpha;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	public void cancel() {
		super.cancel();
	}

	public void dismiss() {
		super.dismiss();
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
	/*
	 * 取消后回调的方法
	 */
	private String cancelMethodName;

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public void setActivity(Object activity) {
		this.activity = activity;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	public void setShowTime(int showTime) {
		this.showTime = showTime;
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

	/**
	 * A null or empty name means a close only dismisses, with no reflective call.
	 */
	public void setCancelMethodName(String cancelMethodName) {
		this.cancelMethodName = cancelMethodName;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Takes effect at the next createView, and only while message is null or empty.
	 */
	public void setView(View view) {
		this.view = view;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
}

/*
 * Keeps the alert's state in fields and builds its view lazily: createView makes a vertical layout
 * of spinner, icon and message once, and showDialog toggles them from the stored state on every
 * call. updateTime schedules a java.util.Timer whose task posts to a main-looper Handler, so the
 * close runs on the UI thread, and mTimer marks the one timer allowed to close.
 */
package com.fenlarix.platform.ui.window;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reusable status alert: a loading spinner or an icon with a message. updateView and
 * updateViewByLoading only store the state; showDialog shows it, or refreshes it in place when
 * already showing, and restarts the auto-close timer when showTime is set. Every close (timer,
 * back, outside tap or dismiss) calls onUIAlertNormalDimiss(Integer 0) on the delegate object
 * when one was set.
 */
public class UIAlertNormal extends AlertDialog implements DialogInterface {
	public Context ctx;
	/**
	 * 关闭时回调方法所在的对象, 默认为空
	 */
	public Object detegeObject;
	/**
	 * 显示内容
	 */
	private String message;
	/**
	 * 提示图标
	 */
	private int icon;
	/**
	 * 是否为加载中状态
	 */
	private boolean loading;
	/**
	 * 页面显示时间
	 */
	public int showTime;
	/**
	 * 是否可以点击窗口外的区域关闭窗口
	 */
	public boolean outSideClose;
	private Timer mTimer;
	private ProgressBar progressView;
	private ImageView iconView;
	private TextView messageView;

	public UIAlertNormal(Context ctx) {
		super(ctx);
		this.ctx = ctx;
	}

	/**
	 * @param ctx
	 * @param message
	 *            /显示内容
	 * @param icon
	 *            /提示图标
	 * @param showTime
	 *            /显示时间, 到时自动关闭
	 */
	public UIAlertNormal(Context ctx, String message, int icon, int showTime) {
		super(ctx);
		this.ctx = ctx;
		updateView(message, icon, showTime);
	}

	public void updateView(String message, int icon, int showTime) {
		this.message = message;
		this.icon = icon;
		this.showTime = showTime;
		this.loading = false;
	}

	public void updateViewByLoading(String message) {
		this.message = message;
		this.icon = 0;
		// A loading alert never closes by itself, as showTime 0 skips the timer.
		this.showTime = 0;
		this.loading = true;
	}

	public void showDialog() {
		if (!isShowing()) {
			show();
			// Only the first show installs content; later calls reuse the built views and just
			// refresh them.
			setContentView(createView());
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setCanceledOnTouchOutside(outSideClose);
		}
		progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
		// The icon shows only when not loading and icon is positive, so 0 means no icon.
		iconView.setVisibility(!loading && icon > 0 ? View.VISIBLE : View.GONE);
		if (icon > 0) {
			// A non-positive icon leaves the old image in place, hidden.
			iconView.setImageResource(icon);
		}
		messageView.setText(message);
		// Any earlier timer is cancelled first, so a refresh restarts the countdown, e.g. showTime
		// 2000 closes two seconds after the latest showDialog.
		cancelTimer();
		if (showTime > 0) {
			updateTime();
		}
	}

	/**
	 * 显示view布局
	 */
	public View createView() {
		if (messageView == null) {
			// 16dp of padding, e.g. 32px at density 2, with half that above the message.
			int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
			LinearLayout layout = new LinearLayout(ctx);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			layout.setPadding(pad, pad, pad, pad);
			layout.setBackgroundColor(Color.parseColor("#cc000000"));
			progressView = new ProgressBar(ctx);
			iconView = new ImageView(ctx);
			messageView = new TextView(ctx);
			messageView.setTextColor(Color.WHITE);
			messageView.setGravity(Gravity.CENTER);
			messageView.setPadding(0, pad / 2, 0, 0);
			layout.addView(progressView);
			layout.addView(iconView);
			layout.addView(messageView);
			return layout;
		}
		// The layout built earlier is the message view's parent, so it is returned again rather
		// than rebuilt.
		return (View) messageView.getParent();
	}

	/**
	 * 窗口显示时间设置,需在窗口显示后调用
	 */
	public void updateTime() {
		final Timer timer = new Timer();
		mTimer = timer;
		final Handler handleProgress = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A timer replaced by a later showDialog no longer closes the alert.
				if (mTimer == timer) {
					UIAlertNormal.this.dismiss();
				}
				// Cancelling ends the timer's background thread after its single run.
				timer.cancel();
			}
		};
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				handleProgress.sendEmptyMessage(0);
			}
		};
		// showTime is the delay in milliseconds.
		timer.schedule(mTimerTask, showTime);
	}

	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void dismiss() {
		// Read before closing so the callback fires only for a dialog that was showing; a second
		// dismiss does not call it again.
		boolean showing = isShowing();
		// Cancelling here keeps a pending timer from firing after a manual close.
		cancelTimer();
		super.dismiss();
		if (showing && detegeObject != null) {
			try {
				Method cMethod = detegeObject.getClass().getMethod("onUIAlertNormalDimiss",
						Class.forName("java.lang.Integer"));
				cMethod.invoke(detegeObject, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置关闭时回调 onUIAlertNormalDimiss(Integer) 的对象
	 */
	public void setDetegeObject(Object detegeObject) {
		this.detegeObject = detegeObject;
	}
}

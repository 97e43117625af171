/*
 * Shows a loading alert, runs SystemStartCol.clearData on a new thread, and posts the success
 * message back through a Handler made on the calling thread.
 */
package com.fenlarix.implement.plate.user.dialog;

import android.content.Context;
import android.os.Handler;

import com.fenlarix.activity.welcome.SystemStartCol;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.ui.window.UIAlertNormal;

/**
 * Clears the cached data on a worker thread behind a loading alert, then reports success.
 */
public class DialogClearAllData {
	private Context ctx;

	public DialogClearAllData(Context ctx) {
		this.ctx = ctx;
	}

	public void onClearDataLisenter() {
		final UIAlertNormal alert = new UIAlertNormal(ctx);
		alert.updateViewByLoading("正在清除...");
		alert.showDialog();
		// Bound to the calling thread, so onClearDataLisenter must be called from a thread with a
		// Looper such as the UI thread; callBack then runs there and may update the alert.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				alert.updateView("缓存已清空", R.drawable.alert_success_tip,
						UserContants.ALERT_SHOW_TIME);
				alert.showDialog();
			}
		};
		new Thread() {
			public void run() {
				SystemStartCol.clearData(ctx);
				handler.post(callBack);
			}
		}.start();
	}
}

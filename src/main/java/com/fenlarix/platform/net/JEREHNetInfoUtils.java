/*
 * Checks connectivity through SystemInfoUtils and returns true when it passes. When it fails, it
 * posts a popup saying there is no network and returns false. The popup receives this object, and
 * startGotoNetSettingActivity then opens the wireless settings using the context saved by the last
 * check.
 */
package com.fenlarix.platform.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;

import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.system.SystemInfoUtils;
import com.fenlarix.platform.ui.window.UIPopWindow;

public class JEREHNetInfoUtils {
	private Context context;
	private String message;
	private UIPopWindow popWindow;
	
	public boolean checkNetInfoStatus(Context context) {
		try {
			this.context = context;

			if (SystemInfoUtils.checkNetWork(context)) {
				return true;
			}

			message = "";
			if (!SystemInfoUtils.checkWIFIStatues(context)) {
				message = context.getString(R.string.tip_no_net);
			} else {
				message = context.getString(R.string.tip_no_net);
			}
			// 显示信息
			Handler handler = new Handler();
			Runnable run = new Runnable() {
				@Override
				public void run() {
					try {
						if (popWindow == null)
							popWindow = new UIPopWindow(context, JEREHNetInfoUtils.this, message);
						popWindow.show();
					} catch (Exception e) {

					}
				}
			};
			handler.post(run);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	public void startGotoNetSettingActivity(Integer tag) {
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}

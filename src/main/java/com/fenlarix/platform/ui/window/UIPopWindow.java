/*
 * Sets up the message and both buttons in the constructor, so the dialog only needs show(); the
 * negative button has no listener and only closes it.
 */
package com.fenlarix.platform.ui.window;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.lang.reflect.Method;

/**
 * Network tip: shows the message with a button that calls startGotoNetSettingActivity(Integer 0)
 * on detegeObj by reflection.
 */
public class UIPopWindow extends AlertDialog implements DialogInterface {
	/**
	 * 回调方法所在的对象
	 */
	public Object detegeObj;

	public UIPopWindow(Context ctx, Object detegeObj, String message) {
		super(ctx);
		this.detegeObj = detegeObj;
		setMessage(message);
		setButton(BUTTON_POSITIVE, "设置网络", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The method is looked up on detegeObj's runtime class at each click; a missing or
				// failing method is printed and ignored, and the dialog still closes as
				// AlertDialog buttons do.
				try {
					Method cMethod = UIPopWindow.this.detegeObj.getClass().getMethod(
							"startGotoNetSettingActivity", Class.forName("java.lang.Integer"));
					cMethod.invoke(UIPopWindow.this.detegeObj, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}
}

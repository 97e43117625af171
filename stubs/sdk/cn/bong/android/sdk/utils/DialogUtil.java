package cn.bong.android.sdk.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the wristband SDK's tip dialog helper (cn.bong.android.sdk.utils.DialogUtil).
 */
public class DialogUtil {

	/** Shows a dialog with an OK button; without a Context there is nothing to show it on. */
	public static void showTips(Context ctx, String title, String msg) {
		if (ctx == null) {
			return;
		}
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
	}
}

/*
 * Applies the window look in show() rather than in the constructor, so every display, re-shows
 * included, sets a transparent background, dims what lies behind, and takes the dim amount from
 * UserContants.
 */
package com.fenlarix.implement.plate.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import com.fenlarix.common.col.UserContants;

/**
 * Dialog with a transparent window over a dimmed screen. initWindowAlpha runs on each show, so
 * subclasses may override it and use fields set after the constructor.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void show() {
		initWindowAlpha();
		super.show();
	}

	/**
	 * 窗口透明显示设置
	 */
	protected void initWindowAlpha() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// dimAmount runs from 0 (no dim) to 1 (fully dark) and takes effect only with
		// FLAG_DIM_BEHIND, added below.
		lp.dimAmount = UserContants.DIALOG_BACKGROUND_ALPHA;
		getWindow().setAttributes(lp);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
}

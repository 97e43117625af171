/*
 * Defers building the content to the first showDialog, where the subclass's createView result is
 * set once, the window is stretched to full width and anchored at the bottom; later calls only
 * show the same view again.
 */
package com.fenlarix.implement.plate.user.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Untitled dialog across the bottom of the screen, closed by a touch outside. Its view is built
 * by createView on the first showDialog.
 */
public abstract class BaseBottomDialog extends BaseDialog {
	protected Context ctx;
	/** 打开对话框的页面 */
	protected Object object;
	private View view;

	public BaseBottomDialog(Context ctx, Object object) {
		// Theme 0 means the default dialog theme.
		super(ctx, 0);
		this.ctx = ctx;
		this.object = object;
		// A window feature must be requested before any content is set, which is why this sits in
		// the constructor and not in showDialog.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void showDialog() {
		if (view == null) {
			view = createView();
			setContentView(view);
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			getWindow().setGravity(Gravity.BOTTOM);
			setCanceledOnTouchOutside(true);
		}
		show();
	}

	protected abstract View createView();
}

/*
 * Holds the context and root view of a home page and builds its views from the constructor.
 */
package com.fenlarix.home.page.home.base;

import android.content.Context;
import android.view.View;

/**
 * Base of the home tab page. The constructor builds the views through initUIControl, so the
 * subclass's own constructor can use them at once.
 */
public class HomeBasePage {
	protected Context ctx;
	protected View view;

	public HomeBasePage(Context ctx) {
		this.ctx = ctx;
		// initUIControl runs before the subclass's field initializers. So fields set in
		// initUIControl must not have initializers, which would overwrite them afterwards.
		initUIControl();
	}

	/** 实例化UI控件 */
	public void initUIControl() {

	}

	/** 控件点击事件 */
	public void onClickControlListener(Integer tag) {

	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
}

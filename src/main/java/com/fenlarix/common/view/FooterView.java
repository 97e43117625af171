/*
 * Builds one centered gray hint TextView lazily and returns the same instance on every call. So
 * the view added to the list and the one BasePage shows or hides are the same.
 */
package com.fenlarix.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * Footer row of the paged lists, added with listView.addFooterView(footer.getView()).
 */
public class FooterView {
	private Context ctx;
	private TextView view;

	/**
	 * @param page 列表所在的页面 (not used: the footer only shows its hint)
	 */
	public FooterView(Context ctx, Object page) {
		this.ctx = ctx;
	}

	public View getView() {
		if (view == null) {
			view = new TextView(ctx);
			// Converts 10 dp to pixels: at a density of 2.0 the padding is 20 px on each side.
			int padding = (int) (10 * ctx.getResources().getDisplayMetrics().density);
			view.setPadding(padding, padding, padding, padding);
			view.setGravity(Gravity.CENTER);
			view.setTextColor(Color.GRAY);
			view.setText("上拉加载更多");
			// AbsListView.LayoutParams are used because the view sits in a list as a footer; it
			// takes full width and its own height.
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		return view;
	}
}

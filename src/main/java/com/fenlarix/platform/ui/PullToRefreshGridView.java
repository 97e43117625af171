/*
 * Supplies a GridView as the content of the pull-to-refresh container.
 */
package com.fenlarix.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.fenlarix.pull.lib.PullToRefreshBase;

/**
 * Pull-to-refresh wrapper around a GridView; the grid's columns and spacing come from the
 * layout attributes.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// The container's attrs are passed on to the GridView, so numColumns and spacing set on
		// the outer element reach the grid.
		return new GridView(context, attrs);
	}
}

/*
 * Supplies a ListView as the content of the pull-to-refresh container.
 */
package com.fenlarix.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.fenlarix.pull.lib.PullToRefreshBase;

/**
 * Pull-to-refresh wrapper around a ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The container's attrs are passed on to the ListView, so list attributes in the layout
		// apply to it.
		return new ListView(context, attrs);
	}
}

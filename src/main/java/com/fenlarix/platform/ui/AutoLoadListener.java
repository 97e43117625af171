/*
 * Fires the load callback only when scrolling stops, so a fling to the end triggers one load and
 * not one per frame.
 */
package com.fenlarix.platform.ui;

import android.widget.AbsListView;

/**
 * Scroll listener that calls back when the list comes to rest with its last item visible, for
 * loading the next page.
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {

	public interface AutoLoadCallBack {
		void execute(String s);
	}

	private AutoLoadCallBack callBack;

	public AutoLoadListener(AutoLoadCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The count check matters because an empty list reports -1 as its last visible position,
		// which equals getCount() - 1 and would otherwise fire.
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// The argument passed is always "".
			callBack.execute("");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}

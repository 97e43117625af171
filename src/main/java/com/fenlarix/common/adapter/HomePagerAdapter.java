/*
 * Pager adapter over a caller-supplied list of ready-made views: each view is added to the
 * container when the pager asks for its position and removed when it is destroyed.
 */
package com.fenlarix.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of views.
 */
public class HomePagerAdapter extends PagerAdapter {
	private List<View> views;

	/**
	 * ctx is not kept. The list is held as given, so changes to it show only after the pager is
	 * notified.
	 */
	public HomePagerAdapter(Context ctx, List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the view itself, because instantiateItem returns it.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

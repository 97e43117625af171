/*
 * ViewPager subclass with only the layout constructor; all paging behaviour comes from the support
 * library.
 */
package com.fenlarix.platform.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for the tabbed pages.
 */
public class UIViewPage extends ViewPager {

	public UIViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

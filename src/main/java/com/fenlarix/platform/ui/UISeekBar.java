/*
 * SeekBar subclass that adds no behaviour of its own; its range and value come from SeekBar and
 * the layout attributes.
 */
package com.fenlarix.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar used as a gauge; its maximum comes from the layout.
 */
public class UISeekBar extends SeekBar {

	public UISeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Base for the tap-to-choose text fields. The constructor installs a click listener that calls the
 * subclass's showChooser, and subclasses write the chosen value with setText.
 */
package com.fenlarix.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Field that shows its value as text; a tap opens the subclass's chooser (showChooser).
 */
public abstract class UIChoiceField extends TextView {

	public UIChoiceField(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A View holds only one click listener, so a later setOnClickListener on the field
		// replaces this one.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChooser();
			}
		});
	}

	/** 点击时弹出选择 */
	protected abstract void showChooser();
}

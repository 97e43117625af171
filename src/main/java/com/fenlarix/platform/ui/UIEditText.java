/*
 * Text field whose getValue turns the current Editable into a String, so callers read a plain
 * value instead of an Editable.
 */
package com.fenlarix.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText whose value is read as a String.
 */
public class UIEditText extends EditText {

	public UIEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 输入的内容, 不为null
	 */
	public String getValue() {
		return getText().toString();
	}
}

/*
 * LinearLayout that only adds a UIDelegateHelper, built in the constructor from this view and its
 * layout attributes, and passes the object given to setDetegeObject on to that helper.
 */
package com.fenlarix.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose clicks reach the handler named in the layout (see UIDelegateHelper).
 */
public class UILinearLayout extends LinearLayout {
	private UIDelegateHelper delegate;

	public UILinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		delegate = new UIDelegateHelper(this, attrs);
	}

	/**
	 * 设置点击回调方法所在的对象
	 */
	public void setDetegeObject(Object detegeObject) {
		delegate.setDetegeObject(detegeObject);
	}
}

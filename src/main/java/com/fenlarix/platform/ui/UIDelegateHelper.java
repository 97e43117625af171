/*
 * Routes widget clicks to a method named in the layout, using reflection at click time.
 */
package com.fenlarix.platform.ui;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.fenlarix.jkyz4.main.R;

import java.lang.reflect.Method;

/**
 * Click delegate shared by the UI widgets. The layout names the handler with app:methodName and
 * its Integer argument with app:methodTag; a click calls the public methodName(Integer) on the
 * delegate, which is the widget's Context until setDetegeObject names another object. Without
 * a methodName no listener is installed, so plain click listeners keep working.
 */
class UIDelegateHelper implements View.OnClickListener {
	private View view;
	/**
	 * 回调方法名
	 */
	private String methodName;
	/**
	 * 回调方法参数
	 */
	private int methodTag;
	/**
	 * 回调方法所在的对象
	 */
	private Object detegeObject;

	UIDelegateHelper(View view, AttributeSet attrs) {
		this.view = view;
		TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.UIDelegate);
		methodName = a.getString(R.styleable.UIDelegate_methodName);
		methodTag = a.getInt(R.styleable.UIDelegate_methodTag, 0);
		// recycle returns the TypedArray for reuse, so both values are read before this call.
		a.recycle();
		// methodName is null when the attribute is absent from the layout.
		if (methodName != null && !methodName.equalsIgnoreCase("")) {
			view.setOnClickListener(this);
		}
	}

	void setDetegeObject(Object detegeObject) {
		this.detegeObject = detegeObject;
	}

	@Override
	public void onClick(View v) {
		// The target is resolved on every click, so setDetegeObject takes effect even after the
		// view is shown.
		Object target = detegeObject != null ? detegeObject : view.getContext();
		try {
			// getMethod finds only public methods, including inherited ones, and the parameter
			// must be Integer rather than int. A missing method, or an exception thrown by it, is
			// printed and dropped.
			Method cMethod = target.getClass().getMethod(methodName,
					Class.forName("java.lang.Integer"));
			cMethod.invoke(target, Integer.valueOf(methodTag));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

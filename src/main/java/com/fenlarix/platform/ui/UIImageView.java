/*
 * ImageView that carries a UIDelegateHelper for click callbacks, starts network image loads
 * through FENLARIXImageLoader, and adds int overloads that route resource ids to the standard
 * resource setters.
 */
package com.fenlarix.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenlarix.platform.img.FENLARIXImageLoader;

/**
 * ImageView whose clicks reach the handler named in the layout (see UIDelegateHelper), with a
 * network image setter and resource-id overloads of the drawable setters.
 */
public class UIImageView extends ImageView {
	private UIDelegateHelper delegate;

	public UIImageView(Context context) {
		super(context);
		// A view built in code has no layout attributes, so the helper receives null.
		delegate = new UIDelegateHelper(this, null);
	}

	public UIImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		delegate = new UIDelegateHelper(this, attrs);
	}

	/**
	 * 设置点击回调方法所在的对象
	 */
	public void setDetegeObject(Object detegeObject) {
		delegate.setDetegeObject(detegeObject);
	}

	/**
	 * 异步加载网络图片
	 */
	public void setImageUrl(String url) {
		// A new loader object is made on every call, with this view as the display target.
		new FENLARIXImageLoader().displayImage(url, this);
	}

	public void setBackgroundDrawable(int resId) {
		setBackgroundResource(resId);
	}

	public void setImageDrawable(int resId) {
		setImageResource(resId);
	}
}

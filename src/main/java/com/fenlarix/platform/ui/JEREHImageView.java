/*
 * An image view that loads network images through FENLARIXImageLoader, either with a fixed small
 * target size or with the loader's default.
 */
package com.fenlarix.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * ImageView with a network image setter that can decode at a small size, and a resource-id
 * overload of setBackgroundDrawable.
 */
public class JEREHImageView extends ImageView {
	/**
	 * 小图的解码尺寸
	 */
	private static final int SMALL_SIZE = 240;

	public JEREHImageView(Context context) {
		super(context);
	}

	public JEREHImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Overloads setBackgroundDrawable(Drawable) rather than overriding it, so a call with an int
	 * resolves here and goes to setBackgroundResource.
	 */
	public void setBackgroundDrawable(int resId) {
		setBackgroundResource(resId);
	}

	/**
	 * 异步加载网络图片, sizeType 1 为小图
	 */
	public void setImageUrl(String url, int sizeType) {
		if (sizeType == 1) {
			// sizeType 1 passes a 240 by 240 target size. Any other value uses the overload that
			// takes no size.
			new FENLARIXImageLoader().displayImage(url, this, new ImageSize(SMALL_SIZE, SMALL_SIZE));
		} else {
			new FENLARIXImageLoader().displayImage(url, this);
		}
	}
}

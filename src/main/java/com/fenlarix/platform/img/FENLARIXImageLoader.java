/*
 * Shows remote images in ImageViews through the shared Universal Image Loader singleton and sets
 * that singleton up on first use. Each instance only holds display options. Every display call
 * first makes sure the singleton has a configuration, then passes it the completed URL.
 */
package com.fenlarix.platform.img;

import android.widget.ImageView;

import com.fenlarix.platform.tools.JEREHCommImageTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 图片加载(Universal Image Loader，内存和磁盘缓存)。
 * 不带协议的相对路径经JEREHCommImageTools.realWholeImageUrl补全为完整地址。
 */
public class FENLARIXImageLoader {
	private DisplayImageOptions options;

	public FENLARIXImageLoader() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * @param defaultDrawableRes 加载中、地址为空或加载失败时显示的图片
	 */
	public FENLARIXImageLoader(int defaultDrawableRes) {
		options = new DisplayImageOptions.Builder().showImageOnLoading(defaultDrawableRes)
				.showImageForEmptyUri(defaultDrawableRes).showImageOnFail(defaultDrawableRes)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void displayImage(String uri, ImageView imageView) {
		init(imageView);
		ImageLoader.getInstance().displayImage(JEREHCommImageTools.realWholeImageUrl(uri), imageView, options);
	}

	public void displayImage(String uri, ImageView imageView, ImageSize size) {
		init(imageView);
		// ImageSize sets the target decode size; the two nulls are the loading listener and the
		// progress listener.
		ImageLoader.getInstance().displayImage(JEREHCommImageTools.realWholeImageUrl(uri), new ImageViewAware(imageView), options, size,
				null, null);
	}

	// 第一次使用时按默认配置初始化
	private static synchronized void init(ImageView imageView) {
		// Synchronized on the class so two first calls cannot both run init. The application
		// context keeps the configuration from holding the first view's activity.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
		}
	}
}

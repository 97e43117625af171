/*
 * Logs an out-of-memory event with the simple class name of the owning object, clears the image
 * loader's memory cache when the loader has been initialised, then requests garbage collection.
 */
package com.fenlarix.platform.tools;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Handles running out of memory: frees the images held in memory.
 */
public class CommonProcessImgError {
	//出错的对象
	private Object owner;

	/**
	 * owner must not be null, since processing calls owner.getClass() for the log line.
	 */
	public CommonProcessImgError(Object owner) {
		this.owner = owner;
	}

	public void processing(String message) {
		Log.i("CommonProcessImgError", "out of memory in " + owner.getClass().getSimpleName() + " " + message);
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
		System.gc();
	}
}

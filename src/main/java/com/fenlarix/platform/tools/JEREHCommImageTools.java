/*
 * Turns the relative image paths returned by an upload into full addresses on IMAGE_SERVER. Also
 * decodes local image files, either whole or downsampled to limit memory.
 */
package com.fenlarix.platform.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class JEREHCommImageTools {
	//图片服务器：上传返回的相对路径（domainNewLName、domainNewMName）都在这里
	public static final String IMAGE_SERVER = "http://portal.example";

	/**
	 * The whole address of an image: "" for null or empty, an address with a scheme as it is,
	 * otherwise the relative path on the image server.
	 */
	public static String realWholeImageUrl(String path) {
		if (path == null || path.trim().length() == 0) {
			return "";
		}
		if (path.contains("://")) {
			return path;
		}
		// Puts exactly one slash between the server and the path: "img/a.jpg" and "/img/a.jpg"
		// both become IMAGE_SERVER + "/img/a.jpg".
		return IMAGE_SERVER + (path.startsWith("/") ? path : "/" + path);
	}

	public static Bitmap getLoacalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * The image scaled down by a power of two until its longer side is near size pixels; null
	 * when it cannot be read or memory runs out.
	 */
	public static Bitmap getLoacalMinBitmap(String path, int size) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The first pass reads only the dimensions into options and decodes no pixels.
			BitmapFactory.decodeFile(path, options);
			int longer = Math.max(options.outWidth, options.outHeight);
			int sample = 1;
			// Doubles sample while halving once more still keeps the longer side at or above size.
			// With a 2000-pixel side and size 480, sample goes to 2 (1000) and then 4 (500), and
			// stops before 8 (250).
			while (longer / (sample * 2) >= size) {
				sample *= 2;
			}
			// Uses fresh options so the real decode does not inherit inJustDecodeBounds.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}

/*
 * Builds the thumbnail views for pictures attached to a post. Each one is a 70dp square, cropped
 * to fill and decoded at reduced size, and is tagged with the resource uuid so that a long press
 * can ask the control center to remove both the thumbnail and its resource.
 */
package com.fenlarix.common.col;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlarix.platform.tools.JEREHCommBasicTools;

import java.io.File;

/**
 * 发帖资源项
 */
public class TopicPostResourceItem {

	/**
	 * A thumbnail of the picture file, tagged uuid. A long press removes it through
	 * center.deleteItem(uuid).
	 */
	public static View getSmallImageItem(Context ctx, final TopicPostViewControlCenter center, File file, final String uuid) {
		int size = JEREHCommBasicTools.dip2px(ctx, 70);
		ImageView item = new ImageView(ctx);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = JEREHCommBasicTools.dip2px(ctx, 5);
		item.setLayoutParams(params);
		item.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Decoding near the view's pixel size keeps large photos from being loaded whole.
		item.setImageBitmap(getSmallBitmap(file, size));
		item.setTag(uuid);
		item.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				center.deleteItem(uuid);
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
		return item;
	}

	/**
	 * The picture scaled down by a power of two to about size pixels; null when it cannot be read.
	 */
	private static Bitmap getSmallBitmap(File file, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sample = 1;
		// The sample doubles while both halved sides stay at least size. Example: a 1000 by 800
		// picture with size 140 goes to 2, then 4, and stops before 8 because 800/8 = 100 < 140,
		// so about 250 by 200 is decoded. When the bounds cannot be read, the sides are not
		// positive and sample stays 1.
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}
}

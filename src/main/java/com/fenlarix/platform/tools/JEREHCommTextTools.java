/*
 * Builds text whose characters are drawn as a face image, so an input field shows the picture
 * while its content still holds the face's name.
 */
package com.fenlarix.platform.tools;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * 文本工具
 */
public class JEREHCommTextTools {

	/**
	 * The face's name as text shown as the face image, for insertion into an input field.
	 */
	public static SpannableString getSpannableString(Activity activity, int faceResId, String name) {
		Drawable drawable = activity.getResources().getDrawable(faceResId);
		// An ImageSpan draws nothing for a drawable without bounds, so the intrinsic size is used.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		SpannableString text = new SpannableString(name);
		// The span covers the whole name, so the image replaces every character, and
		// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
		text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, name.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}
}

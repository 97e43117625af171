/*
 * Builds a grid of face icons, four per row, for a bottom dialog and reports the tapped face to
 * the dialog's owner. FACES and NAMES are paired by index, so both arrays must keep the same
 * length and order. A tap closes the dialog and then calls the owner's callback, found by name and
 * argument types, with the drawable id and the bracketed name.
 */
package com.fenlarix.implement.plate.chat.col;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlarix.implement.plate.user.dialog.BaseBottomDialog;

import java.lang.reflect.Method;

/**
 * Face picker shown at the bottom of the screen. A tap closes it and calls
 * onFaceItemClickLisenter(Integer faceResourceId, String name) on the owner by reflection.
 */
public class ChatFaceDialog extends BaseBottomDialog {
	/** 每行的表情数 */
	private static final int COLUMNS = 4;
	/** 表情图片 */
	private static final int[] FACES = { android.R.drawable.btn_star_big_on,
			android.R.drawable.ic_menu_call, android.R.drawable.ic_menu_camera,
			android.R.drawable.ic_menu_gallery, android.R.drawable.ic_menu_help,
			android.R.drawable.ic_menu_info_details, android.R.drawable.ic_menu_mylocation,
			android.R.drawable.ic_menu_send };
	/** 表情名称 */
	private static final String[] NAMES = { "[星星]", "[电话]", "[相机]", "[图片]", "[疑问]", "[信息]",
			"[位置]", "[发送]" };

	public ChatFaceDialog(Context ctx, Object object) {
		super(ctx, object);
	}

	@Override
	protected View createView() {
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		LinearLayout row = null;
		for (int i = 0; i < FACES.length; i++) {
			// A new row starts at every multiple of COLUMNS; eight faces give rows at indices 0
			// and 4.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(ctx);
				layout.addView(row);
			}
			final int face = FACES[i];
			final String name = NAMES[i];
			ImageView item = new ImageView(ctx);
			item.setImageResource(face);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closed before the call, so the dialog goes away even when the lookup or
					// callback throws; such errors are only printed.
					dismiss();
					try {
						// getMethod finds only a public method taking exactly (Integer, String);
						// the int face is boxed when invoked.
						Method cMethod = object.getClass().getMethod("onFaceItemClickLisenter",
								Integer.class, String.class);
						cMethod.invoke(object, face, name);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// Width 0 with weight 1 gives each icon an equal share of the row.
			row.addView(item, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		return layout;
	}
}

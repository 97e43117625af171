/*
 * Offers camera, gallery and cancel as three full-width buttons in a white vertical list, built on
 * first show. Each choice dismisses the dialog first; camera and gallery are started for result on
 * the Context, which must therefore be an Activity, and that activity's onActivityResult receives
 * REQUEST_CAMERA or REQUEST_GALLERY. tempFile is set only when the camera is chosen and is read
 * back through getTempFile once the camera result arrives.
 */
package com.fenlarix.implement.plate.user.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;

/**
 * Picture source chooser. The camera is started for result 198 with the picture written to
 * getTempFile(); the gallery is started for result 188. The activity handles both results.
 */
public class DialogChatCameraChioce extends BaseBottomDialog {
	/** 拍照的请求码 */
	public static final int REQUEST_CAMERA = 198;
	/** 相册的请求码 */
	public static final int REQUEST_GALLERY = 188;
	/** 拍照保存的临时文件 */
	private File tempFile;

	public DialogChatCameraChioce(Context ctx, Object object) {
		super(ctx, object);
	}

	@Override
	protected View createView() {
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		addButton(layout, "拍照", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Pictures go into a "jkyz" folder on external storage; mkdirs leaves an existing
				// folder as it is.
				File dir = new File(Environment.getExternalStorageDirectory(), "jkyz");
				dir.mkdirs();
				// The current millis make each shot's name new, as temp_<millis>.jpg, so an
				// earlier shot is not overwritten.
				tempFile = new File(dir, "temp_" + System.currentTimeMillis() + ".jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera writes the full picture to this file instead of
				// returning it in the result data.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
				((Activity) ctx).startActivityForResult(intent, REQUEST_CAMERA);
			}
		});
		addButton(layout, "从相册选择", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				((Activity) ctx).startActivityForResult(intent, REQUEST_GALLERY);
			}
		});
		addButton(layout, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return layout;
	}

	private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
		Button button = new Button(ctx);
		button.setText(text);
		button.setOnClickListener(listener);
		layout.addView(button, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 拍照保存的临时文件
	 */
	public File getTempFile() {
		// Null until the camera button has been pressed on this dialog.
		return tempFile;
	}
}

/*
 * Loads the picture named by the "imagePath" extra at most 800 pixels on its longest side, shows
 * it in a gesture view and asks at once whether to use it. Confirming compresses that bitmap into
 * a new file in the app's cache directory and returns its path; cancelling, the back key, a
 * picture that cannot be read and a failed save all end through jumpToActivity.
 */
package com.fenlarix.interview.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.tools.JEREHCommImageTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.window.UIAlertConfirm;
import com.polites.android.GestureImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片编辑: shows the picture of the "imagePath" extra scaled down and, once the user confirms,
 * saves it as a JPEG file and returns that file's path in "imagePath" with RESULT_OK. Back returns
 * RESULT_CANCELED.
 */
public class PicEditerActivity extends JEREHBaseActivity {

	/** 保存后图片的最长边(像素) */
	private static final int MAX_SIZE = 800;
	/** JPEG 压缩质量 */
	private static final int QUALITY = 80;

	/**
	 * Set in onCreate and read by onPicConfirmListener; the confirm dialog is shown only once it
	 * is non-null.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_activity_layout);
		String imagePath = JEREHCommStrTools.getFormatStr(getIntent().getSerializableExtra("imagePath"));
		bitmap = JEREHCommImageTools.getLoacalMinBitmap(imagePath, MAX_SIZE);
		// Leaving before the dialog is built means the confirm handler never sees a null bitmap.
		if (bitmap == null) {
			commonToast("图片读取失败");
			jumpToActivity();
			return;
		}
		((GestureImageView) findViewById(R.id.gestureImage)).setImageBitmap(bitmap);
		new UIAlertConfirm(this, this, "使用这张图片吗？", "onPicConfirmListener", "onPicCancelListener").showDialog();
	}

	/**
	 * 确认: saves the picture and returns its path.
	 */
	public void onPicConfirmListener(Integer tg) {
		// Each save gets a new name from the current millis, so earlier results are not
		// overwritten.
		File file = new File(getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality runs from 0 to 100; 80 keeps the file smaller at some cost in detail.
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			commonToast("图片保存失败");
			jumpToActivity();
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Intent intent = new Intent();
		intent.putExtra("imagePath", file.getAbsolutePath());
		setResult(RESULT_OK, intent);
		// Finishes directly rather than through jumpToActivity, which would replace RESULT_OK with
		// RESULT_CANCELED.
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	public void onPicCancelListener(Integer tg) {
		jumpToActivity();
	}

	@Override
	public void jumpToActivity() {
		setResult(RESULT_CANCELED);
		this.finish();
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}

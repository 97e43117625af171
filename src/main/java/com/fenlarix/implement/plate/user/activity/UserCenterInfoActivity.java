/*
 * Edits the personal info through UserCenterInfoPage and routes head pictures back into it. The
 * page's picture dialog starts the camera or the gallery for result on this activity;
 * onActivityResult turns either result into a file path and sends it to PicEditerActivity, whose
 * saved file is finally handed to page.appendPic. Any result other than RESULT_OK, including a
 * cancelled editor, is dropped.
 */
package com.fenlarix.implement.plate.user.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.fenlarix.implement.plate.user.dialog.DialogChatCameraChioce;
import com.fenlarix.implement.plate.user.page.UserCenterInfoPage;
import com.fenlarix.interview.activity.PicEditerActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.tools.JEREHCommStrTools;

import java.io.File;

/**
 * 用户中心 - 个人信息编辑. A head picture from the album (188) or the camera (198) goes through
 * PicEditerActivity (178) before the page takes it.
 */
public class UserCenterInfoActivity extends JEREHBaseActivity {

	private UserCenterInfoPage page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = new UserCenterInfoPage(this);
		setContentView(page.getView());
		commHiddenKeyboard();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 178:// 编辑后的照片
			// The editor returns the saved file's path in the "imagePath" extra.
			Bundle b = data.getExtras();
			if (b != null) {
				page.appendPic(new File(JEREHCommStrTools.getFormatStr(b.getSerializable("imagePath"))));
			}
			break;
		case DialogChatCameraChioce.REQUEST_GALLERY:// 相册选择
			Uri uri = data.getData();
			// The gallery returns a content URI, not a path; the DATA column of that row gives the
			// file path the editor expects.
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = null;
			try {
				cursor = getContentResolver().query(uri, projection, null, null, null);
				// An empty cursor skips the editor without a message; a failed query is only
				// logged, and the finally block closes the cursor either way.
				if (cursor != null && cursor.moveToFirst()) {
					int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					startPicEditer(cursor.getString(index));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			break;
		case DialogChatCameraChioce.REQUEST_CAMERA:// 拍照
			// The camera writes into the dialog's temp file rather than returning the picture in
			// data, so the path is read back from that same dialog.
			startPicEditer(page.getPicDialog().getTempFile().getAbsolutePath());
			break;
		}
	}

	private void startPicEditer(String path) {
		Intent intent = new Intent(this, PicEditerActivity.class);
		intent.putExtra("imagePath", path);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		// Request code 178 brings the edited picture back into the first case of onActivityResult.
		startActivityForResult(intent, 178);
	}

	@Override
	public void jumpToActivity() {
		this.finish();
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}

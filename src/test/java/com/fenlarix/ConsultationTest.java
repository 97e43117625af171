package com.fenlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlarix.implement.plate.good.docandhospital.activity.GoodDaoctorListActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommFileTools;
import com.fenlarix.platform.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** J19：在线咨询、我的问题、问题详细与回复 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConsultationTest extends AppTest {

	/** 相册：content://media/... 的 DATA 列指向测试图片 */
	public static class Gallery extends ContentProvider {
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** 在对话框里点击写着 text 的按钮 */
	static void clickInDialog(String text) {
		View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		assertTrue("button " + text, button != null);
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View v = find(((ViewGroup) view).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** 图片框 → 从相册选择 → 图片编辑确认 → 回到 form 并上传 */
	static void pickPhoto(final AppTest test, Activity form, View picture) throws Exception {
		File image = File.createTempFile("photo", ".png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(image)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Gallery.path = image.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		int uploads = test.backend.query("SELECT id FROM upload_file").size();
		picture.performClick();
		clickInDialog("从相册选择");
		Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent editIntent = shadowOf(form).getNextStartedActivityForResult().intent;
		Activity editor = Robolectric.buildActivity(
				Class.forName(editIntent.getComponent().getClassName()).asSubclass(Activity.class), editIntent).setup().get();
		clickInDialog("确认");
		shadowOf(form).receiveResult(editIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		// 上传线程结束时已把回调交给主线程
		waitUntil("upload", () -> test.backend.query("SELECT id FROM upload_file").size() > uploads
				&& Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
						.noneMatch(f -> f.getClassName().startsWith(JEREHCommFileTools.class.getName())));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 建立并显示 from 最近启动的界面，返回其控制器 */
	static ActivityController<? extends Activity> open(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	/** 列表里点击显示着 text 的一行 */
	static void clickRow(Activity screen, String text) {
		ListView listView = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
		for (int i = 0; i < listView.getChildCount(); i++) {
			View row = listView.getChildAt(i);
			if (texts(row).contains(text)) {
				listView.performItemClick(row, listView.getPositionForView(row), 0);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** 等到 view 里显示 text */
	static void waitShown(final View view, final String text) throws Exception {
		waitUntil(text, () -> texts(view).contains(text));
	}

	/** 等到图片框显示出图片 */
	static void waitImage(final ImageView view) throws Exception {
		waitUntil("image", () -> view.getDrawable() instanceof BitmapDrawable);
	}

	/** 在确认框点确认，等到提交成功的提示 */
	static void confirmAndWaitSuccess() throws Exception {
		clickInDialog("确认");
		waitUntil("success alert", () -> dialogText().contains("成功"));
	}

	@Test
	public void askWithDepartmentAndPhotoThenListDetailAndReply() throws Exception {
		Activity home = login(startApp(), "13800000003", "123456");
		home.findViewById(R.id.common_consulation_text).performClick();
		String[] questions = { "头痛三天", "孩子咳嗽" };
		for (int i = 0; i < 2; i++) {
			home.findViewById(R.id.btzaixianzixun).performClick();
			Activity ask = next(home);
			if (i == 0) {
				ask.findViewById(R.id.rightBtn).performClick();
				assertEquals("您有未输入的信息", ShadowToast.getTextOfLatestToast());
				assertEquals(0, backend.query("SELECT id FROM jk_consultation").size());
				pickPhoto(this, ask, ask.findViewById(R.id.file));
			}
			ask.findViewById(R.id.department_no).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i * 3);// 内科, 儿科
			((TextView) ask.findViewById(R.id.content)).setText(questions[i]);
			ask.findViewById(R.id.rightBtn).performClick();
			confirmAndWaitSuccess();
		}
		assertEquals("[{\"departmentNo\":\"1\",\"img\":\"/upload/files/1.jpg\",\"parentId\":0},{\"departmentNo\":\"4\",\"parentId\":0}]",
				backend.query("SELECT department_no, img, parent_id FROM jk_consultation WHERE user_id = 3 ORDER BY id").toString());

		home.findViewById(R.id.btwodewenti).performClick();
		ActivityController<? extends Activity> listScreen = open(home);
		Activity list = listScreen.get();
		View rows = list.findViewById(R.id.listview);
		waitShown(rows, "【儿科】 孩子咳嗽");
		assertTrue(texts(rows).contains("【内科】 头痛三天\n"));
		assertTrue(texts(rows).contains("0条回复"));

		clickRow(list, "头痛三天");
		Activity detail = next(list);
		waitImage((ImageView) detail.findViewById(R.id.img));
		detail.findViewById(R.id.img).performClick();
		waitImage((ImageView) next(detail).findViewById(R.id.gestureImage));
		detail.findViewById(R.id.btcallback).performClick();
		((TextView) detail.findViewById(R.id.callbackContent)).setText("多喝水，注意休息");
		detail.findViewById(R.id.send).performClick();
		waitShown(detail.findViewById(R.id.listview), "多喝水，注意休息");
		assertEquals("1条回复", ((TextView) detail.findViewById(R.id.replyCount)).getText().toString());
		assertEquals(1, backend.query("SELECT id FROM jk_consultation WHERE parent_id = 1").size());

		listScreen.pause().stop().restart().start().resume();
		waitShown(rows, "1条回复");
	}

	@Test
	public void questionFromADoctorsDetailIsAddressedToThatDoctor() throws Exception {
		login(startApp(), "13800000003", "123456");
		Activity doctors = Robolectric.buildActivity(GoodDaoctorListActivity.class).setup().get();
		waitShown(doctors.findViewById(R.id.listview), "李医生");
		clickRow(doctors, "李医生");
		Activity doctor = next(doctors);
		doctor.findViewById(R.id.zixun).performClick();
		Activity ask = next(doctor);
		ask.findViewById(R.id.department_no).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((TextView) ask.findViewById(R.id.content)).setText("心慌");
		ask.findViewById(R.id.rightBtn).performClick();
		confirmAndWaitSuccess();
		assertEquals("[{\"doctorId\":2}]", backend.query("SELECT doctor_id FROM jk_consultation").toString());
	}
}

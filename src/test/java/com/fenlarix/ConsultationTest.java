/*
 * Tests online consultation. It covers asking a question with a department and a photo, and
 * listing one's own questions with their reply counts. It also covers opening a question to view
 * its image full size and reply to it, and asking a specific doctor from that doctor's page. The
 * file also holds the package-level helpers the other screen tests import: open, clickRow,
 * waitShown, waitImage, confirmAndWaitSuccess and submitOffline. These helpers drive the UI
 * through Robolectric shadows and poll with waitUntil, so they expect a screen that is already set
 * up.
 */
package com.fenlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlarix.common.entity.JkCareRelation;
import com.fenlarix.implement.plate.good.docandhospital.activity.GoodDaoctorListActivity;
import com.fenlarix.implement.plate.recodetable.adapter.DoctorAdapter;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 在线咨询、我的问题、问题详细与回复 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConsultationTest extends AppTest {

	/** 建立并显示 from 最近启动的界面，返回其控制器 */
	static ActivityController<? extends Activity> open(Activity from) throws Exception {
		// getNextStartedActivity removes the recorded intent, so a second call would see the next
		// launch or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class is loaded from the intent's component name and the intent is passed on, so the
		// new screen gets the same extras as a real launch. setup runs the screen through create,
		// start and resume.
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	/** 列表里点击显示着 text 的一行 */
	static void clickRow(Activity screen, String text) {
		// Only rows currently laid out as children are searched. A row that is not laid out is not
		// found, and the call fails with an AssertionError.
		ListView listView = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
		for (int i = 0; i < listView.getChildCount(); i++) {
			View row = listView.getChildAt(i);
			if (texts(row).contains(text)) {
				// The position comes from the row view itself; 0 is passed as the id.
				listView.performItemClick(row, listView.getPositionForView(row), 0);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** 等到 view 里显示 text */
	static void waitShown(final View view, final String text) throws Exception {
		// Passes as soon as texts(view) contains text anywhere.
		waitUntil(text, () -> texts(view).contains(text));
	}

	/** 等到图片框显示出图片 */
	static void waitImage(final ImageView view) throws Exception {
		// A BitmapDrawable means a loaded bitmap has replaced whatever drawable the view held
		// before.
		waitUntil("image", () -> view.getDrawable() instanceof BitmapDrawable);
	}

	/** 在确认框点确认，等到提交成功的提示 */
	static void confirmAndWaitSuccess() throws Exception {
		clickInDialog("确认");
		// Any dialog text containing 成功 passes, as read through dialogText().
		waitUntil("success alert", () -> dialogText().contains("成功"));
	}

	/** 断网时提交并确认，等到失败提示，然后恢复联网 */
	static void submitOffline(Activity form) throws Exception {
		ConnectivityManager manager = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored afterwards. Setting null makes
		// the app see no active network.
		NetworkInfo online = manager.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(manager);
		network.setActiveNetworkInfo(null);
		form.findViewById(R.id.rightBtn).performClick();
		clickInDialog("确认");
		// 无网络提示框随后弹出，失败提示不一定是最后一个对话框
		final Dialog[] alert = new Dialog[1];
		// alert is a one-element array because the lambda cannot assign a local variable. The last
		// matching showing dialog wins.
		waitUntil("failure alert", () -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d.isShowing() && texts(d.getWindow().getDecorView()).contains("操作失败"))
					alert[0] = d;
			return alert[0] != null;
		});
		// Waits for the failure alert to close by itself before dismissing the other dialog.
		waitUntil("failure alert closed", () -> !alert[0].isShowing());
		ShadowDialog.getLatestDialog().dismiss();// 关掉无网络提示
		// Afterwards the form is still open and back online, so the caller can submit it again.
		network.setActiveNetworkInfo(online);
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
				// Submitting the empty form must only show a toast and insert no row.
				ask.findViewById(R.id.rightBtn).performClick();
				assertEquals("您有未输入的信息", ShadowToast.getTextOfLatestToast());
				assertEquals(0, backend.query("SELECT id FROM jk_consultation").size());
				pickPhoto(ask, ask.findViewById(R.id.file));
			}
			ask.findViewById(R.id.department_no).performClick();
			// Item 0 and item 3 are stored as department numbers 1 and 4, as the query below
			// expects.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i * 3);// 内科, 儿科
			((TextView) ask.findViewById(R.id.content)).setText(questions[i]);
			ask.findViewById(R.id.rightBtn).performClick();
			confirmAndWaitSuccess();
		}
		// Only the first question, asked after the photo pick, has img. Both questions are
		// top-level with parent_id 0.
		assertEquals("[{\"departmentNo\":\"1\",\"img\":\"/upload/files/1.jpg\",\"parentId\":0},{\"departmentNo\":\"4\",\"parentId\":0}]",
				backend.query("SELECT department_no, img, parent_id FROM jk_consultation WHERE user_id = 3 ORDER BY id").toString());

		home.findViewById(R.id.btwodewenti).performClick();
		ActivityController<? extends Activity> listScreen = open(home);
		Activity list = listScreen.get();
		View rows = list.findViewById(R.id.listview);
		waitShown(rows, "【儿科】 孩子咳嗽");
		assertTrue(texts(rows).contains("【内科】 头痛三天\n"));
		// Neither question has a reply yet.
		assertTrue(texts(rows).contains("0条回复"));

		clickRow(list, "头痛三天");
		Activity detail = next(list);
		waitImage((ImageView) detail.findViewById(R.id.img));
		detail.findViewById(R.id.img).performClick();
		// Tapping the image opens the full-size screen, which must load the same picture.
		waitImage((ImageView) next(detail).findViewById(R.id.gestureImage));
		// 医生列表复用一行：没有头像的医生显示默认头像，不留上一位的照片
		JkCareRelation withPhoto = new JkCareRelation();
		withPhoto.setHeadImg("/upload/files/1.jpg");
		// The first doctor has a head image and the second has none, so reusing one row view can
		// be checked.
		DoctorAdapter doctors = new DoctorAdapter(detail, Arrays.asList(withPhoto, new JkCareRelation()));
		View row = doctors.getView(0, null, null);
		final ImageView photo = (ImageView) row.findViewById(R.id.doctorImg);
		// Waits until the downloaded photo replaces the default face in the new row.
		waitUntil("photo", () -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.default_face_doctor);
		// Passing row as convertView binds the second doctor into the same view, so its ImageView
		// must go back to the default face.
		doctors.getView(1, row, null);
		assertEquals(R.drawable.default_face_doctor, shadowOf(photo.getDrawable()).getCreatedFromResId());
		detail.findViewById(R.id.btcallback).performClick();
		((TextView) detail.findViewById(R.id.callbackContent)).setText("多喝水，注意休息");
		detail.findViewById(R.id.send).performClick();
		waitShown(detail.findViewById(R.id.listview), "多喝水，注意休息");
		assertEquals("1条回复", ((TextView) detail.findViewById(R.id.replyCount)).getText().toString());
		// The reply is a jk_consultation row whose parent_id is the question's id, which is 1
		// here.
		assertEquals(1, backend.query("SELECT id FROM jk_consultation WHERE parent_id = 1").size());

		// Resuming the kept list controller must show the new reply count.
		listScreen.pause().stop().restart().start().resume();
		waitShown(rows, "1条回复");
	}

	@Test
	public void questionFromADoctorsDetailIsAddressedToThatDoctor() throws Exception {
		login(startApp(), "13800000003", "123456");
		Activity doctors = Robolectric.buildActivity(GoodDaoctorListActivity.class).setup().get();
		// Waits for the doctor list to load before searching its rows.
		waitShown(doctors.findViewById(R.id.listview), "李医生");
		clickRow(doctors, "李医生");
		Activity doctor = next(doctors);
		doctor.findViewById(R.id.zixun).performClick();
		Activity ask = next(doctor);
		ask.findViewById(R.id.department_no).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((TextView) ask.findViewById(R.id.content)).setText("心慌");
		// One submission fails offline first, and the assertion below shows that it left no row.
		submitOffline(ask);
		ask.findViewById(R.id.rightBtn).performClick();
		confirmAndWaitSuccess();
		// Exactly one row exists, and it carries the chosen doctor's id.
		assertEquals("[{\"doctorId\":2}]", backend.query("SELECT doctor_id FROM jk_consultation").toString());
	}
}

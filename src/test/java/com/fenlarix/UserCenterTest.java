/*
 * Drives the 我 tab screens through the real activities under Robolectric and checks what reaches
 * the backend database. The screens covered are feedback, profile editing, password change, and
 * health-warning thresholds with upload settings. Each static helper performs one UI step and then
 * idles the main looper, so the dialog or page it opens exists before the next step reads it.
 * Every test logs in as 13800000003 / 123456, whose rows the queries select as id 3, acts through
 * the UI, and reads the stored rows back with backend.query. Two tests then clear the cached user
 * info and start the app again, checking what is shown or decided from saved data alone.
 */
package com.fenlarix;

import org.robolectric.RuntimeEnvironment;
import android.location.LocationManager;
import android.location.Location;
import android.content.Context;
import static com.fenlarix.ConsultationTest.confirmAndWaitSuccess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.UIWheelView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

/** 意见反馈，个人信息与修改密码，健康预警与上传设置 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserCenterTest extends AppTest {

	/**
	 * Clicks entry which (zero-based) of the newest AlertDialog's list. Idling the main looper
	 * afterwards runs the work the click posted, so a follow-up dialog, such as the next level of
	 * the area picker, is already the latest one when the caller continues.
	 */
	static void pickItem(int which) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 我 tab 的一项 */
	static Activity mine(Activity home, int id) {
		// The row ids are only found once the 我 tab has been shown, so a null lookup means the tab
		// must be opened first. Later calls, like the second mine(home, …) in the password test,
		// skip this click.
		if (home.findViewById(id) == null) {
			home.findViewById(R.id.common_per_text).performClick();
		}
		home.findViewById(id).performClick();
		// The page the row opened is handed back through next(home), so callers work on that
		// activity rather than on home.
		return next(home);
	}

	/** 等到提示框自己消失 */
	static void waitAlertGone() throws Exception {
		// Nothing is dismissed here; it polls until dialogText() is empty, so the next refusal
		// message cannot be confused with the previous one.
		waitUntil("alert gone", () -> dialogText().isEmpty());
	}

	/** 在地区选择里依次选省、市、区县，再填详细地址 */
	static void pickArea(TextView area, int province, int city, int county, String street) {
		// Order matters: each pickItem answers whatever dialog is latest, so the province, city
		// and county lists must be answered in turn. For example, indexes 0, 0, 1 with 长安街1号 show
		// 北京市北京市西城区长安街1号 after restart, and indexes 1, 0, 0 give 上海市上海市黄浦区.
		area.performClick();
		pickItem(province);
		pickItem(city);
		pickItem(county);
		// The last dialog's custom view is the EditText for the street, and its positive button
		// saves the whole choice.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(street);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void feedbackSentAndEmptyRefused() throws Exception {
		Activity home = login(startApp(), "13800000003", "123456");
		Activity feedback = mine(home, R.id.myFeedBack);
		// Sending with an empty content box must be refused with 您未输入任何信息.
		feedback.findViewById(R.id.rightBtn).performClick();
		assertTrue(dialogText().contains("您未输入任何信息"));
		waitAlertGone();
		type(feedback, R.id.content, "希望增加夜间模式");
		feedback.findViewById(R.id.rightBtn).performClick();
		confirmAndWaitSuccess();
		// The query has no filter, so exactly one row in jk_feedback also shows that the refused
		// empty attempt stored nothing.
		assertEquals("[{\"userId\":3,\"content\":\"希望增加夜间模式\"}]",
				backend.query("SELECT user_id, content FROM jk_feedback").toString());
	}

	@Test
	public void profileEditedWithAreasAndPhotoShownAfterRestart() throws Exception {
		Activity home = login(startApp(), "13800000003", "123456");
		Activity info = mine(home, R.id.userPanel);
		// Before any edit, the live area shows the seeded address of user 3.
		assertEquals("山东省烟台市芝罘区环山路1号", text(info, R.id.liveArea));
		type(info, R.id.name, "王芳芳");
		info.findViewById(R.id.sex).performClick();
		// Item 1 of the sex list is stored as 1 and shown as 男.
		pickItem(1);
		info.findViewById(R.id.blood).performClick();
		// Item 3 of the blood list is stored as O and shown as O型 after restart.
		pickItem(3);
		info.findViewById(R.id.birthdays).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based in both DatePicker and GregorianCalendar, so (1985, 2, 15) is 15
		// March. It is shown as 1985-03-15 and stored as that local midnight in milliseconds,
		// which is why the expected value below is built with GregorianCalendar.
		picker.updateDate(1985, 2, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		type(info, R.id.email, "wf@example.com");
		type(info, R.id.homeTel, "0535-6600001");
		pickArea((TextView) info.findViewById(R.id.bornArea), 0, 0, 1, "长安街1号");
		pickArea((TextView) info.findViewById(R.id.liveArea), 1, 0, 0, "幸福路2号");
		pickPhoto(info, info.findViewById(R.id.headImg));
		ConsultationTest.submitOffline(info);
		info.findViewById(R.id.rightBtn).performClick();
		confirmAndWaitSuccess();
		// headImg is /upload/files/1.jpg because the upload endpoint names files by the next
		// upload_file id plus the lowercased extension, and no upload_file row exists yet. Email
		// is not among these columns; it is checked only on screen after the restart.
		assertEquals("[{\"name\":\"王芳芳\",\"sex\":1,\"blood\":\"O\",\"birthdays\":" + new GregorianCalendar(1985, 2, 15).getTimeInMillis()
				+ ",\"homeTel\":\"0535-6600001\",\"headImg\":\"/upload/files/1.jpg\",\"bornCity\":\"北京市\",\"bornAddress\":\"长安街1号\",\"liveCity\":\"上海市\",\"liveArea\":\"黄浦区\"}]",
				backend.query("SELECT name, sex, blood, birthdays, home_tel, head_img, born_city, born_address, live_city, live_area"
						+ " FROM common_user WHERE id = 3").toString());

		UserContants.setUserInfo(null);// 重新启动应用
		// again is final because the polling lambda below reads it.
		final Activity again = mine(startApp(), R.id.userPanel);
		assertEquals("王芳芳|男|O型|1985-03-15|wf@example.com|0535-6600001|北京市北京市西城区长安街1号|上海市上海市黄浦区幸福路2号",
				text(again, R.id.name) + "|" + text(again, R.id.sex) + "|" + text(again, R.id.blood) + "|" + text(again, R.id.birthdays) + "|"
						+ text(again, R.id.email) + "|" + text(again, R.id.homeTel) + "|" + text(again, R.id.bornArea) + "|" + text(again, R.id.liveArea));
		// The photo arrives later, so this polls. Only a BitmapDrawable whose bitmap is exactly 40
		// px wide passes, not just any drawable.
		waitUntil("head photo", () -> ((ImageView) again.findViewById(R.id.headImg)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) again.findViewById(R.id.headImg)).getDrawable()).getBitmap().getWidth() == 40);
	}

	@Test
	public void passwordChangeRefusesWrongOldOrMismatchAndNewOneLogsIn() throws Exception {
		Activity home = login(startApp(), "13800000003", "123456");
		Activity pass = mine(home, R.id.changePass);
		// The old password is wrong while the two new ones match, so only the old-password check
		// can refuse this attempt.
		type(pass, R.id.oldPassword, "654321");
		type(pass, R.id.newPassword, "abc123");
		type(pass, R.id.confirmPassword, "abc123");
		pass.findViewById(R.id.rightBtn).performClick();
		assertTrue(dialogText().contains("原密码不正确"));
		waitAlertGone();
		type(pass, R.id.oldPassword, "123456");
		// Now the old password is right and only the confirmation differs (abc124 against abc123),
		// so the mismatch rule alone must refuse it.
		type(pass, R.id.confirmPassword, "abc124");
		pass.findViewById(R.id.rightBtn).performClick();
		assertTrue(dialogText().contains("两次输入的新密码不一致"));
		waitAlertGone();
		// Neither refusal may change the stored password. It is read AS pw because backend rows
		// leave out any column labeled password.
		assertEquals("[{\"pw\":\"123456\"}]", backend.query("SELECT password AS pw FROM common_user WHERE id = 3").toString());
		type(pass, R.id.confirmPassword, "abc123");
		pass.findViewById(R.id.rightBtn).performClick();
		// The success message comes after the server answers, so poll instead of asserting at
		// once.
		waitUntil("changed", () -> dialogText().contains("密码修改成功"));
		assertEquals("[{\"pw\":\"abc123\"}]", backend.query("SELECT password AS pw FROM common_user WHERE id = 3").toString());

		Activity login = mine(home, R.id.changeLogin);
		type(login, R.id.usern, "13800000003");
		// The old password 123456 must now be refused.
		type(login, R.id.password, "123456");
		login.findViewById(R.id.loginBtn).performClick();
		waitUntil("refused", () -> dialogText().contains("用户名或密码错误"));
		waitAlertGone();
		// Logging in with the new password abc123 must land on HomeActivity.
		assertEquals("HomeActivity", login(login, "13800000003", "abc123").getClass().getSimpleName());
	}

	/** 转动滚轮到各项，保存，看到“修改成功”并回到上一页 */
	static void setWheels(Activity settings, int row, int[] wheels, int[] items) {
		settings.findViewById(row).performClick();
		Activity page = next(settings);
		for (int i = 0; i < wheels.length; i++) {
			((UIWheelView) page.findViewById(wheels[i])).setCurrentItem(items[i]);
		}
		page.findViewById(R.id.rightBtn).performClick();
		// Saving shows the 修改成功 toast and finishes the page, so settings is on top again for the
		// next row.
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
	}

	@Test
	public void thresholdsSavedSyncedAndUsedByVerdictsAndUploadSettingsSubmitted() throws Exception {
		// A GPS fix at 37.53, 121.39 is given to the LocationManager before the app starts, so
		// once position upload is on there is a location to register.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.53);
		here.setLongitude(121.39);
		shadowOf(lm).simulateLocation(here);
		Activity home = login(startApp(), "13800000003", "123456");
		Activity upload = mine(home, R.id.myPrivate);
		// These three switches end up stored as is_dataup, is_note and locus_dataup = 1.
		upload.findViewById(R.id.dataUpload).performClick();
		upload.findViewById(R.id.noteRemind).performClick();
		upload.findViewById(R.id.locusUpload).performClick();
		upload.findViewById(R.id.upTime).performClick();
		pickItem(2);// 30分钟
		upload.findViewById(R.id.rightBtn).performClick();
		confirmAndWaitSuccess();
		assertEquals("[{\"isDataup\":1,\"isNote\":1,\"locusDataup\":1,\"upTime\":30}]",
				backend.query("SELECT is_dataup, is_note, locus_dataup, up_time FROM common_user WHERE id = 3").toString());

		home.findViewById(R.id.common_logo_text).performClick();
		home.findViewById(R.id.Imgjiankangyujing).performClick();
		Activity settings = next(home);
		// The wheel indexes equal the values here: 150 and 65 are stored as pcp_max 150 and
		// pdp_min 65.
		setWheels(settings, R.id.bpSetting, new int[] { R.id.pcpMax, R.id.pcpMin, R.id.pdpMax, R.id.pdpMin }, new int[] { 150, 100, 95, 65 });
		int[] decimals = { R.id.gluMaxInt, R.id.gluMaxDecimal, R.id.gluMinInt, R.id.gluMinDecimal };
		// Each decimal limit is an integer wheel plus a tenths wheel: 7 and 2 give glu_max 7.2,
		// and 4 and 1 give glu_min 4.1. The same ids on the temperature page turn 37, 3, 36, 0
		// into 37.3 and 36.0.
		setWheels(settings, R.id.gluSetting, decimals, new int[] { 7, 2, 4, 1 });
		setWheels(settings, R.id.earSetting, decimals, new int[] { 37, 3, 36, 0 });
		settings.findViewById(R.id.uploadDataBtn).performClick();
		confirmAndWaitSuccess();
		assertEquals("[{\"pcpMax\":150,\"pdpMin\":65,\"gluMax\":7.2,\"gluMin\":4.1,\"earMax\":37.3,\"earMin\":36.0}]",
				backend.query("SELECT pcp_max, pdp_min, glu_max, glu_min, ear_max, ear_min FROM common_user WHERE id = 3").toString());

		// 轨迹上传已打开：一键同步后开始登记当前位置
		waitUntil("position registered", () -> backend.query("SELECT id FROM jk_locus WHERE user_id = 3").size() > 0);

		UserContants.setUserInfo(null);// 重新启动应用：判定用本地保存的设定
		home = startApp();
		// After the simulated restart the user is still known with password 123456, so the
		// verdicts below run on what the app saved.
		assertEquals("123456", UserContants.getUserInfo(home).getLoginPassword());
		// Each verdict compares a reading with the saved limits. Systolic 145 ≤ 150 gives 正常 and
		// 155 > 150 gives 偏高. Glucose 7.0 lies within 4.1–7.2, so 正常. Temperature 37.5 exceeds
		// 37.3, so 偏高.
		assertEquals("正常|偏高|正常|偏高", JEREHHealthyAnalysisTools.analysisBpBySetting(home, 145, 80).getMeaage() + "|"
				+ JEREHHealthyAnalysisTools.analysisBpBySetting(home, 155, 80).getMeaage() + "|"
				+ JEREHHealthyAnalysisTools.analysisGluBySetting(home, 7.0).getMeaage() + "|"
				+ JEREHHealthyAnalysisTools.analysisEarBySetting(home, 37.5).getMeaage());
	}
}

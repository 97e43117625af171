/*
 * Drives the medical-case and medication screens end to end through Robolectric. Each test logs in
 * as user 3 and adds two records through the form. The first record gets photos. The second is
 * saved only after one submission fails offline. The test then checks the rows in the backend and
 * in the list, edits one record, and reopens a record to see its image. After every save, the kept
 * list controller is cycled through pause, stop, restart, start and resume so the list screen
 * reloads. Helpers for opening screens, clicking rows, waiting and offline submission come from
 * ConsultationTest.
 */
package com.fenlarix;

import static com.fenlarix.ConsultationTest.clickRow;
import static com.fenlarix.ConsultationTest.confirmAndWaitSuccess;
import static com.fenlarix.ConsultationTest.open;
import static com.fenlarix.ConsultationTest.submitOffline;
import static com.fenlarix.ConsultationTest.waitImage;
import static com.fenlarix.ConsultationTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlarix.implement.plate.recodetable.activty.DrugRecodeTableListActivity;
import com.fenlarix.jkyz4.main.R;

import org.junit.Test;

import java.sql.Timestamp;
import java.util.GregorianCalendar;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 我的病历，用药记录 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CaseDrugTest extends AppTest {

	@Test
	public void caseRecordsAddedWithPhotosListedEditedAndShownFullSize() throws Exception {
		Activity home = login(startApp(), "13800000003", "123456");
		home.findViewById(R.id.common_per_text).performClick();
		home.findViewById(R.id.myCase).performClick();
		// open builds the list from the intent the home screen just started and returns its
		// controller. The controller is kept so the list's lifecycle can be cycled later; next()
		// would give only the activity.
		ActivityController<? extends Activity> listScreen = open(home);
		Activity list = listScreen.get();
		String[] results = { "血压偏高", "血糖正常" };
		for (int i = 0; i < 2; i++) {
			list.findViewById(R.id.rightBtn).performClick();
			Activity form = next(list);
			form.findViewById(R.id.caseDate).performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// Calendar months are zero-based, so month 4 is the fifth month. Day 10 + i gives the
			// first record the earlier day and the second record the following day.
			picker.updateDate(2024, 4, 10 + i);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling the main looper lets the date chosen in the dialog reach the caseDate field
			// before typing continues.
			shadowOf(Looper.getMainLooper()).idle();
			type(form, R.id.resultContent, results[i]);
			type(form, R.id.prescriptionContent, "处方" + i);
			if (i == 0) {
				pickPhoto(form, form.findViewById(R.id.resultImg));
				pickPhoto(form, form.findViewById(R.id.prescriptionImg));
			} else {
				// The second record is first submitted with no network. submitOffline restores the
				// network, and the click below submits the same form again.
				submitOffline(form);
			}
			form.findViewById(R.id.rightBtn).performClick();
			confirmAndWaitSuccess();
			// Cycling the kept controller re-runs onResume on the list, which is how the newly
			// saved row is expected to appear.
			listScreen.pause().stop().restart().start().resume();
		}
		// Photos are numbered in upload order, so the two picks on the first record become 1.jpg
		// and 2.jpg. The second record has neither column set, which prints as an empty object.
		assertEquals("[{\"resultImg\":\"/upload/files/1.jpg\",\"prescriptionImg\":\"/upload/files/2.jpg\"},{}]",
				backend.query("SELECT result_img, prescription_img FROM jk_case WHERE user_id = 3 ORDER BY id").toString());
		View rows = list.findViewById(R.id.listview);
		waitShown(rows, "血糖正常");
		// The expected text is built the same way the dates are expected to appear, as
		// Timestamp.toLocaleString of midnight that day, rather than hard-coded.
		String dateOfFirst = new Timestamp(new GregorianCalendar(2024, 4, 10).getTimeInMillis()).toLocaleString();
		String dateOfSecond = new Timestamp(new GregorianCalendar(2024, 4, 11).getTimeInMillis()).toLocaleString();
		// Rows run newest date first: the second record's result and date come before the first
		// record's.
		assertTrue(texts(rows).contains("血糖正常\n" + dateOfSecond + "\n血压偏高\n" + dateOfFirst + "\n"));

		clickRow(list, "血压偏高");
		Activity form = next(list);
		// The edit form shows the stored date as year-month-day, with zero-based month 4 appearing
		// as 05.
		assertEquals("2024-05-10", ((TextView) form.findViewById(R.id.caseDate)).getText().toString());
		type(form, R.id.resultContent, "血压已正常");
		form.findViewById(R.id.rightBtn).performClick();
		confirmAndWaitSuccess();
		listScreen.pause().stop().restart().start().resume();
		waitShown(rows, "血压已正常");
		// There are still two rows, because saving an opened record updates it instead of
		// inserting a new one.
		assertEquals(2, backend.query("SELECT id FROM jk_case").size());

		clickRow(list, "血压已正常");
		form = next(list);
		// Waiting for the prescription image shows the form has loaded the saved images before the
		// result image is tapped.
		waitImage((ImageView) form.findViewById(R.id.prescriptionImg));
		form.findViewById(R.id.resultImg).performClick();
		Activity image = next(form);
		// The full-size screen receives the stored relative path in the "url" extra.
		assertEquals("/upload/files/1.jpg", image.getIntent().getStringExtra("url"));
		waitImage((ImageView) image.findViewById(R.id.gestureImage));
	}

	@Test
	public void drugRecordsAddedWithPhotoListedAndEdited() throws Exception {
		login(startApp(), "13800000003", "123456");
		// The medication list is started directly after login rather than reached from the home
		// screen.
		ActivityController<DrugRecodeTableListActivity> listScreen = Robolectric.buildActivity(DrugRecodeTableListActivity.class).setup();
		Activity list = listScreen.get();
		String[] names = { "阿司匹林", "二甲双胍" };
		for (int i = 0; i < 2; i++) {
			list.findViewById(R.id.rightBtn).performClick();
			Activity form = next(list);
			type(form, R.id.name, names[i]);
			// The doses become 每次1片 and 每次2片, which appear in the list rows below.
			type(form, R.id.number, "每次" + (i + 1) + "片");
			type(form, R.id.hour, "8");
			type(form, R.id.minute, "30");
			if (i == 0) {
				pickPhoto(form, form.findViewById(R.id.drugImg));
			} else {
				submitOffline(form);
			}
			form.findViewById(R.id.rightBtn).performClick();
			confirmAndWaitSuccess();
			listScreen.pause().stop().restart().start().resume();
		}
		View screen = list.getWindow().getDecorView();
		// Each row joins name, dose and hour:minute with spaces, so the typed "8" and "30" appear
		// as 8:30.
		waitShown(screen, "二甲双胍 每次2片 8:30");
		assertTrue(texts(screen).contains("阿司匹林 每次1片 8:30"));
		// The whole decor view is searched, so any consultation-menu text still on screen makes
		// this fail.
		assertFalse("the consultation menu is not part of the drug list", texts(screen).contains("在线咨询"));

		clickRow(list, "二甲双胍");
		Activity form = next(list);
		assertEquals("每次2片", ((TextView) form.findViewById(R.id.number)).getText().toString());
		type(form, R.id.number, "每次半片");
		form.findViewById(R.id.rightBtn).performClick();
		confirmAndWaitSuccess();
		listScreen.pause().stop().restart().start().resume();
		waitShown(screen, "二甲双胍 每次半片 8:30");
		// Only the first record has drug_img. The edited second record keeps its name and no
		// image, and there are still only two rows.
		assertEquals("[{\"name\":\"阿司匹林\",\"drugImg\":\"/upload/files/1.jpg\"},{\"name\":\"二甲双胍\"}]",
				backend.query("SELECT name, drug_img FROM jk_drug WHERE user_id = 3 ORDER BY id").toString());

		clickRow(list, "阿司匹林");
		// Opening the first record must load its saved photo into drugImg.
		waitImage((ImageView) next(list).findViewById(R.id.drugImg));
	}
}

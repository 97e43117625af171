/*
 * Picks one of two page kinds from the "type" extra and shows its view, so exactly one of bpPage
 * and oldPage is set; both onCreate and jumpToActivity branch on whether bpPage is null. The
 * glucose and ear pages share the HealthyMeasureOldPage type, so one field serves both, and their
 * second constructor argument (2 or 3) follows the type number. onCreate starts the scan only
 * after the view is set, and jumpToActivity stops the scan and closes the page's bluetoothService
 * before finishing.
 */
package com.fenlarix.implement.plate.measure.activity;

import android.os.Bundle;

import com.fenlarix.implement.plate.measure.page.HealthyBpMeasurePage;
import com.fenlarix.implement.plate.measure.page.HealthyEarMeasurePage;
import com.fenlarix.implement.plate.measure.page.HealthyGluMeasurePage;
import com.fenlarix.implement.plate.measure.page.HealthyMeasureOldPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.tools.JEREHCommNumTools;

/**
 * 健康测量 (BLE): the page follows the "type" extra, 1 血压计, 2 血糖仪, anything else or none
 * 耳温计.
 */
public class MeasureEarActivity extends JEREHBaseActivity {

	/**
	 * Set only when type is 1; otherwise it stays null and oldPage holds the page.
	 */
	private HealthyBpMeasurePage bpPage;
	private HealthyMeasureOldPage oldPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int type = JEREHCommNumTools.getFormatInt(this.getIntent().getSerializableExtra("type"));
		if (type == 1) {
			bpPage = new HealthyBpMeasurePage(this, 1);
			setContentView(bpPage.getView());
		} else {
			// Type 2 gives the glucose page; any other value, e.g. 0 or 5, gives the ear page
			// built with 3.
			oldPage = type == 2 ? new HealthyGluMeasurePage(this, 2) : new HealthyEarMeasurePage(this, 3);
			setContentView(oldPage.getView());
		}
		// The page connects to the first device the scan finds. Without Bluetooth the page has
		// already finished this screen.
		if (!isFinishing()) {
			if (bpPage != null) {
				bpPage.scanLeDevice(true);
			} else {
				oldPage.scanLeDevice(true);
			}
		}
	}

	@Override
	public void jumpToActivity() {
		// Scanning and the connection end with the screen.
		if (bpPage != null) {
			bpPage.scanLeDevice(false);
			bpPage.bluetoothService.close();
		} else {
			oldPage.scanLeDevice(false);
			oldPage.bluetoothService.close();
		}
		this.finish();
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}

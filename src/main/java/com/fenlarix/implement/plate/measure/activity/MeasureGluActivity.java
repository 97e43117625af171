package com.fenlarix.implement.plate.measure.activity;

import android.os.Bundle;

import com.fenlarix.implement.plate.measure.page.HealthyGluMeasurePage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.tools.JEREHCommNumTools;

/**
 * 健康测量 - 血糖仪 (BLE). The "type" extra is handed to the page.
 */
public class MeasureGluActivity extends JEREHBaseActivity {

	private HealthyGluMeasurePage gluPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int type = JEREHCommNumTools.getFormatInt(this.getIntent().getSerializableExtra("type"));
		gluPage = new HealthyGluMeasurePage(this, type);
		setContentView(gluPage.getView());
		// The page connects to the first meter the scan finds. Without Bluetooth the page has
		// already finished this screen.
		if (!isFinishing()) {
			gluPage.scanLeDevice(true);
		}
	}

	@Override
	public void jumpToActivity() {
		// Scanning and the connection end with the screen.
		gluPage.scanLeDevice(false);
		gluPage.bluetoothService.close();
		this.finish();
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}

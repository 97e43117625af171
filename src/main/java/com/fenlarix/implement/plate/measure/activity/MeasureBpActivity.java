package com.fenlarix.implement.plate.measure.activity;

import android.os.Bundle;

import com.fenlarix.implement.plate.measure.page.HealthyBpMeasurePage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.tools.JEREHCommNumTools;

/**
 * 健康测量 - 血压计 (BLE). The "type" extra is handed to the page.
 */
public class MeasureBpActivity extends JEREHBaseActivity {

	private HealthyBpMeasurePage bpPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int type = JEREHCommNumTools.getFormatInt(this.getIntent().getSerializableExtra("type"));
		bpPage = new HealthyBpMeasurePage(this, type);
		setContentView(bpPage.getView());
		// The page connects to the first blood pressure meter the scan finds. Without Bluetooth
		// the page has already finished this screen.
		if (!isFinishing()) {
			bpPage.scanLeDevice(true);
		}
	}

	@Override
	public void jumpToActivity() {
		// Scanning and the connection end with the screen.
		bpPage.scanLeDevice(false);
		bpPage.bluetoothService.close();
		this.finish();
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}

package com.fenlarix.implement.plate.locus.activity;

import android.os.Bundle;

import com.fenlarix.common.entity.JkFamily;
import com.fenlarix.common.entity.JkLocus;
import com.fenlarix.implement.plate.locus.page.LocusMainPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseMapActivity;
import com.fenlarix.platform.service.LocationService;

import java.util.ArrayList;

/**
 * 行动轨迹: the day's positions as map markers, of a family member ("jkFamliy" extra) or, without
 * the extra, of the logged-in user.
 */
public class MarkerActivity extends JEREHBaseMapActivity {
	private LocusMainPage locusMainPage;
	private JkFamily jkFamily;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		jkFamily = (JkFamily) getIntent().getSerializableExtra("jkFamliy");
		// The device position is both the own location and the map centre.
		locusMainPage = new LocusMainPage(this, new ArrayList<JkLocus>(), LocationService.getBaiduLocationGPS(this),
				LocationService.getBaiduLocationGPS(this), jkFamily);
		locusMainPage.loadData();
		this.setContentView(locusMainPage.getView());
	}

	@Override
	public void jumpToActivity() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}

/*
 * Opens the movement-track map screen. It reads an optional family member from the launching
 * intent, builds a LocusMainPage centred on the current Baidu GPS location, starts its data load
 * and shows its view. Leaving the screen finishes the activity with a right-slide animation.
 */
package com.fenlarix.implement.plate.locus.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenlarix.common.entity.JkFamily;
import com.fenlarix.common.entity.JkLocus;
import com.fenlarix.implement.plate.locus.page.LocusMainPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseMapActivity;
import com.fenlarix.platform.service.LocationService;

import java.util.ArrayList;

/**
 * 行动轨迹
 */
public class LocusListActivity extends JEREHBaseMapActivity{
	private LocusMainPage locusMainPage;
	private JkFamily jkFamily;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// May be null when the intent has no such extra, and LocusMainPage then shows the
		// logged-in user's own track.
		jkFamily = (JkFamily) intent.getSerializableExtra("jkFamliy");
		// The same GPS lookup is passed twice, once as the user's location and once as the
		// map-centre location.
		locusMainPage = new LocusMainPage(this, new ArrayList<JkLocus>(),LocationService.getBaiduLocationGPS(this), LocationService.getBaiduLocationGPS(this), jkFamily);
		locusMainPage.loadData();
		this.setContentView(locusMainPage.getView());
	}

	@Override
	public void jumpToActivity() {
		finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		
	}

}

/*
 * Detail screen for one JkBong record passed as the serializable extra "jkbong"; the page built
 * from it supplies the content view, and jumpToActivity closes with a slide-right animation.
 */
package com.fenlarix.implement.plate.healthy.activity;

import android.os.Bundle;

import com.fenlarix.common.entity.JkBong;
import com.fenlarix.implement.plate.healthy.page.HealthyBongDetailPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

public class HealthyBongDatailActivity extends JEREHBaseActivity {
	private  HealthyBongDetailPage  bongDetailPage;
	private  JkBong  jkbong;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives null, which is passed on to the page unchecked.
		jkbong = (JkBong) getIntent().getSerializableExtra("jkbong");
		bongDetailPage = new HealthyBongDetailPage(this,jkbong);
		setContentView(bongDetailPage.getView());
	}
	
	@Override
	public void jumpToActivity() {
		this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

}

/*
 * Detail screen for a JkGlu read from the serializable extra "glu"; the page built from it
 * supplies the content view, and jumpToActivity closes with a slide-right animation.
 */
package com.fenlarix.implement.plate.healthy.activity;

import android.os.Bundle;

import com.fenlarix.common.entity.JkGlu;
import com.fenlarix.implement.plate.healthy.page.HealthyGluDetailPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

public class HealthyGluDatailActivity extends JEREHBaseActivity {
	private HealthyGluDetailPage gluDetailPage;
	private  JkGlu  jkGlu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives null, which reaches the page unchecked.
		jkGlu = (JkGlu) getIntent().getSerializableExtra("glu");
		gluDetailPage = new HealthyGluDetailPage(this,jkGlu);
		setContentView(gluDetailPage.getView());
	}
	
	@Override
	public void jumpToActivity() {
		this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

}

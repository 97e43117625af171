/*
 * Ear temperature detail screen: reads a JkEar from the serializable extra "ear", builds the
 * detail page from it and shows that page's view. jumpToActivity closes with a slide-right
 * animation.
 */
package com.fenlarix.implement.plate.healthy.activity;

import android.os.Bundle;

import com.fenlarix.common.entity.JkEar;
import com.fenlarix.implement.plate.healthy.page.HealthyEarDetailPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

/**
 * 功能描述:耳温详细信息
 */
public class HealthyEarDatailActivity extends JEREHBaseActivity {
   private HealthyEarDetailPage busDetailPage;
   private JkEar jkEar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives null, which reaches the page unchecked.
		jkEar = (JkEar) getIntent().getSerializableExtra("ear");
		busDetailPage = new HealthyEarDetailPage(this,jkEar);
		setContentView(busDetailPage.getView());
	}
	
	@Override
	public void jumpToActivity() {
		this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}

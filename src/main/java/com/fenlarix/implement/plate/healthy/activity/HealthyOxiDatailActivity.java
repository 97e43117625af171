/*
 * Shows one oximeter record handed in through the launching intent: the record is read on
 * creation, a detail page is built from it, and that page's view becomes the screen; leaving
 * closes the screen with a slide-right animation.
 */
package com.fenlarix.implement.plate.healthy.activity;

import android.os.Bundle;

import com.fenlarix.common.entity.JkOximeter;
import com.fenlarix.implement.plate.healthy.page.HealthyOxiDetailPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

/**
 * 功能描述:血氧详细信息
 */
public class HealthyOxiDatailActivity extends JEREHBaseActivity {
    private HealthyOxiDetailPage busDetailPage;
    private JkOximeter oxi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "oxi" extra yields null, which is passed on to the page.
		oxi = (JkOximeter) getIntent().getSerializableExtra("oxi");
		busDetailPage = new HealthyOxiDetailPage(this,oxi);
		setContentView(busDetailPage.getView());
	}
	
	@Override
	public void jumpToActivity() {
		this.finish();
		// Called right after finish so the closing uses these slide animations.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}

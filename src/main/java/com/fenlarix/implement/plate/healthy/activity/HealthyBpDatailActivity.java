/*
 * Blood pressure detail screen: reads a JkBp from the serializable extra "bp", builds the detail
 * page from it and shows that page's view. jumpToActivity closes with a slide-right animation.
 */
package com.fenlarix.implement.plate.healthy.activity;

import android.os.Bundle;

import com.fenlarix.common.entity.JkBp;
import com.fenlarix.implement.plate.healthy.page.HealthyBpDetailPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

/**
 * 功能描述:血压详细信息
 */
public class HealthyBpDatailActivity extends JEREHBaseActivity {
    private HealthyBpDetailPage busDetailPage;
    private  JkBp  jkbp;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives null, which reaches the page unchecked.
		jkbp = (JkBp) getIntent().getSerializableExtra("bp");
		busDetailPage = new HealthyBpDetailPage(this,jkbp);
		setContentView(busDetailPage.getView());
	}
	
	@Override
	public void jumpToActivity() {
		this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}

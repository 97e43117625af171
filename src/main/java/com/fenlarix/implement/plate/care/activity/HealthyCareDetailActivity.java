/*
 * Shows one care relation in detail by handing the JkCareRelation from the "care" extra to the
 * detail page, whose view becomes the content.
 */
package com.fenlarix.implement.plate.care.activity;

import android.os.Bundle;

import com.fenlarix.common.entity.JkCareRelation;
import com.fenlarix.implement.plate.care.page.HealthyCareDetailPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

public class HealthyCareDetailActivity extends JEREHBaseActivity{
	
	private HealthyCareDetailPage healthCareDetailPage;
	private JkCareRelation jkCareRelation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast expects a JkCareRelation under "care", the key the list page uses when opening
		// this activity.
		jkCareRelation = (JkCareRelation)getIntent().getSerializableExtra("care");
		healthCareDetailPage = new HealthyCareDetailPage(this,jkCareRelation);
		setContentView(healthCareDetailPage.getView());
	}
	@Override
	public void jumpToActivity() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}

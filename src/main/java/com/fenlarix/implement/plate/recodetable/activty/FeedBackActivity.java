/*
 * Places a feedback page inside the content layout of a shared activity layout, then calls
 * checkLogin. Leaving finishes the activity with a slide-right animation.
 */
package com.fenlarix.implement.plate.recodetable.activty;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.fenlarix.implement.plate.recodetable.page.FeedBackPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

public class FeedBackActivity extends JEREHBaseActivity {

	private FeedBackPage feedbackPage;
	private LinearLayout contentlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page is only constructed here, with no loadData call before its view is added.
		feedbackPage = new FeedBackPage(this, null, null);

		// This layout must contain a LinearLayout with id contentlayout, or findViewById returns
		// null and addView throws.
		setContentView(R.layout.drug_recode_table_activity);
		contentlayout = (LinearLayout) findViewById(R.id.contentlayout);
		contentlayout.addView(feedbackPage.getView());
		checkLogin();
	}

	@Override
	public void jumpToActivity() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

}

/*
 * Uses a family authorize list page as the whole screen. Leaving finishes the activity with a
 * slide-right animation.
 */
package com.fenlarix.implement.plate.recodetable.activty;

import android.os.Bundle;

import com.fenlarix.implement.plate.recodetable.page.FamilyAuthorizeNormalListPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

public class FamilyApplyActivity extends JEREHBaseActivity {

	private  FamilyAuthorizeNormalListPage applyPage;
	private int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyPage = new FamilyAuthorizeNormalListPage(FamilyApplyActivity.this);
		// The page's own view becomes the content view, so there is no shared title layout here,
		// and no loadData call is made.
		setContentView(applyPage.getView());
	}

	@Override
	public void jumpToActivity() {
		finish();
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);


	}

}

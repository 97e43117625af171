/*
 * Shows the details of one family member. The member is a JkFamily read from the launching
 * Intent's "family" extra and handed to the detail page, whose view fills the screen. Leaving
 * slides right.
 */
package com.fenlarix.implement.plate.recodetable.activty;

import android.os.Bundle;

import com.fenlarix.common.entity.JkFamily;
import com.fenlarix.implement.plate.recodetable.page.FamilyAuthorizeDetailPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

public class FamilyAuthorizeDetailActivity  extends JEREHBaseActivity {

	private FamilyAuthorizeDetailPage healthAuthorizeDetailPage;
	private JkFamily jkFamily;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must put a serializable JkFamily under the exact key "family". A missing
		// extra gives null, which is passed to the page unchanged.
		jkFamily=(JkFamily) getIntent().getSerializableExtra("family");
		healthAuthorizeDetailPage = new FamilyAuthorizeDetailPage(this,jkFamily);
		setContentView(healthAuthorizeDetailPage.getView());
	}

	@Override
	public void jumpToActivity() {
		finish();
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
	}

}

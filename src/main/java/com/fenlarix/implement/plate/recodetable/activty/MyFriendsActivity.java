/*
 * Builds a friends page, starts its data load and uses the page's view as the whole screen.
 * Leaving finishes the activity with a slide-right animation.
 */
package com.fenlarix.implement.plate.recodetable.activty;

import android.os.Bundle;

import com.fenlarix.implement.plate.recodetable.page.MyFriendsPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

public class MyFriendsActivity extends JEREHBaseActivity {

	private MyFriendsPage friendsPage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		friendsPage = new MyFriendsPage(this);
		// loadData is called before the view is set, the same order as the drug record list
		// screen.
		friendsPage.loadData();
		setContentView(friendsPage.getView());
	}

	@Override
	public void jumpToActivity() {
		finish();
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
		
	}

}

/*
 * Shows the logged-in user's drug record list under the title "用药记录". The list page is built from
 * the stored user id and loaded, then its view is added to the activity's content layout. The edit
 * button opens the record entry activity with transition argument 5. Returning to this screen
 * refreshes the page's buttons before the base restart runs.
 */
package com.fenlarix.implement.plate.recodetable.activty;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.implement.plate.recodetable.page.DrugRecodeListPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseFormActivity;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.ui.UITextView;

public class DrugRecodeTableListActivity extends JEREHBaseFormActivity {

	private LinearLayout contentlayout;
	private UITextView topTitle;
	private DrugRecodeListPage drugPage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 初始化page部分 */
		drugPage = new DrugRecodeListPage(this,UserContants.getUserInfo(this).getId());
		drugPage.loadData();
		setContentView(R.layout.case_recode_table_activity);
		topTitle = (UITextView) findViewById(R.id.topTitle);
		topTitle.setText("用药记录");
		contentlayout = (LinearLayout) findViewById(R.id.contentlayout);
		contentlayout.addView(drugPage.getView());
		checkLogin();
	}

	@Override
	public void jumpToActivity() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void onInfoEditBtnClickLisenter(Integer tag) {
		ActivityAnimationUtils.commonTransition(DrugRecodeTableListActivity.this,
				DrugRecodTableActivity.class, 5, false);
		
	}
	
	@Override
	protected void onRestart() {
		// Runs on every return from another activity, such as the entry screen opened by the edit
		// button.
		drugPage.flushPageBtn();
		super.onRestart();
	}
	
	

}

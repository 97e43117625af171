/*
 * List screen of the logged-in user's case records: a CaseRecodeListPage keyed by the user id is
 * loaded and placed in the layout's content area under a title and a "新建" button. Returning to the
 * screen refreshes the page's buttons.
 */
package com.fenlarix.implement.plate.recodetable.activty;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.implement.plate.recodetable.page.CaseRecodeListPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UITextView;

public class CaseRecodeTableListActivity extends JEREHBaseActivity{
	private CaseRecodeListPage casePage;
	private LinearLayout contentlayout;
	private UIButton rightBtn;
	private UITextView topTitle;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Data is requested before setContentView; the page's view is only attached to
    	// contentlayout further down.
    	casePage = new CaseRecodeListPage(CaseRecodeTableListActivity.this,UserContants.getUserInfo(CaseRecodeTableListActivity.this).getId());
    	casePage.loadData();
		setContentView(R.layout.case_recode_table_activity);
		topTitle = (UITextView) findViewById(R.id.leftBtn);
		rightBtn = (UIButton) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("新建");
		topTitle.setText("病例记录");
		JEREHCommBasicTools.setPageTitle(CaseRecodeTableListActivity.this, topTitle, 2);
		contentlayout = (LinearLayout) findViewById(R.id.contentlayout);
		contentlayout.addView(casePage.getView());
		checkLogin();
    }
	@Override
	public void jumpToActivity() {
		finish();
    	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	

	public void onInfoEditBtnClickLisenter(Integer tag) {
		// Tag 2 and every other tag take the same call to open CaseRecodeTableActivity.
		if(tag.intValue() == 2){
			ActivityAnimationUtils.commonTransition(CaseRecodeTableListActivity.this, CaseRecodeTableActivity.class, 5, false);
    	}else{
    		ActivityAnimationUtils.commonTransition(CaseRecodeTableListActivity.this, CaseRecodeTableActivity.class, 5, false);
    	}
	}

	@Override
	protected void onRestart() {
		// onRestart runs when coming back from a form, so the page's buttons are refreshed first.
		casePage.flushPageBtn();
		super.onRestart();
	}
}

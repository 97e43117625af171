/*
 * List screen of the logged-in user's own questions: a ConsultationListPage keyed by the user id
 * is loaded and put into the content area under the "我的问题" title. Coming back to the screen
 * refreshes the page's buttons.
 */
package com.fenlarix.implement.plate.recodetable.activty;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.implement.plate.recodetable.page.ConsultationListPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.ui.UITextView;

public class ConsultationListActivity extends JEREHBaseActivity {

	private ConsultationListPage consultationPage;
	private LinearLayout contentlayout;
	private UITextView topTitle;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	consultationPage = new ConsultationListPage(ConsultationListActivity.this,UserContants.getUserInfo(ConsultationListActivity.this).getId());
    	consultationPage.loadData();
		setContentView(R.layout.consultation_recodelist_activity);
		topTitle = (UITextView) findViewById(R.id.leftBtn);
		topTitle.setText("我的问题");
		JEREHCommBasicTools.setPageTitle(ConsultationListActivity.this, topTitle, 2);
		contentlayout = (LinearLayout) findViewById(R.id.contentlayout);
		contentlayout.addView(consultationPage.getView());
		checkLogin();
    }
	@Override
	public void jumpToActivity() {
		finish();
    	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	

	public void onInfoEditBtnClickLisenter(Integer tag) {
		// Every tag opens ConsultationActivity the same way; ConsultationActivity builds its page
		// with a null doctor unless "doctor" or "doctorId" extras reach it.
		ActivityAnimationUtils.commonTransition(ConsultationListActivity.this, ConsultationActivity.class, 5, false);
	}

	@Override
	protected void onRestart() {
		// Called on return from a question form, refreshing the page before the base class
		// restarts.
		consultationPage.flushPageBtn();
		super.onRestart();
	}
	
}

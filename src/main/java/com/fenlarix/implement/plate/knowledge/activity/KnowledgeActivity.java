/*
 * Opens the portal's knowledge index in a web view under a titled header, with a bottom button
 * that reloads the current page. Back first steps through the view's page history and leaves the
 * screen only when none is left.
 */
package com.fenlarix.implement.plate.knowledge.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommImageTools;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.UIWebView;

/**
 * 健康知识: the portal's health knowledge pages in a web view.
 */
public class KnowledgeActivity extends JEREHBaseActivity {

	/** 健康知识首页 */
	private static final String KNOWLEDGE_URL = JEREHCommImageTools.IMAGE_SERVER + "/knowledge/index.jsp";

	private UIWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_web_view);
		UITextView leftBtn = (UITextView) findViewById(R.id.leftBtn);
		leftBtn.setText("健康知识");
		JEREHCommBasicTools.setPageTitle(this, leftBtn, 2);
		webView = (UIWebView) findViewById(R.id.webview);
		webView.execLoadURL(KNOWLEDGE_URL);
		findViewById(R.id.bottomFlushBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads whatever page is shown now, not the index.
				webView.reload();
			}
		});
	}

	/**
	 * Back goes back in the pages first, then leaves the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down counts, so holding Back does not step back through several
		// pages.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void jumpToActivity() {
		finish();
		// Called right after finish so this exit uses the slide-right animation.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}

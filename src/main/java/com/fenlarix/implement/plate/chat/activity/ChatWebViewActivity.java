/*
 * Shows an article in a web view. initFormObject reads the URL, image, title and summary extras
 * and fills defaults for any that are empty, then initLayout loads the URL and shows the title.
 * The back key steps back through web history before leaving the screen.
 */
package com.fenlarix.implement.plate.chat.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommImageTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.UIWebView;

/**
 * 文章页面
 */
public class ChatWebViewActivity extends JEREHBaseActivity {

	
	private UIWebView webView;
	private UIButton  btn;
	private String    url;
	private String    img;
	private String    title;
	private String    sumarry;
	private String    oldtitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_web_view);
		// Must run before initLayout, which reads url and title set here.
		initFormObject();
		initLayout();
	}

	/** 获取页面参数 **/
	public boolean initFormObject() {
		
		// The extra is formatted to a string and passed through realWholeImageUrl; an empty result
		// falls back to the portal address.
		url=JEREHCommImageTools.realWholeImageUrl(JEREHCommStrTools.getFormatStr(getIntent().getSerializableExtra("messageURL")));
		if(url.equalsIgnoreCase("")){
			url="http://portal.example";
		}
		String image=JEREHCommStrTools.getFormatStr(getIntent().getSerializableExtra("messageImg"));
		img=JEREHCommImageTools.realWholeImageUrl(image);
		if(img.equalsIgnoreCase("")){
			img="http://portal.example/images/platform_logo.png";
		}
		
		oldtitle=JEREHCommStrTools.getFormatStr(getIntent().getSerializableExtra("messageTitle"));
		
		if(oldtitle.equalsIgnoreCase("")){
			title="多多健康客户掌中宝";
		}
		else{
			// Titles longer than 9 characters are cut: a 12-character title shows its first 9
			// characters followed by "...".
			if(oldtitle.length()>9){
			     title=oldtitle.subSequence(0, 9)+"...";
			}
			else{
				 title=oldtitle;
			}
		}
		
		sumarry=JEREHCommStrTools.getFormatStr(getIntent().getSerializableExtra("messageSummary"));
		if(sumarry.equalsIgnoreCase("")){
			sumarry="这是我在多多健康客户掌中宝上看到一段非常有简直的内容，推荐大家阅读!";
		}
		// Always returns false; onCreate ignores the value.
		return false;
	}

	/** 初始化页面对象 **/
	public void initLayout() {
		
		/** 加载网页 **/
		webView = (UIWebView) findViewById(R.id.webview);
		webView.execLoadURL(url);
		/** 标题设置 **/
		UITextView leftBtn = (UITextView) findViewById(R.id.leftBtn);
		leftBtn.setText(title);	
		JEREHCommBasicTools.setPageTitle(this,leftBtn,2);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first back press while the page has history is consumed. Repeats, other keys, or
		// back on the first page go to the default handling.
		if(webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			webView.goBack();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void jumpToActivity() {

		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

}

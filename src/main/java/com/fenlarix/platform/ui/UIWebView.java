/*
 * WebView whose execLoadURL turns on JavaScript, installs a client that loads followed links in
 * this view, then loads the page.
 */
package com.fenlarix.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that opens pages with JavaScript on and keeps link navigation inside the view.
 */
public class UIWebView extends WebView {

	public UIWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 加载网页
	 */
	public void execLoadURL(String url) {
		// Applied before loadUrl so the first page already uses them; each call replaces the
		// previous client.
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		loadUrl(url);
	}
}

/*
 * Shows a page in a WebView, titled by the title extra and loaded from the URL in the info extra.
 */
package com.oblarel.cloud.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 新闻详情页
 */
public class WebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage(this, getIntent().getStringExtra("title"), getIntent()
				.getStringExtra("info"));
	}

	// 在 WebView 中打开网页
	static void showPage(Activity activity, String title, String url) {
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		activity.setContentView(webView);
		activity.setTitle(title);
		webView.loadUrl(url);
	}
}

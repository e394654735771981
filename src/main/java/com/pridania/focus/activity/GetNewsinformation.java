/*
 * Shows one news page in a WebView. The address is the "url" extra, or News_Detail_IP plus the
 * "nid" extra when that is empty. The first load carries the headers from ContentData.setWebHead,
 * and links tapped inside the page load in the same WebView. The WebView is destroyed before the
 * activity finishes its own teardown.
 */
package com.pridania.focus.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridaLio.ConstString;
import com.obnomex.BaseActy;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.mocuz.daganyu.R;

/**
 * 新闻详情：extras "nid"（新闻ID）、"url"（新闻页地址，没有时按 nid 拼出）
 */
public class GetNewsinformation extends BaseActy {
	/** 新闻详情页 */
	public static final String News_Detail_IP = ConstString.login_bbs_register_Ip + "viewnews&nid=";

	private WebView webView;
	private int nid;
	private String url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_information);
		TitleBar titleBar = (TitleBar) findViewById(R.id.news_info_title);
		titleBar.setDrawableLeftBack();
		titleBar.setTitleText("新闻详情");
		titleBar.backTV.setOnClickListener(this);

		nid = getIntent().getIntExtra("nid", 0);
		url = getIntent().getStringExtra("url");
		// TextUtils.isEmpty treats a missing extra and an empty one alike. If no nid was passed
		// either, getIntExtra gives 0, so the address ends in "nid=0".
		if (TextUtils.isEmpty(url)) {
			url = News_Detail_IP + nid;
		}
		LogTools.printLog("news url is:" + url);

		webView = (WebView) findViewById(R.id.news_info_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url, ContentData.setWebHead());// 加载时附带header
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}

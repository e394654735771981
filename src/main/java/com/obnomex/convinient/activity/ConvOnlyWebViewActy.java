/*
 * Opens the URL passed in the "URL" extra in a WebView with close, back, forward and refresh
 * buttons. Before the first load, editUrl fills placeholder tokens in the URL with device and user
 * values. The loading dialog is shown in setAllView and dismissed when a page finishes, at which
 * point the back and forward icons are switched to match the WebView's history.
 */
package com.obnomex.convinient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.view.MyDialog;
import com.mocuz.daganyu.R;

public class ConvOnlyWebViewActy extends Activity {

	private ImageView closeBtn;				// 关闭页面按钮
	private ImageView preBtn;				// 后退按钮
	private ImageView refreshBtn;			// 刷新按钮
	private ImageView nextBtn;				// 前进按钮

	private MyDialog myDialog;

	private WebView webView;

	private String urlString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_only_web_content);

		// setAllView must run before the load, because it assigns webView, which getWebView
		// dereferences.
		urlString = getIntent().getStringExtra("URL");

		setAllView();
		getWebView().loadUrl(editUrl(urlString));
	}

	/**
	 * Replaces each token in Strings with the value at the same index in content; for example,
	 * "mocuzuid" becomes the user's uid and "mocuzdevicetype" becomes "android".
	 */
	private String editUrl(String url) {
		String link = url;
		String uid = "";
		String userName = "";
		String[] Strings = { "mocuzdevicetype", "mocuzuniqueid", "mocuzmac",
				"mocuzuid", "mocuzusername", "mocuzchannelid" };
		if (!TextUtils.isEmpty(AppApplication.getUserItem().getUid())) {
			uid = AppApplication.getUserItem().getUid();
		}
		if (!TextUtils.isEmpty(AppApplication.getUserItem().getUsername())) {
			userName = AppApplication.getUserItem().getUsername();
		}
		String[] content = { "android", Util.getIMEI(), Util.getMacAddress(),
				uid, userName, ConstString.ChannelId };
		// Substitution happens only when both uid and username are non-empty; otherwise the URL is
		// returned with its tokens unchanged.
		if (!TextUtils.isEmpty(AppApplication.getUserItem().getUid())&&!TextUtils.isEmpty(AppApplication.getUserItem().getUsername())) {
			for (int i = 0; i< Strings.length; i ++) {
				if (link.indexOf(Strings[i]) != -1) {
					link.indexOf(Strings[i]);
					link = link.replace(Strings[i], content[i]);
				}
			}
		}
		return link;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获取webview
	 */
	public WebView getWebView() {
		// JavaScript is enabled on every call, so each caller receives the WebView with it
		// switched on.
		webView.getSettings().setJavaScriptEnabled(true);
		return webView;
	}

	private void setAllView() {
		DialogUtil.getInstance().getDialog(this).show();

		closeBtn = (ImageView) findViewById(R.id.cowc_webview_close);
		webView = (WebView) findViewById(R.id.cowc_webview);
		preBtn = (ImageView) findViewById(R.id.cowc_webview_pre);
		nextBtn = (ImageView) findViewById(R.id.cowc_webview_next);
		refreshBtn = (ImageView) findViewById(R.id.cowc_webview_refresh);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				DialogUtil.getInstance().dismiss();
				// Runs after each page load so the icons follow the current history; on the first
				// page, both show their normal image.
				setMenuCondition(view.canGoBack(), view.canGoForward());
			}
		});

		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		preBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back and forward act only when the history allows it, so taps at either end of
				// the history do nothing.
				if (getWebView().canGoBack()) {
					getWebView().goBack();
				}
			}
		});

		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getWebView().canGoForward()) {
					getWebView().goForward();
				}
			}
		});

		refreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getWebView().reload();
			}
		});
	}

	/**
	 * For each button independently, a true flag picks the selected arrow image and false picks
	 * the normal one.
	 */
	private void setMenuCondition(Boolean pre, Boolean next) {
		if (pre) {
			preBtn.setImageResource(R.drawable.conv_arrow_back_select);
		} else {
			preBtn.setImageResource(R.drawable.conv_arrow_back_normal);
		}
		if (next) {
			nextBtn.setImageResource(R.drawable.conv_arrow_go_select);
		} else {
			nextBtn.setImageResource(R.drawable.conv_arrow_go_normal);
		}
	}

	public void setWebView(WebView webView) {
		// JavaScript is switched on for the passed view before it is stored.
		webView.getSettings().setJavaScriptEnabled(true);
		this.webView = webView;
	}

	public ImageView getPreBtn() {
		return preBtn;
	}

	public void setPreBtn(ImageView preBtn) {
		this.preBtn = preBtn;
	}

	public ImageView getRefreshBtn() {
		return refreshBtn;
	}

	public void setRefreshBtn(ImageView refreshBtn) {
		this.refreshBtn = refreshBtn;
	}

	public ImageView getNextBtn() {
		return nextBtn;
	}

	public void setNextBtn(ImageView nextBtn) {
		this.nextBtn = nextBtn;
	}

	public ImageView getBackBtn() {
		return closeBtn;
	}

	public void setBackBtn(ImageView backBtn) {
		this.closeBtn = backBtn;
	}

	public String getUrlString() {
		return urlString;
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}

}

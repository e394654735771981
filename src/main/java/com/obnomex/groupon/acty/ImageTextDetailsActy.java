/*
 * Shows the name, detail text and HTML purchase notes of the GrouponProdectDetailsItem passed as
 * the "item" extra.
 */
package com.obnomex.groupon.acty;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.mocuz.daganyu.R;
import com.obnomex.BaseActy;
import com.obnomex.groupon.item.GrouponProdectDetailsItem;
import com.obnomex.usecenter.view.TitleBar;

/**
 * 图文详情：商品名、详情文字、购买须知（HTML）
 */
public class ImageTextDetailsActy extends BaseActy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_image_text_details);
		TitleBar titleBar = (TitleBar) findViewById(R.id.itd_tb_titleBar);
		titleBar.setTitleText("图文详情");
		titleBar.backTV.setOnClickListener(this);
		GrouponProdectDetailsItem item = (GrouponProdectDetailsItem) getIntent().getSerializableExtra("item");
		// Without an item only the title bar is set, and the fields keep their layout defaults.
		if (item == null) {
			return;
		}
		((TextView) findViewById(R.id.itd_tv_name)).setText(item.getName());
		((TextView) findViewById(R.id.itd_tv_content)).setText(TextUtils.isEmpty(item.getContent()) ? "暂无详情" : item.getContent());
		WebView webView = (WebView) findViewById(R.id.itd_wv_webView);
		// The notes are loaded as UTF-8 HTML with a null base URL, so relative links inside them
		// have no base.
		webView.loadDataWithBaseURL(null, item.getCue(), "text/html", "utf-8", null);
	}
}

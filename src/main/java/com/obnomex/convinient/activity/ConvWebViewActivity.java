/*
 * Shows a web page inside the app, set up from the launching intent's extras. The "type" extra
 * decides how the "URL" extra becomes the loaded address, and whether the title and bottom toolbar
 * appear. The "isWelcome" extra decides where leaving the screen goes. onCreate wires the views
 * and a loading dialog through setAllView, then loads the page. When a page finishes, the
 * WebViewClient closes that dialog and repaints the back and forward arrows from the history.
 */
package com.obnomex.convinient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.openFileOutSide.OpenFile;
import com.pridaLio.XYLog;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.view.MyDialog;
import com.brivotra.activity.MainActivity;
import com.brivotra.utils.LogTools;
import com.mocuz.daganyu.R;

public class ConvWebViewActivity extends Activity{

	private WebView webView;
	private ImageView preBtn,nextBtn,backBtn,refreshBtn,openByOtherApp;
	private TextView titleView,conv_web_content_title;
	private RelativeLayout toolmenu;
	/**
	 * Address loaded in onCreate and handed on by the open-in-other-app button, so for type 1 it
	 * includes the redirect prefix.
	 */
	private String urlString;
	
	
	private MyDialog  myDialog;
	
	/**
	 * Read from the "isWelcome" extra; when true, both exits start MainActivity before finishing
	 * instead of only finishing.
	 */
	private boolean isWelcome;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_web_content);
		setAllView();
		
		// A missing "type" extra counts as 0. Types 0 and 2 keep the toolbar visible, while type 1
		// and every other value hide it. For example, ConvClassificationAdapter sends 7, which
		// falls into the final branch.
		int type = getIntent().getIntExtra("type", 0);
		if(type == 0){
			setUrlString(getIntent().getStringExtra("URL"));
			getWebView().loadUrl(urlString);
		}else if(type == 1){
			String titleString = getIntent().getStringExtra("title");
			titleView.setText(titleString);
			toolmenu.setVisibility(View.GONE);
			
			// The received URL is appended as given after the redirect prefix.
			urlString = "http://portal.example/redirect/?s="+getIntent().getStringExtra("URL");
			getWebView().loadUrl(urlString);
			
		}else if(type == 2){
			String titleString = getIntent().getStringExtra("title");
			titleView.setText(titleString);
			
			urlString = getIntent().getStringExtra("URL");
			LogTools.printLog("web is:"+urlString);
			getWebView().loadUrl(urlString);
		}else{
			String titleString = getIntent().getStringExtra("title");
			titleView.setText(titleString);
			toolmenu.setVisibility(View.GONE);
			urlString = getIntent().getStringExtra("URL");
			getWebView().loadUrl(urlString);

		}
		// conv_web_content_title and titleView are bound to the same view id, so this repeats the
		// title for types 1 and up and is the only title source for type 0.
		if(getIntent().hasExtra("title")){
			XYLog.i("title", "msg"+getIntent().getStringExtra("title"));
			conv_web_content_title.setText(getIntent().getStringExtra("title"));
		}
		if(getIntent().hasExtra("isWelcome")){
			isWelcome = getIntent().getExtras().getBoolean("isWelcome");
		}
	}

	@Override
	protected void onDestroy() {
		// Swaps the current page for a minimal HTML document before the activity is torn down.
		webView.loadData("<a></a>", "text/html", "utf-8");
		super.onDestroy();
		
	}

	/**
	 * Turns JavaScript on each time the view is fetched, so every load made through this getter
	 * runs with scripts enabled.
	 */
	public WebView getWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		return webView;
	}
	

	private void setAllView() {
		// The shared loading dialog stays up until onPageFinished dismisses it.
		DialogUtil.getInstance().getDialog(ConvWebViewActivity.this).show();
		conv_web_content_title = (TextView)findViewById(R.id.conv_web_content_title);
		backBtn = (ImageView)findViewById(R.id.conv_web_content_left_btn);
		titleView = (TextView)findViewById(R.id.conv_web_content_title);
		webView = (WebView)findViewById(R.id.conv_webview);
		preBtn = (ImageView)findViewById(R.id.conv_webview_pre);
		nextBtn = (ImageView)findViewById(R.id.conv_webview_next);
		openByOtherApp = (ImageView)findViewById(R.id.conv_webview_openByOtherApp);
		refreshBtn = (ImageView)findViewById(R.id.conv_webview_refresh);
		toolmenu = (RelativeLayout)findViewById(R.id.conv_web_toolmenu);
		
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				DialogUtil.getInstance().dismiss();
				setMenuCondition(view.canGoBack(),view.canGoForward());
			}
		});
		
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isWelcome){
					Intent intent =new Intent(ConvWebViewActivity.this,MainActivity.class);
					startActivity(intent);
					finish();
				}else{
					finish();
				}
				
			}
		});
		
		preBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getWebView().canGoBack()){
					getWebView().goBack();
				}
			}
		});
		
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getWebView().canGoForward()){
					getWebView().goForward();
				}
			}
		});
		
		openByOtherApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new confirmation dialog is built on each tap, and both of its buttons dismiss
				// it.
				myDialog = new MyDialog(ConvWebViewActivity.this, "打开网址", "是否在外部打开网址？", "打开", "取消");
				myDialog.setOnClickListener(R.id.ds_btn_okBtn, new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						OpenFile.openFile(ConvWebViewActivity.this, getUrlString());
						myDialog.dismiss();
					}
				});
				myDialog.setOnClickListener(R.id.ds_btn_cancel, new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						myDialog.dismiss();
					}
				});
				myDialog.show();
			}
		});
		
		refreshBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getWebView().reload();
			}
		});
		
	}
	
	/**
	 * Shows the highlighted arrow when moving that way is possible and the plain one otherwise. On
	 * the first page loaded, canGoBack is false, so the back arrow shows its normal image.
	 */
	private void setMenuCondition(Boolean pre,Boolean next){
		if(pre){
			preBtn.setImageResource(R.drawable.conv_arrow_back_select);
		}else{
			preBtn.setImageResource(R.drawable.conv_arrow_back_normal);
		}
		if(next){
			nextBtn.setImageResource(R.drawable.conv_arrow_go_select);
		}else{
			nextBtn.setImageResource(R.drawable.conv_arrow_go_normal);
		}
	}

	public void setWebView(WebView webView) {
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
		return backBtn;
	}

	public void setBackBtn(ImageView backBtn) {
		this.backBtn = backBtn;
	}

	public String getUrlString() {
		return urlString;
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}

	public RelativeLayout getToolmenu() {
		return toolmenu;
	}

	public void setToolmenu(RelativeLayout toolmenu) {
		this.toolmenu = toolmenu;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean backValue;
		// 返回键: 从欢迎页进入时回到主界面, 否则直接关闭
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if(isWelcome){
				Intent intent =new Intent(ConvWebViewActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}else{
				finish();
			}
			// For the back key, the activity has already been finished before false is returned.
			backValue = false;
		} else {
			backValue = super.onKeyDown(keyCode, event);
		}
		return backValue;
	}
	
	
	
}

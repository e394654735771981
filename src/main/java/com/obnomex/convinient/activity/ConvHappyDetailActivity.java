/*
 * Shows one item's detail page in a WebView, with a title bar showing its participant count and a
 * comment-and-share bar below. onCreate loads the share list, then reads the intent extras, then
 * binds the views, because view setup uses all of them. A submitted comment is sent through
 * HttpApi using the shared info object, and commentDoneHandler reads that object's code to report
 * success and raise the count. The count goes back to the caller as a result on back navigation,
 * and comes back from the comment-list screen under result code 274.
 */
package com.obnomex.convinient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvHappyCommentInfo;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.game.Listener.CommentCloseListener;
import com.obnomex.game.Listener.CommentSubmitListener;
import com.obnomex.game.view.CommentViewWithShare;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.KaiXinTitleBar;
import com.brivotra.entity.SharedBean;
import com.mocuz.daganyu.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 *@category 快乐公社详情activity 
 *
 */
public class ConvHappyDetailActivity extends BaseActy 
	implements CommentSubmitListener,CommentCloseListener {
	
	private KaiXinTitleBar titleBar;
	private CommentViewWithShare shareToolBar;
	private WebView webView;
	
	private String happyID;			//该快乐事项的ID
	private String happyURL;		//该快乐事项的URL由webviewget
	private String paticipantNum;	//该快乐事项的参与人数，外部通过cal传递，只作显示
	private String title;			//标题
	
	//分享需要的
	private List<SharedBean> list = new ArrayList<SharedBean>();
	
	/**
	 * Result code returned to the launching screen on back navigation, carrying the current count
	 * as the String extra "paticipantNum".
	 */
	public final static  int UPDATE_COMM_NUM = 275;
	
	/**
	 * Single request object built in initAllData with the item ID; commentSubmit overwrites its
	 * messageString on each submit and commentDoneHandler reads its code after the reply.
	 */
	private ConvHappyCommentInfo info;
	
	
	
	Handler handler  = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
		
	};

	/**
	 * Receives the reply to a comment post; code 0 counts as success and adds one to the count
	 * (for example "12" becomes "13"), which the title bar then shows; any other code marks the
	 * comment as failed.
	 */
	Handler commentDoneHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getInfo().code == 0) {
				shareToolBar.commentSucceed();
				paticipantNum = String.valueOf(Integer.parseInt(paticipantNum) + 1);
				titleBar.setRightText(paticipantNum+"人评论");
			} else {
				shareToolBar.commentFailed();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_happy_detail);
		// Loaded before loadAllViews, which passes this list to the share bar.
		list = AppApplication.getSharedData(context, 7);
		initAllData();
		loadAllViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initAllData() {
		happyID = getIntent().getStringExtra("article_id");
		happyURL = getIntent().getStringExtra("article_url");
		// Placeholder tokens in the URL are swapped for the values of Util.getIMEI() and
		// Util.getMacAddress() before the URL is loaded and shared.
		happyURL = happyURL.replace("mocuzuniqueid", Util.getIMEI());
		happyURL = happyURL.replace("mocuzmac", Util.getMacAddress());
		paticipantNum = getIntent().getStringExtra("paticipant_num");
		title = getIntent().getStringExtra("title");
		// The second and third constructor arguments start as "0" and empty; the message text is
		// filled in at submit time.
		setInfo(new ConvHappyCommentInfo(getHappyID(), "0", ""));
	}

	private void loadAllViews() {
		titleBar = (KaiXinTitleBar) findViewById(R.id.conv_happy_detail_title);
		titleBar.setDrawableLeftBack();
		titleBar.titleTV.setText(title);
		titleBar.rightTV.setBackgroundResource(R.drawable.paticipant_num_9);
		titleBar.rightTV.setTextSize(12);
		
		titleBar.setRightText(paticipantNum+"人参与");
		titleBar.backTV.setOnClickListener(this);
		titleBar.rightTV.setOnClickListener(this);
		// The int cast applies to the scale before the multiply, so a scale of 1.5 gives 34 and
		// 2.0 gives 68.
		titleBar.rightTV.getLayoutParams().height = (int)Util.getScreenScale()*34;
		
		shareToolBar = (CommentViewWithShare) findViewById(R.id.conv_happy_detail_comment);
		//给controll设置数据
		shareToolBar.setList(list);
		shareToolBar.setCommentListener(this);
		shareToolBar.setCloseListener(this);
		
		webView = (WebView) findViewById(R.id.conv_happy_detail_web);
		webView.getSettings().setJavaScriptEnabled(true);
		// Shows the shared loading dialog whenever a link is followed and dismisses it when a page
		// finishes, keeping navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient() {
			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
				DialogUtil.getInstance().getDialog(ConvHappyDetailActivity.this).show();
				view.loadUrl(url); 
				return false;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				DialogUtil.getInstance().dismiss();
				System.out.println("onPageFinished::::::::::::");
			}
		});
		webView.loadUrl(happyURL);
		XYLog.i("MainActivity", "msg"+ happyURL);
		shareToolBar.setContent(title);
		shareToolBar.setUrl(happyURL);
		shareToolBar.setShareMessageContent(title+"\n"+happyURL);
		
		SkinSettingManager settingManager = new SkinSettingManager(this);
		int type = settingManager.getSkinType();
		// Skin type 0 gets the day background; every other value uses the night colour.
		if (type == 0) {
			webView.setBackgroundColor(getResources().getColor(R.color.activity_bg_color));
		}else {
			webView.setBackgroundColor(getResources().getColor(R.color.bg_night_main));
		}
	}
	
	private void getTextColor(WebView webView){
		System.out.println("webview 调用 js 获取颜色");
	}

	@Override
	public void commentSubmit(String comment) {
		// Only spaces and newlines are stripped for this check, so input such as " \n " is
		// rejected with a toast and nothing is sent.
		if (TextUtils.isEmpty(comment.replace(" ", "").replace("\n", ""))) {
			Toast.makeText(this, "评论内容不能为空!", Toast.LENGTH_LONG).show();
			return;
		}
		getInfo().messageString = comment;
		HttpApi.getInstance().doActionWithMsg(info, commentDoneHandler, 1000);
	}

	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
		case R.id.tb_tv_back:
			intent = new Intent(this, ConvHappyActivity.class);
			intent.putExtra("paticipantNum", paticipantNum);
			setResult(UPDATE_COMM_NUM, intent);
			finish();
			break;
		case R.id.tb_tv_right:
			intent = new Intent(this, ConvHappyCommentListActivity.class);
			intent.putExtra("article_id", getHappyID());
			intent.putExtra("content", title+"\n"+happyURL);
			// The comment list receives the count as an int here, while the back path sends it as
			// a String.
			intent.putExtra("paticipantNum", Integer.parseInt(paticipantNum));
			startActivityForResult(intent, 1);
			break;

		default:
			
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is first offered to the share service's SSO handler; any exception is
		// printed and swallowed, so the count update below still runs.
		try {
			UMSsoHandler ssoHandler = mController.getConfig()
			.getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		switch (resultCode) {
		// 274 is the result code this screen treats as an updated count from the comment list; if
		// the extra is missing, the count becomes "0".
		case 274:
			paticipantNum = String.valueOf(data.getIntExtra("paticipantNum", 0));
			titleBar.setRightText(paticipantNum+"人参与");
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent;
		switch (keyCode) {
		// The back key mirrors the title bar's back button, returning the count as a result before
		// finishing.
		case KeyEvent.KEYCODE_BACK:
			intent = new Intent(this, ConvHappyActivity.class);
			intent.putExtra("paticipantNum", paticipantNum);
			setResult(UPDATE_COMM_NUM, intent);
			finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void collect() {
		
	}

	@Override
	public void close() {
		
	}
	
	public ConvHappyCommentInfo getInfo() {
		return info;
	}

	public void setInfo(ConvHappyCommentInfo info) {
		this.info = info;
	}

	public String getHappyID() {
		return happyID;
	}

	public void setHappyID(String happyID) {
		this.happyID = happyID;
	}

	public String getHappyURL() {
		return happyURL;
	}

	public void setHappyURL(String happyURL) {
		this.happyURL = happyURL;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}
	
	/**
	 * Field initializers run at construction, so this is set before onActivityResult can use it,
	 * despite where it sits in the class.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
}

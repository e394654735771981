/*
 * Hosts a WebView page with an optional back, forward, open-outside and refresh toolbar, taking
 * its URL, title and toolbar flags from the launching Intent and exposing two JavaScript bridges
 * to the page. The page drives the native side through myjs: share data and mode values arrive as
 * JSON, are kept in the share fields, and are sent back to the page through javascript: calls.
 * Image upload runs as a round trip: the page calls topic(), a popup offers camera or gallery, and
 * onActivityResult decodes, scales and Base64-encodes the picture off the UI thread before passing
 * it to the page's own topic() function. WebView caches are deleted each time the activity stops.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Tools.UtilTool.ADSUtil;
import com.Tools.openFileOutSide.OpenFile;
import com.pridaLio.ConstString;
import com.pridaLio.XYLog;
import com.pridania.appview.Baseformat;
import com.pridania.bbs.bean.AvertBean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.view.MyDialog;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.near.acty.NearPersonMsg_Acty;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.FileUtils;
import com.brivotra.utils.ImageUtil;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.ShareUtils;
import com.brivotra.utils.StringUtils;
import com.brivotra.webjs.Common_js;
import com.mocuz.daganyu.R;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ClearWebViewActivity extends BaseActivity {
	private LinearLayout backBtn;
	private ImageView nextBtn, preBtn, openByOtherApp,
			refreshBtn;
	private RelativeLayout toolmenu;
	private TextView titleView;
	private WebView webView;
	private String urlString;
	private TextView conv_web_content_title; // 标题
	private MyDialog myDialog;
	/**
	 * Chooses the loading threshold in onProgressChanged at which the day or night mode is pushed
	 * into the page: 50 when true, 100 when false.
	 */
	private boolean flags = false; // 为true时加载进度到50即切换夜间模式

	/**
	 * Set from the "isWelcome" extra; when true, both the back button and the back key open
	 * MainActivity before finishing, instead of only finishing.
	 */
	private boolean isWelcome;// 是否click 开机启动页进入

	private ShareUtils shareUtils;
	private Share_Dialog shareDialog;	
	/**
	 * Defaults used until the page sends a shareSNS object through jiaohu, which overwrites them;
	 * both share paths copy these values at share time.
	 */
	public String shareTitile = "分享标题";
	public String shareNeiRong = "分享内容";
	public String shareLink = "https://www.baidu.com/";
	private String shareIcon;	
	/**
	 * Empty Handler created on the UI thread; the JavaScript bridge methods post their work to it
	 * so that it leaves the bridge thread and runs on the main thread.
	 */
	private Handler handlerJs = new Handler() {

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clear_web_content);


		// Must come first: it looks up toolmenu and titleView, which the branches below use, and
		// it enables JavaScript in initWebView before the interfaces are added and the URL is
		// loaded.
		setAllView();

		int type = getIntent().getIntExtra("type", 0);
		flags = getIntent().getBooleanExtra("flags", false);
		boolean flag = getIntent().getBooleanExtra("show", false);

		if (flag) {
			
			toolmenu.setVisibility(View.VISIBLE);
		} else {
			
			toolmenu.setVisibility(View.GONE);
		}

		// Type 0 keeps the toolbar as set by "show"; types 1 and 3 and above force it hidden; type
		// 2 keeps the "show" choice but also sets the title.
		if (type == 0) {
			setUrlString(getIntent().getStringExtra("URL"));
		} else if (type == 1) {
			String titleString = getIntent().getStringExtra("title");
			titleView.setText(titleString);
			toolmenu.setVisibility(View.GONE);
			urlString = getIntent().getStringExtra("URL");

			
		} else if (type == 2) {
			String titleString = getIntent().getStringExtra("title");
			titleView.setText(titleString);
			urlString = getIntent().getStringExtra("URL");
		
		}else {
			String titleString = getIntent().getStringExtra("title");
			titleView.setText(titleString);
			toolmenu.setVisibility(View.GONE);
			urlString = getIntent().getStringExtra("URL");
		}

		
		if (getIntent().hasExtra("title")) {
			XYLog.i("title", "msg" + getIntent().getStringExtra("title"));
			// titleView and conv_web_content_title are looked up from the same view id, so this
			// writes the same TextView the branches above may already have set.
			conv_web_content_title.setText(getIntent().getStringExtra("title"));
		}
		if (getIntent().hasExtra("isWelcome")) {
			isWelcome = getIntent().getExtras().getBoolean("isWelcome");
		}
		LogTools.printLog("weburl is" + urlString);

		webView.addJavascriptInterface(new myjs(), "myjs");
		webView.addJavascriptInterface(new Common_js(this, webView),
				"commonjs");
		// Loads with the extra headers from ContentData.setWebHead(); urlString is also the host
		// reference that shouldOverrideUrlLoading compares against.
		webView.loadUrl(urlString, ContentData.setWebHead());// 加载时附带header

	}



	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}

		try {
			if (webView != null) {
				// Calls the page's own reload() function on every resume; if the page defines
				// none, the script simply has no effect, and any exception is ignored.
				webView.loadUrl("javascript:reload()");
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}

	}

	@Override
	protected void onDestroy() {		
		

		// Replaces the current page with a tiny empty document before the activity is torn down.
		webView.loadData("<a></a>", "text/html", "utf-8");
		
		
		super.onDestroy();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new myjs(), "myjs");
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Database and app-cache storage go under the app files directory plus "/webcache", the
		// same directory clearWebViewCache deletes in onStop.
		String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
		webView.getSettings().setDatabasePath(cacheDirPath);
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAppCacheEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String host = Uri.parse(url).getHost();
				// Links to a different host than the starting URL are handed to an external
				// ACTION_VIEW activity; links with no host, or opened when urlString is null, stay
				// in this WebView.
				if (host != null && urlString != null && !host.equals(Uri.parse(urlString).getHost())) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				view.loadUrl(url);

				return false;

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				DialogUtil.getInstance().dismiss();
				// Refreshes the toolbar arrows after each finished page, so their look matches the
				// history state.
				setMenuCondition(view.canGoBack(), view.canGoForward());

			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {

				// This fires on each progress update, so every callback at or above the threshold
				// sends switchNightMode again; for example updates of 60, 80 and 100 with flags
				// set send it three times.
				if (flags) {

					if (progress >= 50) {
						try {
							yejianmode();
						} catch (Exception e) {
							e.printStackTrace();
						}

						DialogUtil.getInstance().dismiss();

					}

				} else {

					if (progress >= 100) {
						try {
							yejianmode();
						} catch (Exception e) {
							e.printStackTrace();
						}

						DialogUtil.getInstance().dismiss();

					}

				}

			}

		});
	}

	/**
	 * Suffix added to getFilesDir() for the WebView database and app cache; initWebView and
	 * clearWebViewCache must build the same path.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	@Override
	protected void onStop() {
		super.onStop();
		// Runs on each stop, so cached pages and storage from this screen do not persist once the
		// activity leaves the foreground.
		clearWebViewCache();

	}

	// 清除WebView缓存
	public void clearWebViewCache() {
       
	    try {
	          // deleteDatabase only removes the app's own databases with these names; a missing
	          // one is not an error.
	          deleteDatabase("webview.db");
	          deleteDatabase("webviewCache.db");
	      } catch (Exception e) {
	          e.printStackTrace();
	      }

		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME);
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");


		if (webviewCacheDir.exists()) {
			// Removes the cache directory recursively, because File.delete alone cannot remove a
			// directory that still holds files.
			deleteFile(webviewCacheDir);
		}
		// 删除webview 缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}

	}

	// 递归删除 文件/文件夹
	public void deleteFile(File file) {
		try {
			// Goes depth-first: for a directory, all children are removed first, so the final
			// delete of the now-empty directory can succeed.
			if (file.exists()) {
				if (file.isFile()) {
					file.delete();
				} else if (file.isDirectory()) {
					File files[] = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						deleteFile(files[i]);
					}
				}
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("CutPasteId")
	private void setAllView() {
		// Shows the shared loading dialog; onPageFinished and onProgressChanged dismiss it once
		// the page loads.
		DialogUtil.getInstance().getDialog(this).show();
		conv_web_content_title = (TextView) findViewById(R.id.conv_web_content_title);
		backBtn = (LinearLayout) findViewById(R.id.conv_web_content_left_btn);		
		titleView = (TextView) findViewById(R.id.conv_web_content_title);
		webView = (WebView) findViewById(R.id.conv_webview);
		preBtn = (ImageView) findViewById(R.id.conv_webview_pre);
		nextBtn = (ImageView) findViewById(R.id.conv_webview_next);
		openByOtherApp = (ImageView) findViewById(R.id.conv_webview_openByOtherApp);		
		refreshBtn = (ImageView) findViewById(R.id.conv_webview_refresh);
		toolmenu = (RelativeLayout) findViewById(R.id.conv_web_toolmenu);
		initWebView();
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Entered from the launch screen, so MainActivity is started first, leaving the
				// user something to return to instead of closing the app.
				if (isWelcome) {
					Intent intent = new Intent(ClearWebViewActivity.this,
							MainActivity.class);
					startActivity(intent);

					ClearWebViewActivity.this.finish();
				} else {
					ClearWebViewActivity.this.finish();
				}

			}
		});
		// 操作界面后退键
		preBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				}

			}
		});
		// 操作界面前进键
		nextBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoForward()) {
					webView.goForward();
				}

			}
		});
		openByOtherApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				myDialog = new MyDialog(ClearWebViewActivity.this, "打开网址",
						"是否在外部打开网址？", "打开", "取消");
				myDialog.setOnClickListener(R.id.ds_btn_okBtn,
						new OnClickListener() {

							@Override
							public void onClick(View v) {

								// Opens the starting URL from getUrlString(), not the page
								// currently shown after navigation.
								OpenFile.openFile(ClearWebViewActivity.this,
										getUrlString());
								myDialog.dismiss();
							}
						});
				myDialog.setOnClickListener(R.id.ds_btn_cancel,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
							}
						});
				myDialog.show();

			}
		});

		// 刷新
		refreshBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
	}

	/**
	 * Chooses the highlighted or plain arrow image for each direction; called with the WebView's
	 * canGoBack and canGoForward results.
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

	private void yejianmode() {
		// Mode "0" means day and "1" means night, following ConstString.BBS_Web_NightMode at the
		// time of the call.
		String mode = "0";// 白天
		if (ConstString.BBS_Web_NightMode) {
			mode = "1";// 夜间
		}
		callJavaScript(mode);
	}

	public void callJavaScript(String data) {
		final String aa = data;
		// Posted to the WebView so that loadUrl runs on the UI thread even when the caller is a
		// bridge thread; the value is wrapped in single quotes as a JS string argument.
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:switchNightMode('" + aa + "')");
			}
		});

	}

	

	// 返回键直接关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean f = false;
		// The back key always finishes the screen, even if the WebView has page history; it never
		// steps back within the page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isWelcome) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			} else {

				finish();
			}
			f = false;
		} else {

			f = super.onKeyDown(keyCode, event);
		}
		return f;
	}

	private void shareMoreDialog() {
		// The dialog is built once and reused; its share fields are refreshed each time it is
		// shown.
		if (shareDialog == null) {
			shareDialog = new Share_Dialog(context, R.style.dialog_2);
			shareDialog.setClearData();
		}
		// An empty shareIcon leaves any image set by an earlier share in place.
		if (!StringUtils.isEmpty(shareIcon)) {
			shareDialog.shareUtils.setUMImage(shareIcon);
		}
		shareDialog.shareUtils.shareTitile = shareTitile;
		shareDialog.shareUtils.shareNeiRong = shareNeiRong;
		shareDialog.shareUtils.shareLink = shareLink;
		shareDialog.show();
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {

	}

	/**
	 * Bridge object registered under the name "myjs"; the page calls its methods on a
	 * WebView-owned thread, so each one posts its work to a handler instead of touching views
	 * directly.
	 */
	class myjs {
		@JavascriptInterface
		public void yejianmode() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					String mode = "0";// 白天
					if (ConstString.BBS_Web_NightMode) {
						mode = "1";// 夜间
					}
					callJavaScript(mode);

				}
			});

		}


		@JavascriptInterface
		public void topic() {           
		
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							selectImage();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
				
		}


		@JavascriptInterface
		public void jiaohu(final String values) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					try {
						LogTools.printLog("jiaohu is:" + values);
						JSONObject jo = new JSONObject(values);
						// Only a non-null "shareSNS" object updates the share fields; its
						// sharelink is URL-decoded as UTF-8 while subject and text are stored as
						// given.
						if (jo != null && !jo.isNull("shareSNS")) {
							JSONObject shareSNS = jo.getJSONObject("shareSNS");
							shareLink = URLDecoder.decode(
									shareSNS.getString("sharelink"), "UTF-8");
							// A missing required key throws a JSONException that the catch below
							// absorbs; fields already assigned keep their new values and the mode
							// call below is skipped.
							shareTitile = shareSNS.getString("sharesubject");
							shareNeiRong = shareSNS.getString("sharetext");
							if (!shareSNS.isNull("shareIcon")) {
								shareIcon = shareSNS.getString("shareIcon");
							}
						}
						// The skin type integer from SkinSettingManager is sent as the mode
						// string, for example type 1 becomes switchNightMode('1').
						int skin = new SkinSettingManager(
								(Activity) ClearWebViewActivity.this.context)
								.getSkinType();
						String mode = Integer.toString(skin);
						callJavaScript(mode);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		}


		@JavascriptInterface
		public void webAd(final String values) {
			handlerJs.post(new Runnable() {

				@Override
				public void run() {
					try {
						LogTools.printLog("webAd is:" + values);
						JSONObject jo = new JSONObject(values);

						AvertBean avertData = new AvertBean();
						JSONObject jb = jo;
						// Missing string keys default to "" and a missing ad_id to 0 through the
						// StringUtils helpers, but "typedata" is read strictly, so its absence
						// throws and no jump happens.
						String string = StringUtils.StringGetValue("image", jb, "");
						avertData.setImage(string);
						avertData.setAd_id(StringUtils.IntGetValue("ad_id", jb, 0));
						avertData.setSource("");
						avertData.setTypename(StringUtils.StringGetValue("typename", jb, ""));
						avertData.setTypedata(jb.getJSONObject("typedata"));
						avertData.setTitle(StringUtils.StringGetValue("title", jb, ""));
						avertData.setAd_name(StringUtils.StringGetValue("ad_name", jb, ""));
						ADSUtil.adsJump(avertData, ClearWebViewActivity.this.context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}


		@JavascriptInterface
		public void shareMore() {
			handlerJs.post(new Runnable() {

				@Override
				public void run() {
					try {
						// The shareMore, shareSina, shareWeixin and shareWeiCof entry points map
						// to type numbers 0, 1, 2 and 3; shareAll posts once more to the same
						// handler.
						shareAll(0);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		}


		@JavascriptInterface
		public void shareSina() {
			handlerJs.post(new Runnable() {

				@Override
				public void run() {
					try {
						shareAll(1);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		}


		@JavascriptInterface
		public void shareWeixin() {
			handlerJs.post(new Runnable() {

				@Override
				public void run() {
					try {
						shareAll(2);
					} catch (Exception e) {
						e.printStackTrace();
					}						

				}
			});

		}


		@JavascriptInterface
		public void shareWeiCof() {
			handlerJs.post(new Runnable() {

				@Override
				public void run() {
					try {
						shareAll(3);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		}

		@JavascriptInterface
		public void shareAll(final int typeNum) {
			handlerJs.post(new Runnable() {

				@Override
				public void run() {
					try {
						// Type 0 opens the share chooser dialog; any other number is passed to a
						// lazily created ShareUtils after the current share fields are copied into
						// it.
						if (typeNum == 0) {
							shareMoreDialog();
							return;
						} else {
							if (shareUtils == null) {
								shareUtils = new ShareUtils(context);
							}
							if (!StringUtils.isEmpty(shareIcon)) {
								shareUtils.setUMImage(shareIcon);
							}
							shareUtils.shareTitile = shareTitile;
							shareUtils.shareNeiRong = shareNeiRong;
							shareUtils.shareLink = shareLink;
							shareUtils.myClick(typeNum);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}


		@JavascriptInterface
		public void lbsPerson(final String values) {
			handlerJs.post(new Runnable() {

				@Override
				public void run() {
					try {
						// A user who is not logged in is sent to the login screen and the profile
						// request is dropped.
						if (!ContentData.isLogin()) {
							Intent intent = new Intent(
									ClearWebViewActivity.this.context,
									View_info_login.class);
							startActivity(intent);
						} else {
							try {
								LogTools.printLog("lbsPerson is:" + values);
							JSONObject jo = new JSONObject(values);
							// The user_id is read as an integer and turned into text, so
							// {"user_id":42} gives "42" and a missing key gives "0".
							String user_uid = StringUtils.IntGetValue("user_id",
									jo, 0)
									+ "";
							Intent intent = new Intent(
									ClearWebViewActivity.this.context,
									NearPersonMsg_Acty.class);
							intent.putExtra("numType", 3);
							intent.putExtra("user_uid", user_uid);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		}

	}

     /**
      * Request codes for startActivityForResult; onActivityResult does not check which one
      * returned.
      */
     public final static int FILECHOOSER_RESULTCODE = 1; 
     private static final int REQ_CAMERA = 2; 
     private static final int REQ_CHOOSE = 3; 
     
     ValueCallback<Uri> mUploadMessage; 
     /**
      * Filled by openCarcme; used as the image source when a result arrives without a data Uri,
      * which is the case for a camera capture written to EXTRA_OUTPUT.
      */
     Uri cameraUri;//拍照图片存放路径 
     String imagePaths; 
     
     
     /**
 	 * 隐藏软键盘
 	 */
 	private void hidJP() {
 		InputMethodManager imm = (InputMethodManager) webView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
 		// Hides the keyboard only when an input method is active for this process; the window
 		// token comes from the WebView.
 		if (imm.isActive()) {
 			imm.hideSoftInputFromWindow(webView.getApplicationWindowToken(), 0);
 		}
 	}  
     
     protected final void selectImage() {//选择上传图片 
     	try {
     		hidJP();
 		} catch (Exception e) {
 			e.printStackTrace();
 		}

 		// The popup is shown only when external storage is mounted, because both image paths write
 		// under ContentData.BASE_CUT_PICS.
 		if (checkSDcard())// 检验是否存在SD卡
 			new PopupWindows(this, webView);// 正常情况选择图片框
 	
 	}
     /**
 	 *启动摄像头，拿出照片
 	 */
 	private void openCarcme() {
 		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 		// Names the photo by the current milliseconds, for example 12345 gives "12345.jpg" under
 		// BASE_CUT_PICS.
 		imagePaths = ContentData.BASE_CUT_PICS + "/" + System.currentTimeMillis() + ".jpg";
 		File vFile = new File(imagePaths);
 		// A new path has its parent folders created; an existing file with the same name is
 		// deleted so the camera writes a fresh one.
 		if (!vFile.exists()) {
 			File vDirPath = vFile.getParentFile();
 			vDirPath.mkdirs();
 		} else {
 			if (vFile.exists()) {
 				vFile.delete();
 			}
 		}
 		cameraUri = Uri.fromFile(vFile);
 		// With EXTRA_OUTPUT set, the camera writes the full image to cameraUri and returns no data
 		// Uri, which onActivityResult depends on.
 		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);		
 		startActivityForResult(intent, REQ_CAMERA);
 	}
 	/**
 	 * 判断是否存在sd卡
 	 * @return
 	 */
 	public final boolean checkSDcard() {
 		boolean flag = Environment.getExternalStorageState().equals(
 				android.os.Environment.MEDIA_MOUNTED);
 		// Shows a toast and returns false when storage is not mounted, so the caller can skip the
 		// feature.
 		if (!flag) {
 			Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
 		}
 		return flag;
 	}
 	
 	/**
 	 * 选择图片来源（相机或相册）
 	 */
 	public class PopupWindows extends PopupWindow {

 		@SuppressWarnings("deprecation")
 		public PopupWindows(Context mContext, View parent) {

 			View view = View.inflate(mContext, R.layout.xml_newthread_photo, null);
 			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
 			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
 			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

 			setWidth(LayoutParams.FILL_PARENT);
 			setHeight(LayoutParams.FILL_PARENT);
 			// A non-null background lets outside touches and the back key dismiss the popup
 			// together with the focusable and outside-touchable flags.
 			setBackgroundDrawable(new BitmapDrawable());
 			setFocusable(true);
 			setOutsideTouchable(true);
 			setContentView(view);
 			// The constructor displays the popup itself, so creating an instance is enough to show
 			// it.
 			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
 			update();

 			view.findViewById(R.id.bgclick).setOnClickListener(new OnClickListener() {
 				public void onClick(View view) {
 					dismiss();

 				}
 			});

 			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
 			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
 			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
 			bt1.setOnClickListener(new OnClickListener() {
 				public void onClick(View v) {
 					openCarcme();//打开摄像头
 					// The "yyyyMMddhhmmss" pattern always yields 14 digits, so compressPath
 					// becomes BASE_CUT_PICS plus a 14-digit name ending in ".imgz"; the 12-hour
 					// "hh" can give the same name in the morning and the evening.
 					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
 					String address = sDateFormat.format(new Date());// 图片设置成当前时间
 					compressPath = ContentData.BASE_CUT_PICS + "/" + address + ".imgz";
 					dismiss();

 				}
 			});
 			bt2.setOnClickListener(new OnClickListener() {
 				public void onClick(View v) {
 					// chosePic runs before compressPath is reassigned, so the file it deletes is
 					// the one from the previous selection.
 					chosePic();// 选择图片
 					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
 					String address = sDateFormat.format(new Date());
 					compressPath = ContentData.BASE_CUT_PICS + "/" + address + ".imgz";

 					dismiss();

 				}
 			});
 			bt3.setOnClickListener(new OnClickListener() {
 				public void onClick(View v) {

 					dismiss();

 				}
 			});
 		}
 	}
 	 /**
 	 * 摄像头——将拍好的照片加入相册并压缩到目标路径
 	 */
 	private void afterOpenCamera() {
 		File f = new File(imagePaths);
 		// Registers the photo in the MediaStore so it appears in the gallery, then writes a
 		// compressed copy to compressPath.
 		addImageGallery(f);
 		FileUtils.compressFile(f.getPath(), compressPath);
 	}
 	private void addImageGallery(File file) {
 		ContentValues values = new ContentValues();
 		values.put(Images.Media.DATA, file.getAbsolutePath());
 		values.put(Images.Media.MIME_TYPE, "image/jpeg");
 		getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
 	}
 	/** 
 	 * 选择图片
 	 */

	 private void chosePic() {
	 	FileUtils.delFile(compressPath);// 删除选择图片的压缩图片        
	 	Intent intent = new Intent();
	 	intent.setType("image/*");
	 	intent.setAction(Intent.ACTION_PICK);
	 	startActivityForResult(intent, REQ_CHOOSE);
	 }  
	 
	 /**
 	 * 相册选图后，压缩所选图片并返回压缩后文件的Uri
 	 */
 	private Uri afterChosePic(Intent data) {
 		String[] proj = { MediaStore.Images.Media.DATA };
 		@SuppressWarnings("deprecation")
 		Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
 		if (cursor == null) {
 			Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
 			return null;
 		}
 		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
 		cursor.moveToFirst();
 		String path = cursor.getString(column_index);
 		Uri uri = null;
 		// An empty path gives a toast and a null Uri; otherwise the image is compressed to
 		// compressPath and that file's Uri is returned.
 		if (!StringUtils.isEmpty(path)) {
 			File newFile = FileUtils.compressFile(path, compressPath);
 			uri = Uri.fromFile(newFile);
 		} else {
 			Toast.makeText(this, "上传的图片失败,图片路径不存在", Toast.LENGTH_SHORT).show();
 		}
 		return uri;
 	}
 	/**
 	 * 压缩图片存放地址
 	 */
 	String compressPath = "";
	 
	/**
	 * 在此回调中收到选图或拍照的数据
	 */
	 Uri uri2 = null;
	 Bitmap bitmap = null;
	 String picString = "";
	 protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		 super.onActivityResult(requestCode, resultCode, intent);
	
		 // Any OK result is handled, whatever the request code; a gallery result supplies a data
		 // Uri, and a camera result falls back to cameraUri.
		 if (resultCode == Activity.RESULT_OK) {
			
	        // Reset before each run so that a failed decode leaves bitmap null and no stale image
	        // is sent to the page.
	        bitmap = null;
	        picString="";
			if (intent != null && intent.getData() != null) {
				uri2 = intent.getData();
			}else {

				uri2 = cameraUri;	
			}
							
			pd = new ProgressDialog(context);
			pd.setMessage("亲,图片处理中,请稍后...");
			pd.setCancelable(true);
			pd.show();
			// Decoding, scaling to the 480 by 800 bounds and Base64 encoding run on a worker
			// thread; the results pass to the UI thread through the bitmap and picString fields.
			new Thread(new Runnable() {
				public void run() {
		              
					try {
						bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri2));
						 //480 800压缩图片
						bitmap = ImageUtil.compBitmapByScale(bitmap, 480f, 800f);
						picString = Baseformat.getBase64Str(bitmap);		
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								// The page's topic() function gets the Base64 text only when
								// decoding succeeded; the progress dialog is cancelled in either
								// case.
								if(bitmap!=null)
							   {                 											
								   webView.loadUrl("javascript:topic('" + picString + "')");
								}
								if (pd != null) {
									pd.cancel();
				                }
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
				}
			}).start();
			
		}

	}
   
}

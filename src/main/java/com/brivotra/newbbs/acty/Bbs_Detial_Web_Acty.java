/*
 * Shows a forum thread in a WebView and connects the page's JavaScript to native actions. onCreate
 * reads the thread id, title and optional password from the Intent, and loadFirstUrl builds the
 * thread URL and loads it, adding an auth header when a user is signed in. The page calls back
 * through myjs, whose methods post their work to handlerJs so it runs on the main thread. Those
 * methods open reply and edit screens, run delete or move requests on worker threads, file
 * reports, open an image viewer and share the thread. Native code answers the page by loading
 * javascript: URLs such as switchNightMode, afterdel and postParameter; share text, the collect
 * flag and report ids are fields that page callbacks write and that dialogs and handlers read
 * later.
 */
package com.brivotra.newbbs.acty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.Tools.UtilTool.ADSUtil;
import com.pridaLio.ConstString;
import com.pridaLio.HttpApi;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.info.Bbs_DeleteInfo;
import com.pridania.bbs.info.Bbs_MoveInfo;
import com.pridania.bbs.info.Bbs_miscInfo;
import com.pridania.focus.info.CollectCanceInfo;
import com.pridania.focus.info.CollectInfo;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.activity.ImageViewPagerActivity;
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.dialog.UpdateBbs_Dialog;
import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.dialog.info.ShareCallBack_Son;
import com.brivotra.entity.ImagePageBean;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.near.acty.NearPersonMsg_Acty;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.ShareUtils;
import com.brivotra.utils.StringUtils;
import com.brivotra.webjs.Common_js;
import com.mocuz.daganyu.R;

import java.io.File;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Bbs_Detial_Web_Acty extends BaseActivity {
	private Bbs_DeleteInfo bbs_DeleteIngfo;
	private Bbs_MoveInfo bbs_MoveInfo;
	private int tid;
	private WebView mWebView;
	/**
	 * Appended to getFilesDir(); initView uses it as the WebView database and app-cache path and
	 * clearWebViewCache deletes the same directory, so both must keep using this one constant.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache" ;  
	private String titles;
	private TitleBar mytitlebar;
	/**
	 * Whatever the Intent supplies is overwritten by loadFirstUrl each time the thread is loaded.
	 */
	private String webHttpUrl = "";
	/**
	 * Comes from the Intent and may be null when the extra is absent; loadFirstUrl falls back to
	 * the saved per-thread password when this is empty.
	 */
	private String bbs_password = "";
	/**
	 * Created lazily by shareAll for direct share targets and reused afterwards.
	 */
	private ShareUtils shareUtils;
	/**
	 * 分享的标题，url,内容
	 */
	public String shareTitile = "这是分享的内容",
			shareNeiRong = "这是分享的内容",
			shareLink = "https://www.baidu.com/";

	/**
	 * JavascriptInterface methods are called on a WebView background thread; this handler is built
	 * during activity construction on the main thread, so the Runnables posted to it can touch
	 * views. It is only used for post, so its body is empty.
	 */
	Handler handlerJs = new Handler() {
	};

	@Override
	protected void onCreate(Bundle arg0) {
		// The Intent fields must be read before loadFirstUrl, because the URL and the password key
		// are both built from tid and bbs_password.
		super.onCreate(arg0);
		setContentView(R.layout.hw_list_web_layout);
		getIntentType();
		initAll();
		loadFirstUrl();
	}

	private void getIntentType() {
		// Defaults to 0 when the extra is missing, which then becomes both the thread id in the
		// URL and the password preference key suffix.
		tid = getIntent().getIntExtra("tid", 0);
		titles = getIntent().getStringExtra("name");
		webHttpUrl = getIntent().getStringExtra("webHttpUrl");
		bbs_password = getIntent().getStringExtra("bbs_password");
	}

	@Override
	protected void onResume() {

		super.onResume();
		// mWebView is only assigned in initView, so this check avoids a NullPointerException if
		// the lifecycle runs before the view exists.
		if (mWebView != null) {
			mWebView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mWebView != null) {
			mWebView.onPause();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Runs on every stop, so the page's cached databases and cache directories do not outlive
		// the activity's time in the foreground.
		clearWebViewCache();
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		mWebView = (WebView) findViewById(R.id.myWebView);
		WebSettings settings = mWebView.getSettings();
		// JavaScript must be on both for the registered bridge objects and for the javascript:
		// URLs this class loads.
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 默认的cache模式
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;   
		settings.setDatabasePath(cacheDirPath);
		settings.setAppCachePath(cacheDirPath);
		settings.setAppCacheEnabled(true);
		// The same inner class is registered under two names; each name gets its own instance, but
		// they all write the activity's fields because myjs is non-static.
		mWebView.addJavascriptInterface(new myjs(), "myjs");
		mWebView.addJavascriptInterface(new myjs(), "shareInfo");
		mWebView.addJavascriptInterface(new Common_js(this, mWebView),"commonjs");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view,
					String url) {
				// A link whose host differs from the thread server's host goes to the system
				// through ACTION_VIEW and is consumed with true even if starting the activity
				// throws. URLs with no host, such as tel: links, fall through and load here.
				String host = Uri.parse(url).getHost();
				if (host != null && !host.equals(Uri.parse(ConstString.Bbs_Detail_IP).getHost())) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				// Same-host links load in this WebView without the header map that loadFirstUrl
				// adds.
				view.loadUrl(url);
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The loading dialog is dismissed here and also when progress reaches 100 in
				// setWebLines, whichever comes first.
				DialogUtil.getInstance().dismiss();
			}
		});
		settitlebar();
		setWebLines();
		pinglun();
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
	 * 加载进度条
	 */
	private void setWebLines() {
		// Shows the shared loading dialog before the first URL loads; the chrome client below and
		// onPageFinished both close it.
		DialogUtil.getInstance().getDialog(context).show();
		mWebView.setWebChromeClient(new WebChromeClient() {
			private void onPageFinished() {
				DialogUtil.getInstance().dismiss();
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only a progress value of exactly 100 closes the dialog; intermediate values
				// leave it showing.
				if (newProgress == 100) {
					DialogUtil.getInstance().dismiss();
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * 设置titilebar
	 */
	private void settitlebar() {
		mytitlebar = (TitleBar) findViewById(R.id.myTitlebar);
		// When there is no name extra, the fixed default title is used.
		if (StringUtils.isEmpty(titles)) {
			mytitlebar.titleTV.setText("帖子详情");
		} else {
			mytitlebar.titleTV.setText(titles);
		}
		mytitlebar.backTV.setVisibility(View.VISIBLE);
		mytitlebar.backTV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		mytitlebar.rightTV.setVisibility(View.GONE);
		mytitlebar.rightIM.setVisibility(View.VISIBLE);
		mytitlebar.rightIM.setImageResource(R.drawable.game_share);
		mytitlebar.rightIM.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				shareMoreDialog();
			}
		});
	}

	/**
	 * 切换夜间模式
	 * 
	 * @param data
	 */
	public void callJavaScript(final String data) {
		// Posting to the WebView keeps the javascript: load on the UI thread. data is spliced
		// between single quotes; jiaohu passes the skin type as a number string, for example "1".
		mWebView.post(new Runnable() {
			public void run() {
				mWebView.loadUrl("javascript:switchNightMode('" + data + "')");
			}
		});
	}

	/**
	 * Tells the page which post id was removed; toDel calls this after any successful action other
	 * than "moderate".
	 */
	public void afterdel(final String pid) {
		mWebView.post(new Runnable() {
			public void run() {
				mWebView.loadUrl("javascript:afterdel('" + pid + "')");
			}
		});
	}

	private void clearBbs_Password() {
		// Clearing writes an empty string under "huanan_bbs_password_" + tid rather than removing
		// the key; loadFirstUrl treats empty as no password.
		SharedPreferences.Editor edt = AppApplication.getInstance().shared.edit();
		edt.putString("huanan_bbs_password_" + tid, "");
		edt.commit();
	}

	private void addBbs_Password() {
		// Only a non-empty password is saved; commit writes synchronously before loadFirstUrl
		// reads the preference.
		if (!StringUtils.isEmpty(bbs_password)) {
			SharedPreferences.Editor edt = AppApplication.getInstance().shared.edit();
			edt.putString("huanan_bbs_password_" + tid, bbs_password);
			edt.commit();
		}
	}

	private void pdShow() {
		DialogUtil.getInstance().getDialog(context).show();
	}

	private void pdClose() {
		// Resets the single-flight flag that toDel and toMove set, so the next moderation request
		// can start.
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}

	private void toDel(final String action,
			final ArrayList<String> topiclist, final String fid, final String tid) {

		// Single-flight guard: while a delete or move is running, a second request returns
		// silently without showing anything.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			pdShow();
			// The network call runs on a worker thread; the result is handed back to the main
			// thread through mHandler.
			new Thread(new Runnable() {
				public void run() {
					// The worker assigns this field, and the posted Runnable reads erroCode and
					// errMsg from the same object after postStringRequest has returned.
					bbs_DeleteIngfo = new Bbs_DeleteInfo(fid, tid, action,
							topiclist);
					HttpConnect.postStringRequest(bbs_DeleteIngfo);
					mHandler.post(new Runnable() {
						public void run() {
							try {
								pdClose();
								// A nonzero erroCode shows the server's message, or a generic
								// error text when that message is empty.
								if (bbs_DeleteIngfo.erroCode != 0) {
									toastMy.toshow(StringUtils
											.isEmpty(bbs_DeleteIngfo.errMsg) ? "亲！请求出错！"
											: bbs_DeleteIngfo.errMsg);
								} else {
									// A successful "moderate" closes the activity. Any other
									// action updates the page in place; for example
									// executeDelete("delpost","12","345","678") builds the list
									// ["678"] and calls afterdel('678').
									if (action.equals("moderate")) {
										toastMy.toshow("恭喜您，操作成功！");
										finish();
									} else {
										afterdel(topiclist.get(0));
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			// This is reached only if pdShow or starting the thread throws; the guard is released
			// so later requests are not blocked.
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	/**
	 * Uses the same guard, worker-thread and main-thread pattern as toDel, but a successful move
	 * always closes the activity.
	 */
	private void toMove(final String fid, final String tid,
			final String moveto, final String threadtypeid, final String type) {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			pdShow();
			new Thread(new Runnable() {
				public void run() {
					bbs_MoveInfo = new Bbs_MoveInfo(fid, tid, moveto,
							threadtypeid, type);
					HttpConnect.postStringRequest(bbs_MoveInfo);
					mHandler.post(new Runnable() {
						public void run() {
							try {
								pdClose();
								if (bbs_MoveInfo.erroCode != 0) {
									toastMy.toshow(StringUtils
											.isEmpty(bbs_MoveInfo.errMsg) ? "亲！请求出错！"
											: bbs_MoveInfo.errMsg);
								} else {
									toastMy.toshow("恭喜您，操作成功！");
									finish();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	private void toHuiFu(final String tid, final String pid) {
		// Replying needs a signed-in user with a non-empty auth string; otherwise the login screen
		// opens instead.
		if (AppApplication.userItem != null
				&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
			Intent del = new Intent(context, NewBbs_newthread.class);
			del.putExtra("tid", tid);
			del.putExtra("pid", pid);
			startActivityForResult(del, 1);
		} else {
			context.startActivity(new Intent(context, View_info_login.class));
		}
	}

	private void toHuiFu(final String tid, final String pid, String titile) {
		if (AppApplication.userItem != null
				&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
			Intent del = new Intent(context, NewBbs_newthread.class);
			del.putExtra("tid", tid);
			del.putExtra("pid", pid);
			// This overload also sends the page-supplied title under the extra key "titile".
			del.putExtra("titile", titile);
			startActivityForResult(del, 1);
		} else {
			context.startActivity(new Intent(context, View_info_login.class));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 110 is the request code executeEdit uses, so the thread reloads after an edit. The reply
		// check below is independent, so both can run for one result.
		if (requestCode == 110) {
			loadFirstUrl();
		}
		// resultCode 0 is the value of RESULT_CANCELED. Any returned "content" is sent to the
		// page's postParameter along with the current user's uid and name.
		if (mWebView != null && resultCode == 0 && data != null) {
			try {
				String content = data.getStringExtra("content");
				if (!StringUtils.isEmpty(content)) {
					// The content passes through StringUtils.jsToString before being spliced
					// between the single quotes of the JavaScript call; any exception here,
					// including from getUserItem(), is printed and ignored.
					content = StringUtils.jsToString(content);
					mWebView.loadUrl("javascript:postParameter('"
							+ AppApplication.getUserItem().getUid() + "','"
							+ AppApplication.getUserItem().getUsername() + "','"
							+ content + "')");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void pinglun() {
		findViewById(R.id.pinlun_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The comment button only calls the page's odz_quick_reply; what happens next is
				// up to the page script.
				mWebView.loadUrl("javascript:odz_quick_reply()");
			}
		});
	}

	private void juBao() {

		// Builds a bottom-left report dialog as wide as windowWidth. Each reason button dismisses
		// it and calls jb with its fixed reason text; the cancel button only dismisses.
		final Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View jubaos_view = inflater.inflate(R.layout.item_inform_pop, null);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams localLayoutParams = reNameDialog
				.getWindow().getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		reNameDialog.onWindowAttributesChanged(localLayoutParams);

		reNameDialog.addContentView(jubaos_view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		final Dialog dog = reNameDialog;

		final Button item_popupwindows_camera1 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera1);
		final Button item_popupwindows_camera2 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera2);
		final Button item_popupwindows_camera3 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera3);
		final Button item_popupwindows_camera4 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera4);
		final Button item_popupwindows_cancel = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_cancel);

		item_popupwindows_camera1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (dog != null)
					dog.dismiss();
				jb("营销诈骗");
			}
		});
		item_popupwindows_camera2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (dog != null)
					dog.dismiss();
				jb("淫秽色情");
			}
		});
		item_popupwindows_camera3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (dog != null)
					dog.dismiss();
				jb("地域攻击");
			}
		});
		item_popupwindows_camera4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (dog != null)
					dog.dismiss();
				jb("其他理由");
			}
		});
		item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (dog != null)
					dog.dismiss();
			}
		});
	}

	public void jb(String message) {
		// Uses mytid and myfid, which report() sets before opening the dialog. The reply arrives
		// on jubaohandler with what 0.
		miscinfo = new Bbs_miscInfo(mytid, myfid, message,
				AppApplication.userItem.getAuth());
		HttpApi.getInstance().doActionWithMsg(miscinfo, jubaohandler, 0);
	}

	/**
	 * 清除webview
	 */
	public void clearWebViewCache(){  
		try
		{  
			// Removes the named WebView databases.
			this.deleteDatabase("webview.db");  
			this.deleteDatabase("webviewCache.db");  
		}catch (Exception e) {
			e.printStackTrace();
		}
		//WebView 缓存文件  
		File appCacheDir = new File(getFilesDir().getAbsolutePath()+APP_CACAHE_DIRNAME);  

		// Two locations are cleared: the app-cache directory under the files dir and a
		// webviewCache directory under the cache dir.
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()+"/webviewCache");  

		//删除webview 缓存目录  
		if(webviewCacheDir.exists()){  
			deleteFile(webviewCacheDir);  
		}  
		//删除webview 缓存 缓存目录  
		if(appCacheDir.exists()){  
			deleteFile(appCacheDir);  
		}  
	}  

	/**
	 * Deletes recursively and depth-first: a directory's children go first, because a non-empty
	 * directory cannot be deleted. For a plain file the second delete below simply fails. Any
	 * exception, such as listFiles returning null, is printed and stops work on that branch.
	 */
	public void deleteFile(File file) {

		try
		{  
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
		}catch (Exception e) {
			e.printStackTrace();
		}  

	}  
	private void loadFirstUrl() {
		if (mWebView != null) {
			// Falls back to the saved password when none came from the Intent or the last one was
			// cleared by needPassword.
			if(StringUtils.isEmpty(bbs_password)){
				bbs_password = AppApplication.getInstance().shared
						.getString("huanan_bbs_password_" + tid, "");
			}

			// Example: with tid 345, password "abc" and version "2.1", the URL becomes
			// Bbs_Detail_IP + "345&client=1&pw=abc&version=2.1"; without a password, the "&pw="
			// part is left out.
			webHttpUrl = ConstString.Bbs_Detail_IP + tid + "&client=1";
			if (!StringUtils.isEmpty(bbs_password)) {
				webHttpUrl = webHttpUrl + "&pw=" + bbs_password;
			}
			webHttpUrl=webHttpUrl+"&version="+AppApplication.getVersion();
			// 日志中不输出帖子密码
			LogTools.printLog("xmf", "Bbs_viewthread webHttpUrl:"
					+ (StringUtils.isEmpty(bbs_password) ? webHttpUrl
							: webHttpUrl.replace("&pw=" + bbs_password, "&pw=***")));
			// The auth header is sent only when both the user item and its auth string are
			// non-null; otherwise the plain load is used.
			if (AppApplication.getUserItem() != null
					&& AppApplication.getUserItem().getAuth() != null) {
				Map<String, String> httpHeader = new HashMap<String, String>();
				httpHeader.put("mocuzauth", AppApplication.getUserItem()
						.getAuth());
				mWebView.loadUrl(webHttpUrl, httpHeader);
			} else {
				mWebView.loadUrl(webHttpUrl);
			}
		}
	}

	/**
	 * 分享界面Dialog
	 */
	private Share_Dialog shareDialog;
	/**
	 * 分享的图标
	 */
	private String shareIcon;

	/**
	 * The dialog and its collect callback are created once and reused; share fields, the icon and
	 * the collect state are copied into it on every open, so values updated by jiaohu are shown.
	 */
	private void shareMoreDialog() {
		if (shareDialog == null) {
			shareDialog = new Share_Dialog(context, R.style.dialog_2);
			shareDialog.setBbsData();
			shareDialog.shareUtils.setBackSon(new ShareCallBack_Son() {
				public void fonetSize() {
				}

				@Override
				public void collect() {
					// 收藏
					if (ContentData.isLogin()) {
						// When collectFlag is true the tap sends a cancel request (what 1);
						// otherwise it sends a collect request (what 2). lock2 and bRunning2
						// reject repeat taps with a toast until collhander answers.
						if (collectFlag) {
							synchronized (lock2) {
								if (bRunning2) {
									toastMy.toshow("亲!取消收藏中,请稍后再试.");
									return;
								}
								bRunning2 = true;
							}
							canceInfo = new CollectCanceInfo();
							canceInfo.setTid(tid);
							HttpApi.getInstance().doActionWithMsg(canceInfo,
									collhander, 1);
						} else {
							synchronized (lock2) {
								if (bRunning2) {
									toastMy.toshow("亲!收藏中,请稍后再试.");
									return;
								}
								bRunning2 = true;
							}
							info = new CollectInfo();
							info.setAuth(AppApplication.userItem.getAuth());
							info.setTid(tid);
							// The thread id is used for both tid and nid.
							info.setNid(tid);
							HttpApi.getInstance().doActionWithMsg(info,
									collhander, 2);
						}
					} else {
						startActivity(new Intent(context, View_info_login.class));
					}
				}
			});
		}
		if (!StringUtils.isEmpty(shareIcon)) {
			shareDialog.shareUtils.setUMImage(shareIcon);
		}
		shareDialog.setCollectData(collectFlag);
		shareDialog.shareUtils.shareTitile = shareTitile;
		shareDialog.shareUtils.shareNeiRong = shareNeiRong;
		shareDialog.shareUtils.shareLink = shareLink;
		shareDialog.show();
	}

	/**
	 * 收藏
	 */
	private boolean bRunning2 = false;
	private Object lock2 = new Object();
	private CollectInfo info;
	private Bbs_miscInfo miscinfo;
	/**
	 * Set from the page by report() and read by jb when a reason is chosen.
	 */
	private int mytid, myfid;
	private CollectCanceInfo canceInfo;
	/**
	 * A main-thread handler that toDel and toMove use to deliver worker results.
	 */
	public Handler mHandler = new Handler();
	/**
	 * Written by the page's "shoucang" value in jiaohu and by collect results in collhander; the
	 * share dialog uses it to decide between collecting and cancelling.
	 */
	private boolean collectFlag = false;
	Handler collhander = new Handler() {
		// Overriding dispatchMessage handles every message directly. The in-flight flag is cleared
		// first, whatever the result.
		@Override
		public void dispatchMessage(Message msg) {
			synchronized (lock2) {
				bRunning2 = false;
			}
			switch (msg.what) {
			case 1:
				// A successful cancel (code 0) clears the flag; the server's errmsg is shown
				// either way.
				if (canceInfo.code == 0) {
					collectFlag = false;
				}
				Toast.makeText(context, canceInfo.errmsg, Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				// Status "1" sets the flag and anything else clears it, then code 0 forces it
				// true; for example status "0" with code 0 ends as true.
				if ("1".equals(info.getStatus())) {
					collectFlag = true;
				} else
					collectFlag = false;
				if (info.code == 0) {
					collectFlag = true;
				}
				Toast.makeText(context, info.errmsg, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	Handler jubaohandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// Code 0 shows success; any other code shows the failure text followed by the
				// server's errmsg.
				int errcode = miscinfo.code;
				if (errcode == 0)
					CustomToast.showToast(AppApplication.getApp()
							.getApplicationContext(), "举报成功");
				else
					CustomToast.showToast(AppApplication.getApp()
							.getApplicationContext(), "举报失败" + miscinfo.errmsg);
				break;
			}
		}
	};

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Bridge object for page scripts. Its methods run on a WebView thread, so each posts to
	 * handlerJs before touching views or starting activities.
	 */
	class myjs {
		@JavascriptInterface
		public void report(final int mtid, final int mfid) {
			handlerJs.post(new Runnable() {
				public void run() {
					mytid = mtid;
					myfid = mfid;
					if (AppApplication.userItem != null
							&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
						juBao();
					} else {
						context.startActivity(new Intent(context,
								View_info_login.class));
					}
				}
			});
		}

		@JavascriptInterface
		public void runJs(final String str1, final String str2) {
			handlerJs.post(new Runnable() {
				public void run() {
					toHuiFu(str1, str2);
				}
			});
		}

		@JavascriptInterface
		public void huifu(final String str1, final String str2, final String str3) {
			handlerJs.post(new Runnable() {
				public void run() {
					toHuiFu(str1, str2, str3);
				}
			});
		}

		@JavascriptInterface
		public void executeEdit(final String fid, final String tid,
				final String pid) {
			handlerJs.post(new Runnable() {
				public void run() {
					Intent intent = new Intent(context, NewBbs_newthread.class);
					intent.putExtra("efid", fid);
					intent.putExtra("etid", tid);
					intent.putExtra("epid", pid);
					startActivityForResult(intent, 110);
				}
			});
		}

		@JavascriptInterface
		public void executeDelete(final String action, final String fid,
				final String tid, final String id) {
			handlerJs.post(new Runnable() {
				public void run() {
					// toDel expects a list; a one-element list holds the single id the page sent.
					ArrayList<String> arrayList = new ArrayList<String>();
					arrayList.add(id);
					toDel(action, arrayList, fid, tid);
				}
			});
		}

		@JavascriptInterface
		public void executeMove(final String fid, final String tid,
				final String moveto, final String threadtypeid,
				final String type) {
			handlerJs.post(new Runnable() {
				public void run() {
					toMove(fid, tid, moveto, threadtypeid, type);
				}
			});
		}

		@JavascriptInterface
		public void openImage(final String img, final String imglist) {
			handlerJs.post(new Runnable() {
				public void run() {
					try {
						LogTools.printLog("img is:" + img + ";imglis is:"
								+ imglist);
						JSONObject object = new JSONObject(imglist);
						JSONArray js = object.getJSONArray("imglist");
						List<ImagePageBean> imageList = new ArrayList<ImagePageBean>();
						int selectIndex = 0;
						for (int i = 0; i < js.length(); i++) {
							ImagePageBean ibean = new ImagePageBean();
							ibean.setImgUrl(js.getString(i));
							imageList.add(ibean);
							if (img.equals(ibean.getImgUrl())) {
								selectIndex = i;
							}
						}
						Intent intent = new Intent(context,
								ImageViewPagerActivity.class);
						intent.putExtra("select", selectIndex);
						intent.putExtra("ibs", (Serializable) imageList);
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		@JavascriptInterface
		public void jiaohu(final String values) {
			handlerJs.post(new Runnable() {
				public void run() {
					try {
						LogTools.printLog("jiaohu is:" + values);
						JSONObject jo = new JSONObject(values);
						if (jo != null) {
							if (!jo.isNull("shareSNS")) {
								JSONObject shareSNS = jo.getJSONObject("shareSNS");
								shareLink = URLDecoder.decode(shareSNS.getString("sharelink"), "UTF-8");
								shareTitile = shareSNS.getString("sharesubject");
								shareNeiRong = shareSNS.getString("sharetext");
								if (!shareSNS.isNull("shareIcon")) {
									shareIcon = shareSNS.getString("shareIcon");
								}
							}
							if (!jo.isNull("shoucang")) {
								if ("1".equals(jo.getString("shoucang"))) {
									collectFlag = true;
								} else
									collectFlag = false;
							}
							// "hidview" equal to "1" hides the share icon and the comment button;
							// no shown code makes them visible again.
							if (!jo.isNull("hidview") && "1".equals(jo.getString("hidview"))) {
								mytitlebar.rightIM.setVisibility(View.GONE);
								findViewById(R.id.pinlun_btn).setVisibility(View.GONE);
							}

						}
						// After the fields are updated, the current skin type is always sent to
						// the page through switchNightMode.
						int skin = new SkinSettingManager((Activity) context).getSkinType();
						String mode = Integer.toString(skin);
						callJavaScript(mode);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		@JavascriptInterface
		public void needPassword() {
			handlerJs.post(new Runnable() {
				public void run() {
					try {
						clearBbs_Password();
						UpdateBbs_Dialog ubDialog = new UpdateBbs_Dialog(
								context, R.style.dialog);
						ubDialog.setCancelable(false);
						ubDialog.setCallBackDialog(new CallBackDialog() {
							@Override
							public void no_btn(String msg) {
								((Activity) Bbs_Detial_Web_Acty.this.context)
										.finish();
							}

							@Override
							public void yes_btn(String msg) {
								bbs_password = msg;
								addBbs_Password();
								loadFirstUrl();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		/**
		 * 广告跳转
		 */
		@JavascriptInterface
		public void webAd(final String values) {
			// Copies ad fields from the JSON with empty or zero defaults, forces source to empty
			// and hands the bean to ADSUtil.adsJump. "typedata" has no default, so when it is
			// absent the jump is skipped.
			handlerJs.post(new Runnable() {
				public void run() {
					try {
						LogTools.printLog("webAd is:" + values);
						JSONObject object = new JSONObject(values);
						AvertBean bean = new AvertBean();
						bean.setImage(StringUtils.StringGetValue("image",
								object, ""));
						bean.setAd_id(StringUtils.IntGetValue("ad_id", object,
								0));
						bean.setSource("");
						bean.setTypename(StringUtils.StringGetValue(
								"typename", object, ""));
						bean.setTypedata(object.getJSONObject("typedata"));
						bean.setTitle(StringUtils.StringGetValue("title",
								object, ""));
						bean.setAd_name(StringUtils.StringGetValue("ad_name",
								object, ""));
						ADSUtil.adsJump(bean, context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		@JavascriptInterface
		public void shareMore() {
			// Like the three methods below, it posts shareAll with a fixed type; shareAll posts
			// again itself, so the share runs one handler turn later.
			handlerJs.post(new Runnable() {
				public void run() {
					try {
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
				public void run() {
					try {
						shareAll(3);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		/**
		 * 分享功能
		 * 
		 * @param typeNum
		 *            0 弹出更多分享，其它值交给ShareUtils处理
		 */
		@JavascriptInterface
		public void shareAll(final int typeNum) {
			// Type 0 opens the share dialog. Any other value goes to ShareUtils.myClick, with the
			// current title, text, link and optional icon copied in first.
			handlerJs.post(new Runnable() {
				public void run() {
					try {
						if (typeNum == 0)
							shareMoreDialog();
						else {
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

		/**
		 * 我要约
		 */
		@JavascriptInterface
		public void lbsPerson(final String values) {
			// Opening a person's page requires login. user_id is read as an int that defaults to
			// 0, then passed as a string with numType 3.
			handlerJs.post(new Runnable() {
				public void run() {
					try {
						if (!ContentData.isLogin()) {
							Intent intent = new Intent(context,
									View_info_login.class);
							startActivity(intent);
							return;
						}
						try {
							LogTools.printLog("lbsPerson is:" + values);
							JSONObject object = new JSONObject(values);
							String user_uid = StringUtils.IntGetValue(
									"user_id", object, 0) + "";
							Intent intent = new Intent(context,
									NearPersonMsg_Acty.class);
							intent.putExtra("numType", 3);
							intent.putExtra("user_uid", user_uid);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}

/*
 * Shows a web page in a WebView and links its scripts to native actions. onCreate reads intent
 * extras (url, id, tid, type, password, title), sets up the title bar, registers the JavaScript
 * bridges, then loads the URL with any stored forum password added and an auth header when a user
 * is signed in. Page scripts call myjs methods, which post their work onto handlerJs to delete,
 * move, edit, report, open images, share or jump to ads and profiles. Background HTTP results come
 * back through mHandler or the collect handler and are pushed into the page as javascript: URLs.
 * Delete and move share a lock-guarded busy flag, so only one of them runs at a time.
 */
package com.brivotra.fangchan.acty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Tools.UtilTool.ADSUtil;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.info.Bbs_DeleteInfo;
import com.pridania.bbs.info.Bbs_MoveInfo;
import com.pridania.bbs.info.EditInfo;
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
import com.brivotra.fangchan.info.FangChanReport;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.near.acty.NearPersonMsg_Acty;
import com.brivotra.newbbs.acty.DelActivity;
import com.brivotra.newbbs.acty.NewBbs_newthread;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.ShareUtils;
import com.brivotra.utils.StringUtils;
import com.brivotra.webjs.Common_js;
import com.mocuz.daganyu.R;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FangChanInfoActivity extends BaseActivity {

	/**
	 * Intent extra "type"; when null the right title-bar icon opens the share dialog directly,
	 * otherwise it toggles a popup menu with report and share, and it is also sent with each
	 * report.
	 */
	private String type;
	private int fid;
	/**
	 * Intent extra "id"; jb sends it as the target of a report.
	 */
	private String id;
	private String tname;
	private CollectInfo info;
	/**
	 * Intent extra "tid", 0 when absent; it keys the saved forum password and is the thread sent
	 * in collect and cancel-collect requests.
	 */
	private int tid;
	private String url;
	String message;
	int flag = 0;
	private View jubaos_view;
	/**
	 * URL last built by loadFirstUrl: the url extra, plus "&pw=" and the password when one is
	 * known.
	 */
	private String webHttpUrl = "";
	private WebView mWebView = null;
	private FangChanReport miscinfo;
	public String shareTitile = "";// 分享标题
	public String shareNeiRong = ""; // 分享内容
	/**
	 * Set URL-decoded from the page's shareSNS data in jiaohu; loadFirstUrl also sets it to the
	 * previous webHttpUrl before rebuilding that value.
	 */
	public String shareLink = "";
	private Share_Dialog shareDialog;
	private PopupWindow myPop;
	/**
	 * Set only when the page's shareSNS data has a shareIcon entry; while empty, no image is
	 * handed to the share utilities.
	 */
	private String shareIcon;// 默认的图标
	private TitleBar bbs_viewthread_titlebar;
	private ShareUtils shareUtils;
	private String titleText = null;
	/**
	 * May be null when the intent has no "bbs_password" extra; loadFirstUrl then looks it up in
	 * shared preferences under the tid key.
	 */
	private String bbs_password = "";// 板块加密码

	/**
	 * Only message code 2 is acted on: it relaunches this activity for result (request 1) with the
	 * fields of an EditInfo; other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2: {
				EditInfo info = (EditInfo) msg.obj;
				Intent intent = new Intent(context, FangChanInfoActivity.class);
				intent.putExtra("newsthread_content", info.getMessage());
				XYLog.i("url", "msg" + info.getMessage());
				intent.putExtra("subject", info.getSubject());
				// fid and tid are parsed without a guard, so a non-numeric value throws out of
				// handleMessage, while typeid alone falls back to 0 on a parse failure.
				intent.putExtra("fid", Integer.parseInt(info.getFid()));
				XYLog.i("json", "msg----" + info.getFid());
				int typeid = 0;
				try {
					typeid = Integer.parseInt(info.getTypeid());
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent.putExtra("typeid", typeid);
				intent.putExtra("tid", Integer.parseInt(info.getTid()));
				intent.putExtra("pid", info.getPid());
				intent.putExtra("frist", info.getFrist());
				startActivityForResult(intent, 1);
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The skin theme is applied before setContentView so that the inflated layout picks up its
		// attributes.
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		setContentView(R.layout.fc_webview);
		url = getIntent().getStringExtra("url");
		// Inflated with no parent and kept in rl; it is not attached to the content view here.
		rl = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.bbs_reploy_pop, null);
		id = getIntent().getStringExtra("id");
		tid = getIntent().getIntExtra("tid", 0);
		type = getIntent().getStringExtra("type");
		bbs_password = getIntent().getStringExtra("bbs_password");
		titleText = getIntent().getStringExtra("text");
		// The title falls back to the "name" extra when the "text" extra is empty.
		if (StringUtils.isEmpty(titleText)) {
			titleText = getIntent().getStringExtra("name");
		}
		// Order matters: the bridges are registered in initWebView before loadFirstUrl loads the
		// page, so page scripts can reach them from the start.
		setviewforbar();
		initWebView();
		loadFirstUrl();

	}

	private void setviewforbar() {
		bbs_viewthread_titlebar = (TitleBar) findViewById(R.id.bbs_viewthread_titlebar);
		bbs_viewthread_titlebar.setDrawableLeftBack();
		bbs_viewthread_titlebar.rightIM.setImageResource(R.drawable.game_share);
		bbs_viewthread_titlebar.rightIM.setVisibility(View.VISIBLE);
		bbs_viewthread_titlebar.titleIM.setOnClickListener(this);
		bbs_viewthread_titlebar.backTV.setOnClickListener(this);
		bbs_viewthread_titlebar.rightIM.setOnClickListener(this);

		bbs_viewthread_titlebar.titleTV.setSingleLine(true);
		bbs_viewthread_titlebar.titleTV.setEllipsize(TruncateAt.END);
		// Single line with an end ellipsis and fixed 80-pixel side padding, so a long title is cut
		// with an ellipsis before it reaches either edge.
		bbs_viewthread_titlebar.titleTV.setPadding(80, 0, 80, 0);
		// The check is on titleText, but the text shown is read again from the "name" extra, so
		// when only "text" was supplied, the title comes from "name".
		if (titleText != null) {
			bbs_viewthread_titlebar.titleTV.setText(getIntent().getStringExtra(
					"name"));
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView() {
		mWebView = (WebView) findViewById(R.id.bbs_webView);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Two separate myjs instances are exposed, as "myjs" and as "shareInfo", so the page can
		// call the same methods under either name; the activity itself is exposed as
		// "chanageColor".
		mWebView.addJavascriptInterface(new myjs(), "myjs");
		mWebView.addJavascriptInterface(new myjs(), "shareInfo");
		mWebView.addJavascriptInterface(this, "chanageColor");
		mWebView.addJavascriptInterface(new Common_js(this, mWebView),
				"commonjs");
		mWebView.getSettings().setJavaScriptEnabled(true);
		// When progress reaches 100, the current skin type is sent to the page as a string through
		// switchNightMode, e.g. skin 1 becomes switchNightMode('1').
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				setTitle("Loading...");
				setProgress(progress);

				if (progress >= 100) {
					setTitle("");
					int skin = new SkinSettingManager(
							(Activity) FangChanInfoActivity.this.context)
							.getSkinType();
					String mode = Integer.toString(skin);
					callJavaScript(mode);
				}
			}
		});

		mWebView.loadUrl(webHttpUrl);
	}

	/**
	 * Posts to the WebView's own queue, so it can be called from any thread; data is placed inside
	 * single quotes without escaping.
	 */
	public void callJavaScript(final String data) {

		mWebView.post(new Runnable() {
			public void run() {
				mWebView.loadUrl("javascript:switchNightMode('" + data + "')");
			}
		});
	}

	private String typetext = "";
	private String text = "";
	private Bbs_DeleteInfo bbs_DeleteIngfo;

	public String getTypetext() {
		return typetext;
	}

	public void setTypetext(String typetext) {
		this.typetext = typetext;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public CollectInfo getCollinfo() {
		return collinfo;
	}

	public void setCollinfo(CollectInfo collinfo) {
		this.collinfo = collinfo;
	}

	/**
	 * Requires a signed-in user with a non-empty auth token; otherwise the login screen opens
	 * instead. The result of DelActivity (request 1) comes back in onActivityResult.
	 */
	private void toHuiFu(String tid, String pid) {
		if (AppApplication.userItem != null
				&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
			Intent del = new Intent(context, DelActivity.class);
			del.putExtra("tid", tid);
			del.putExtra("pid", pid);
			startActivityForResult(del, 1);
		} else {
			context.startActivity(new Intent(context, View_info_login.class));
		}
	}

	private void pdShow() {
		DialogUtil.getInstance().getDialog(context).show();
	}

	/**
	 * The busy flag is cleared under the same lock toDel and toMove check, which lets the next
	 * delete or move start.
	 */
	private void pdClose() {
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}

	/**
	 * The flag is tested and set inside one synchronized block, so a second call while one request
	 * is running returns at once with no request. The HTTP post runs on a new thread and the
	 * outcome is handled on mHandler. The action "moderate" toasts and finishes on success; any
	 * other action calls afterdel with the first id, e.g. executeDelete with id "55" leads to
	 * afterdel('55').
	 */
	private void toDel(final String action,
			final ArrayList<String> topiclist, final String fid,
			final String tid) {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			pdShow();
			new Thread(new Runnable() {
				@Override
				public void run() {
					bbs_DeleteIngfo = new Bbs_DeleteInfo(fid, tid, action,
							topiclist);
					HttpConnect.postStringRequest(bbs_DeleteIngfo);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								pdClose();
								if (bbs_DeleteIngfo.erroCode != 0) {
									toastMy.toshow(StringUtils
											.isEmpty(bbs_DeleteIngfo.errMsg) ? "亲！请求出错！"
											: bbs_DeleteIngfo.errMsg);
								} else {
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
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}

	}

	/**
	 * Tells the page through its afterdel function which post id was removed; posted to the
	 * WebView so any thread may call it.
	 */
	public void afterdel(final String pid) {
		mWebView.post(new Runnable() {
			public void run() {
				mWebView.loadUrl("javascript:afterdel('" + pid + "')");
			}
		});
	}

	private Bbs_MoveInfo bbs_MoveInfo;

	/**
	 * Uses the same busy-flag guard as toDel; the request runs on a new thread, and on success,
	 * reported as an error code of 0, the activity finishes after the toast.
	 */
	private void toMove(final String fid, final String tid, final String moveto,
			final String threadtypeid, final String type) {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			pdShow();
			new Thread(new Runnable() {
				@Override
				public void run() {
					bbs_MoveInfo = new Bbs_MoveInfo(fid, tid, moveto,
							threadtypeid, type);
					HttpConnect.postStringRequest(bbs_MoveInfo);
					mHandler.post(new Runnable() {

						@Override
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

	/**
	 * 清除板块密码
	 */
	private void clearBbs_Password() {
		// Overwrites the tid-keyed entry with an empty string, so loadFirstUrl's lookup finds
		// nothing and adds no pw parameter; commit writes synchronously.
		Editor edt = AppApplication.getInstance().shared.edit();
		edt.putString("huanan_bbs_password_" + tid, "");
		edt.commit();
	}

	/**
	 * 
	 * 方法：添加板块密码 返回类型:void
	 */
	private void addBbs_Password() {
		// Stores the password under the same tid key only when it is non-empty, so an empty reply
		// from the dialog leaves the stored entry untouched.
		if (!StringUtils.isEmpty(bbs_password)) {
			Editor edt = AppApplication.getInstance().shared.edit();
			edt.putString("huanan_bbs_password_" + tid, bbs_password);
			edt.commit();
		}
	}

	private RelativeLayout rl;
	private CollectInfo collinfo;

	/**
	 * Sends a report of id and type with the given reason on a new thread, with no busy flag or
	 * progress dialog. The result toast, success or failure plus errMsg, is shown through the
	 * application context from mHandler.
	 */
	public void jb(final String message) {

		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					miscinfo = new FangChanReport(id, type, message);
					HttpConnect.postStringRequest_No(miscinfo);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								int errcode = miscinfo.erroCode;
								if (errcode == 0)
									CustomToast
											.showToast(
													AppApplication.getApp()
															.getApplicationContext(),
													"举报成功");
								else
									CustomToast
											.showToast(
													AppApplication.getApp()
															.getApplicationContext(),
													"举报失败" + miscinfo.errMsg);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

				}
			}).start();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Signed-in users get the reason dialog from juBao; others are sent to the login screen.
	 */
	private void toreport() {
		if (AppApplication.userItem != null
				&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
			juBao();
		} else {
			context.startActivity(new Intent(context, View_info_login.class));
		}
	}
	/**
	 * Like the two-argument version, but it does nothing when the signed-in user's uid equals the
	 * given uid.
	 */
	private void toHuiFu(String tid, String pid, String uid, String name) {
		if (AppApplication.userItem != null
				&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
			if (!AppApplication.userItem.getUid().equals(uid)) {
				Intent del = new Intent(context, DelActivity.class);
				del.putExtra("tid", tid);
				del.putExtra("pid", pid);
				startActivityForResult(del, 1);
			} 

		} else {
			context.startActivity(new Intent(context, View_info_login.class));
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// resultCode 0 is the value of Activity.RESULT_CANCELED, so "content" is forwarded to
			// the page only for that code with non-null data, whichever request code started it.
			if (mWebView != null && resultCode == 0 && data != null) {
				String tomsg = data.getStringExtra("content");
				Log.i("ccc", "msg===" + tomsg);
				// A null user item throws here and is absorbed by the catch below, so nothing
				// reaches the page.
				postParameter(AppApplication.getUserItem().getUid(),
						AppApplication.getUserItem().getUsername(), tomsg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 定义一个适配器
	private ArrayAdapter<String> mypageAdapter;
	private List<String> mypage = new ArrayList<String>();

	/**
	 * The back text finishes the activity; the right icon either opens sharing or toggles the
	 * popup menu, depending on type.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_tv_back:
			finish();
			break;
		case R.id.tb_im_right:
			if (type == null) {
				shareMoreDialog();
			} else {

				if (myPop == null) {

					View view = LayoutInflater.from(this).inflate(
							R.layout.popmenu, null);
					// -2 is WRAP_CONTENT for both sizes; a background drawable is set because
					// older Android releases only dismiss on an outside touch when the popup has
					// one.
					myPop = new PopupWindow(view, -2, -2);
					myPop.setOutsideTouchable(true);
					myPop.setBackgroundDrawable(new BitmapDrawable());
					view.findViewById(R.id.menu0).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									toreport();
									// A menu tap dismisses the popup but keeps myPop non-null, so
									// the next right-icon tap takes the else branch and only
									// clears it, and the tap after that builds a new popup.
									myPop.dismiss();

								}
							});
					view.findViewById(R.id.menu1).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									shareMoreDialog();
									myPop.dismiss();

								}
							});

					// Shown anchored below the tapped icon.
					myPop.showAsDropDown(v);
				} else {
					myPop.dismiss();
					myPop = null;
				}
			}

			break;
		}
	}

	/**
	 * Runs on the UI thread; a null argument calls changeColor with no arguments.
	 */
	public void changePraiseBg(final String change) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (change != null) {
					mWebView.loadUrl("javascript:changeColor('" + change + "')");
				} else {
					mWebView.loadUrl("javascript:changeColor()");

				}
			}
		});
	}

	/**
	 * Runs on the UI thread; only the message is passed through StringUtils.jsToString, while uid
	 * and username go into the quoted call unchanged.
	 */
	public void postParameter(final String uid, final String username,
			final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 编码处理js传过来的数据有特殊字符及汉字
				String values = StringUtils.jsToString(message);
				mWebView.loadUrl("javascript:postParameter('" + uid + "','"
						+ username + "','" + values + "')");
			}
		});

	}
	
	/**
	 * Sends the command together with the signed-in username; a null user item throws inside the
	 * posted Runnable.
	 */
	public void changePraise(final String cmd) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl("javascript:changePraise('" + cmd + "','"
						+ AppApplication.getUserItem().getUsername() + "')");
			}
		});

	}

	/**
	 * Built with the no-argument constructor on the thread that creates the activity, so
	 * background threads post their results here to touch views.
	 */
	public Handler mHandler = new Handler();


	/**
	 * Overrides dispatchMessage, so every message it receives, whatever its code, cancels pd.
	 */
	Handler reployhand = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			pd.cancel();
		}
	};

	/**
	 * WebView calls these methods on its own background thread, so almost every method posts its
	 * work to handlerJs before it touches views or starts activities.
	 */
	class myjs {

		@JavascriptInterface
		public void report() {

			toreport();
		}

		@JavascriptInterface
		public void runJs(final String str1, final String str2) {

			handlerJs.post(new Runnable() {

				@Override
				public void run() {
					toHuiFu(str1, str2);
				}
			});
		}

		/**
		 * Opens the editor for the given forum, thread and post with request code 110; its result
		 * also arrives in onActivityResult.
		 */
		@JavascriptInterface
		public void executeEdit(final String fid, final String tid,
				final String pid) {
			handlerJs.post(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(context, NewBbs_newthread.class);
					intent.putExtra("efid", fid);
					intent.putExtra("etid", tid);
					intent.putExtra("epid", pid);
					startActivityForResult(intent, 110);
				}
			});

		}

		/**
		 * Wraps the single id in a list, because toDel takes a topic list and afterdel uses only
		 * its first entry.
		 */
		@JavascriptInterface
		public void executeDelete(final String action, final String fid,
				final String tid, final String id) {

			handlerJs.post(new Runnable() {

				@Override
				public void run() {
					final ArrayList<String> arrayList = new ArrayList<String>();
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
				@Override
				public void run() {
					toMove(fid, tid, moveto, threadtypeid, type);
				}
			});
		}

		/**
		 * Expects JSON such as {"imglist":["a","b","b"]}; the selected index is the last position
		 * equal to img, so img "b" gives 2, and a missing img keeps 0. Parse errors are logged and
		 * no viewer opens.
		 */
		@JavascriptInterface
		public void openImage(final String img, final String imglist) {

			handlerJs.post(new Runnable() {

				@Override
				public void run() {
					try {
						LogTools.printLog("img is:" + img + ";imglis is:"
								+ imglist);
						JSONObject jo = new JSONObject(imglist);
						JSONArray js = jo.getJSONArray("imglist");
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
		/**
		 * Reads three optional keys. shareSNS must contain sharelink, sharesubject and sharetext,
		 * or a JSONException skips the rest, including the skin push. shoucang "1" sets
		 * collectFlag and any other value clears it. hidview "1" hides the share icon and the
		 * comment button, and other values do not show them again.
		 */
		@JavascriptInterface
		public void jiaohu(final String values) {

			handlerJs.post(new Runnable() {

				@Override
				public void run() {

					try {
						LogTools.printLog("jiaohu is:" + values);
						JSONObject jo = new JSONObject(values);
						if (jo != null) {
							if (!jo.isNull("shareSNS")) {
								JSONObject shareSNS = jo
										.getJSONObject("shareSNS");
								shareLink = URLDecoder.decode(
										shareSNS.getString("sharelink"), "UTF-8");
								shareTitile = shareSNS
										.getString("sharesubject");
								shareNeiRong = shareSNS.getString("sharetext");
								if (!shareSNS.isNull("shareIcon")) {
									shareIcon = shareSNS.getString("shareIcon");
								}
							}
							if (!jo.isNull("shoucang")) {
								String collt = jo.getString("shoucang");
								if ("1".equals(collt)) {
									collectFlag = true;
								} else {
									collectFlag = false;
								}
							}
							if (!jo.isNull("hidview")) {
								String ishid = jo.getString("hidview");
								if ("1".equals(ishid)) {
									bbs_viewthread_titlebar.rightIM
											.setVisibility(View.GONE);
									findViewById(R.id.pinlun_btn).setVisibility(
											View.GONE);
								}
							}
						}
						int skin = new SkinSettingManager(
								(Activity) FangChanInfoActivity.this.context)
								.getSkinType();
						String mode = Integer.toString(skin);
						callJavaScript(mode);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			});
		}

		/**
		 * 
		 * 方法：需要板块输入密码 返回类型:void
		 */
		@JavascriptInterface
		public void needPassword() {

			handlerJs.post(new Runnable() {

				@Override
				public void run() {

					try {
						clearBbs_Password();
						UpdateBbs_Dialog ubDialog = new UpdateBbs_Dialog(context,
								R.style.dialog);
						ubDialog.setCancelable(false);
						ubDialog.setCallBackDialog(new CallBackDialog() {

							@Override
							public void yes_btn(String msg) {
								// Assigned before addBbs_Password and loadFirstUrl, so it is saved
								// under tid and added to the reloaded URL as "&pw=".
								bbs_password = msg;
								addBbs_Password();
								loadFirstUrl();
							}

							@Override
							public void no_btn(String msg) {
								((Activity) context).finish();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			});
		}

		/*
		 * 广告页js调用原生功能方法
		 */
		@JavascriptInterface
		public void webAd(final String values) {
			handlerJs.post(new Runnable() {

				@Override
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
						bean.setTypename(StringUtils.StringGetValue("typename",
								object, ""));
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

		/**
		 * 
		 * 方法：分享更多方法 返回类型:void
		 */
		@JavascriptInterface
		public void shareMore() {
			handlerJs.post(new Runnable() {

				@Override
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

		/**
		 * Code 0 opens the share dialog. Other codes go to ShareUtils.myClick on one ShareUtils
		 * instance, created on first use and kept, with the current share fields copied in first
		 * so the latest jiaohu data is used.
		 */
		@JavascriptInterface
		public void shareAll(final int typeNum) {
			handlerJs.post(new Runnable() {

				@Override
				public void run() {
					try {
						if (typeNum == 0) {

							shareMoreDialog();

						} else {
							if (shareUtils == null) {
								shareUtils = new ShareUtils(context);
							}
							if (!StringUtils.isEmpty(shareIcon)) {
								shareUtils.setUMImage(shareIcon);
							}
							shareUtils.shareTitile = shareTitile;// 分享标题
							shareUtils.shareNeiRong = shareNeiRong; // 分享内容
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
		 * 
		 * 方法：跳转附近的人个人信息 返回类型:void
		 */
		@JavascriptInterface
		public void lbsPerson(final String values) {
			handlerJs.post(new Runnable() {

				@Override
				public void run() {
					try {
						if (!ContentData.isLogin()) {
							Intent intent = new Intent(context,
									View_info_login.class);
							startActivity(intent);
						} else {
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
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			});
		}

	}

	/**
	 * Builds a new bottom-left dialog as wide as the screen on each call. Each of the four reason
	 * buttons dismisses it and calls jb with its own fixed reason string, and cancel only
	 * dismisses. The local jubaos_view hides the field of the same name.
	 */
	private void juBao() {

		final Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View jubaos_view = inflater.inflate(R.layout.item_inform_pop, null);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow()
				.getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

		reNameDialog.onWindowAttributesChanged(localLayoutParams);
		reNameDialog.addContentView(jubaos_view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		final Dialog dog = reNameDialog;
		android.widget.Button item_popupwindows_camera1 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera1);
		android.widget.Button item_popupwindows_camera2 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera2);
		android.widget.Button item_popupwindows_camera3 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera3);
		android.widget.Button item_popupwindows_camera4 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera4);
		android.widget.Button item_popupwindows_cancel = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_cancel);

		item_popupwindows_camera1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				jb("营销诈骗");

			}
		});

		item_popupwindows_camera2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				jb("淫秽色情");

			}
		});

		item_popupwindows_camera3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				jb("地域攻击");

			}
		});

		item_popupwindows_camera4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				jb("其他理由");

			}
		});
		item_popupwindows_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}

			}
		});

	}

	/**
	 * Code 0 toasts the result held in miscinfo and then hides the jubaos_view field; other codes
	 * are ignored.
	 */
	private Handler jubaohandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int errcode = miscinfo.erroCode;
				if (errcode == 0)
					CustomToast.showToast(AppApplication.getApp()
							.getApplicationContext(), "举报成功");
				else
					CustomToast.showToast(AppApplication.getApp()
							.getApplicationContext(),
							"举报失败" + miscinfo.errMsg);
				jubaos_view.setVisibility(View.GONE);
				break;
			}

		}

	};

	/**
	 * Decides whether the collect action in the share dialog sends a cancel or a collect request;
	 * set from the page in jiaohu and by the replies in collhander.
	 */
	private boolean collectFlag = false;
	private CollectCanceInfo canceInfo;

	/**
	 * Code 1 is the cancel reply: the flag is cleared only when code is 0, and errmsg is toasted
	 * either way. Code 2 is the collect reply: the flag follows status "1" and is then forced true
	 * when code is 0, so status "0" with code 0 still ends true.
	 */
	Handler collhander = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				if (canceInfo.code == 0) {
					collectFlag = false;
				}
				Toast.makeText(context, canceInfo.errmsg, Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				if ("1".equals(info.getStatus())) {
					collectFlag = true;
				} else {
					collectFlag = false;
				}
				if (info.code == 0) {
					collectFlag = true;
				}
				Toast.makeText(context, info.errmsg, Toast.LENGTH_SHORT).show();

				break;
			}

		}
	};

	/**
	 * 分享updatedialog
	 */
	private void shareMoreDialog() {

		if (shareDialog == null) {
			shareDialog = new Share_Dialog(context, R.style.dialog_2);
			shareDialog.setBbsData();
			shareDialog.shareUtils.setBackSon(new ShareCallBack_Son() {

				@Override
				public void fonetSize() {

				}

				@Override
				public void collect() {
					// tid fills both the tid and the nid of the collect request; the HttpApi reply
					// arrives in collhander with code 1 for cancel and code 2 for collect.
					if (ContentData.isLogin()) {
						if (collectFlag) {
							canceInfo = new CollectCanceInfo();
							canceInfo.setTid(tid);
							HttpApi.getInstance().doActionWithMsg(canceInfo,
									collhander, 1);
						} else {
							info = new CollectInfo();
							info.setAuth(AppApplication.userItem.getAuth());
							info.setTid(tid);
							info.setNid(tid);
							HttpApi.getInstance().doActionWithMsg(info, collhander, 2);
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
		shareDialog.shareUtils.shareTitile = shareTitile;// 分享标题
		shareDialog.shareUtils.shareNeiRong = shareNeiRong; // 分享内容
		shareDialog.shareUtils.shareLink = shareLink;
		shareDialog.show();
	}

	/**
	 * 
	 * 要访问的URL地址
	 */
	private void loadFirstUrl() {
		if (mWebView != null) {
			if (StringUtils.isEmpty(bbs_password)) {
				bbs_password = AppApplication
						.getInstance()
						.shared
						.getString("huanan_bbs_password_" + tid,
								"");
			}
			shareLink = webHttpUrl;
			webHttpUrl = url;
			if (!StringUtils.isEmpty(bbs_password)) {
				webHttpUrl = webHttpUrl + "&pw=" + bbs_password;
			}
			LogTools.printLog("xmf", "Bbs_viewthread webHttpUrl:" + url);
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
	 * An empty Handler bound to the thread that creates the activity; the myjs methods use it only
	 * as a target for post.
	 */
	Handler handlerJs = new Handler() {};

	@Override
	public void initView() {
		
	}
}

/*
 * Shows one post in a WebView and connects the page's scripts to native actions: replying,
 * praising, reporting, moderator delete and move, sharing, collecting and a password prompt.
 * onCreate reads the intent extras, loads the smiley list from assets, builds the title bar and
 * WebView, and then loads the post URL with the user id, client flag, optional password and an
 * auth header. Page calls arrive through the myjs bridge, which reposts each call onto the
 * main-thread handlerJs; native results go back to the page as javascript: URLs such as
 * changeColor, changePraise, postParameter and afterdel. Background requests share the bRunning
 * flag guarded by lock, and the reply target lives in lastUid and toUsername. Praise and reply
 * results are also written into newWFX_PubuFragment.wfXadapterItems at pposition and announced
 * with a MY_BROADCAST intent.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Tools.UtilTool.ADSUtil;
import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.bbs.adapter.SimleAdapter;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.bean.SmileyBean;
import com.pridania.bbs.bean.SmileyParser;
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
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.dialog.UpdateBbs_Dialog;
import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.dialog.info.ShareCallBack_Son;
import com.brivotra.entity.ImagePageBean;
import com.brivotra.entity.ReplayBean;
import com.brivotra.fragment.newWFX_PubuFragment;
import com.brivotra.info.WfxPinLunInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ResizeLayout;
import com.brivotra.near.acty.NearPersonMsg_Acty;
import com.brivotra.newbbs.acty.NewBbs_newthread;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.ShareUtils;
import com.brivotra.utils.StringUtils;
import com.brivotra.webjs.Common_js;
import com.mocuz.daganyu.R;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WfxinfoActivity extends BaseActivity{

	private TitleBar bbs_viewthread_titlebar;
	private String url;
	private Handler myHandler = new Handler();

	/**
	 * Id of the current user's praise on this post, from the intent or the page. A non-empty value
	 * means the post is praised, so topraise sends a "delete" request; an empty or null value
	 * sends "click".
	 */
	private String praid = null;

	
	private String typetext = "";
	private String text = "";
	int flag = 0;
	private ProgressDialog pd;
	private String toUsername;
	private WfxPinLunInfo reployinfo;
	private String tname;
	private int page = 1;
	private int tid;
	private int fid;
	private String message;
	private Bbs_miscInfo miscinfo;
	private EditText huifuText;
	private TextView submit;
	private CollectInfo collinfo;
	private CollectCanceInfo canceInfo;
	
	/**
	 * Starts as the intent URL; loadFirstUrl appends the query parameters, and onActivityResult
	 * reloads the resulting value after an edit.
	 */
	private String webHttpUrl = "";
	private WebView mWebView = null;
	private Share_Dialog shareDialog;
	private Bbs_DeleteInfo bbs_DeleteIngfo;
	private Bbs_MoveInfo bbs_MoveInfo;

	/**
	 * Password for a protected post, taken from the intent or else from shared preferences under
	 * "huanan_bbs_password_" plus tid.
	 */
	private String bbs_password = "";
	/**
	 * These share defaults are replaced when the page sends a shareSNS object to jiaohu.
	 */
	public String shareTitile = "这是分享的内容";// 分享的标题
	public String shareNeiRong = "这是分享的内容";// 分享的内容
	public String shareLink = "https://www.baidu.com/";// 分享链接
	private ShareUtils shareUtils;
	private String shareIcon;
	private String titleText = "";

	/**
	 * Filled once by viewgif in onCreate and handed to a new SimleAdapter each time the smiley
	 * panel is opened.
	 */
	private ArrayList<SmileyBean> smileyArray = new ArrayList<SmileyBean>();
	private LinearLayout im_face_layout;
	private ResizeLayout root_layout;
	
	private GridView detail_gird;
	private SimleAdapter simleAdapter;
	private TextView keyclick;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so that the chosen skin applies to the inflated
		// layout.
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		viewgif();
		setContentView(R.layout.wfx_viewthread_web);
		url = getIntent().getStringExtra("url");
		pposition = getIntent().getIntExtra("position", 0);
		bbs_password = getIntent().getStringExtra("bbs_password");
		// Integer.parseInt throws NumberFormatException if the "tid" extra is missing or not
		// numeric, so callers must pass it as a numeric string.
		setTid(Integer.parseInt(getIntent().getStringExtra("tid")));
		setFid(Integer.parseInt(ConstString.biufid));// Biu 的帖子都在 Biu 版块
		praid = getIntent().getStringExtra("praid");
		titleText = getIntent().getStringExtra("name");
		webHttpUrl = url;
		XYLog.i("Bbs_viewthread webHttpUrl + ", webHttpUrl);
		
		im_face_layout = (LinearLayout) findViewById(R.id.im_face_layout);
		huifuText = (EditText) findViewById(R.id.huifuEd);
		// Tapping the box closes the smiley panel. If the keyboard is not already up (keyFlag
		// false), the reply target resets to the post itself: lastUid becomes the user's own uid,
		// which Submit turns into a reply with no pid.
		huifuText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hidSimle();
				if (!keyFlag) {
					lastUid = AppApplication.userItem.getUid();
					toUsername = null;
					huifuText.setText("");
					huifuText.setHint("说点什么");
				}
			}
		});
		ImageView biaoqing = (ImageView) findViewById(R.id.biaoqing);
		detail_gird = (GridView) findViewById(R.id.detail_gird);
		// Toggles the smiley panel. Opening it hides the keyboard, builds a fresh adapter over
		// smileyArray and binds it to the reply box.
		biaoqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hidKeyBoard(huifuText);
				if (im_face_layout.getVisibility() == View.GONE) {
					hidKey();
					simleAdapter = new SimleAdapter(smileyArray, context);
					simleAdapter.setTextView(huifuText);
					detail_gird.setAdapter(simleAdapter);
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(((Activity) context)
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					im_face_layout.setVisibility(View.VISIBLE);
				} else {
					im_face_layout.setVisibility(View.GONE);
				}
			}
		});

		submit = (TextView) findViewById(R.id.huifubtn);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Signed in means a non-null userItem with a non-empty auth token; otherwise the
				// login screen opens instead.
				if (AppApplication.userItem != null
						&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
					if (TextUtils.isEmpty(huifuText.getText().toString())) {
						CustomToast.showToast(AppApplication.getApp()
								.getApplicationContext(), "回复内容不能为空！");
						return;
					}
					hidSimle();
					Submit(huifuText.getText().toString(), String.valueOf(tid));
				} else {
					context.startActivity(new Intent(context, View_info_login.class));
				}
			}
		});
		// initWebView must run before loadFirstUrl, because loadFirstUrl does nothing while
		// mWebView is null.
		setviewforbar();
		initWebView();
		showHidkey();
		loadFirstUrl();
	}
	@Override
	public void onResume() {
		super.onResume();
		// lastUid starts as an empty string. Filling it with the user's own uid here makes the
		// first Submit a top-level reply.
		if (StringUtils.isEmpty(lastUid)) {
			lastUid = AppApplication.getUserItem().getUid();
			toUsername = null;
		}
	}

	/**
	 * Parses assets/smiley.xml with SAX. For each entry it drops the last four characters of the
	 * file name, for example "smile.gif" becomes "smile", and looks that up as a drawable.
	 * getIdentifier returns 0 when no drawable matches. An exception stops the loop and keeps the
	 * entries already added.
	 */
	private void viewgif() {
		try {
			InputStream is = context.getAssets().open("smiley.xml");
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			SmileyParser handler = new SmileyParser();
			parser.parse(is, handler);
			for (int i = 0; i < handler.getBooks().size(); i++) {
				SmileyBean smi = new SmileyBean();
				smi.setName(handler.getBooks().get(i).getName());
				smi.setStr(handler.getBooks().get(i).getStr());
				String name = handler.getBooks().get(i).getName();
				XYLog.i("url", name.substring(0, name.length() - 4));
				int id = context.getResources().getIdentifier(
						name.substring(0, name.length() - 4), "drawable",
						context.getPackageName());
				smi.setId(id);
				smileyArray.add(smi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hidKeyBoard(View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private void setviewforbar() {
		bbs_viewthread_titlebar = (TitleBar) findViewById(R.id.bbs_viewthread_titlebar);
		bbs_viewthread_titlebar.setDrawableLeftBack();

		bbs_viewthread_titlebar.rightIM.setImageResource(R.drawable.game_share);
		bbs_viewthread_titlebar.rightIM.setVisibility(View.VISIBLE);

		// Clicks on the title image go to this activity's onClick, which only acts on pinlun_btn.
		bbs_viewthread_titlebar.titleIM.setOnClickListener(this);

		bbs_viewthread_titlebar.backTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bbs_viewthread_titlebar.rightIM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareMoreDialog();
			}
		});
		bbs_viewthread_titlebar.titleTV.setSingleLine(true);
		bbs_viewthread_titlebar.titleTV.setEllipsize(TextUtils.TruncateAt.END);
		// setPadding takes pixels, so the title is inset by 80 px on each side and long titles end
		// in an ellipsis.
		bbs_viewthread_titlebar.titleTV.setPadding(80, 0, 80, 0);
		if (StringUtils.isEmpty(titleText)) {
			bbs_viewthread_titlebar.titleTV.setText("详情");
		} else {
			bbs_viewthread_titlebar.titleTV.setText(titleText);
		}
	}

	/**
	 * Registers the bridge objects: separate myjs instances under both "myjs" and "shareInfo", the
	 * activity as "chanageColor", and a Common_js as "commonjs". It shows the shared loading
	 * dialog, which closes once progress reaches 100.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView() {
		mWebView = (WebView) findViewById(R.id.bbs_webView);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new myjs(), "myjs");
		mWebView.addJavascriptInterface(new myjs(), "shareInfo");
		mWebView.addJavascriptInterface(this, "chanageColor");

		mWebView.addJavascriptInterface(
				new Common_js(WfxinfoActivity.this, mWebView), "commonjs");

		mWebView.getSettings().setJavaScriptEnabled(true);
		DialogUtil.getInstance().getDialog(context).show();
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				WfxinfoActivity.this.setTitle("Loading...");
				WfxinfoActivity.this.setProgress(progress);
				if (progress >= 100) {
					DialogUtil.getInstance().dismiss();
					WfxinfoActivity.this.setTitle("");
					// When loading completes, the page's praise button is set from the native
					// praid, so the page matches the state carried in from the list.
					changePraiseBg(praid);
				}
			}
		});
	}

	/**
	 * Posts to the WebView's thread and calls the page's switchNightMode. data is placed inside
	 * single quotes without escaping; jiaohu passes only the skin type number.
	 */
	public void callJavaScript(final String data) {
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl("javascript:switchNightMode('" + data + "')");
			}
		});
	}

	/**
	 * Stores an empty string rather than removing the key; loadFirstUrl's isEmpty check treats
	 * this the same as having no saved password.
	 */
	private void clearBbs_Password() {
		SharedPreferences.Editor edt = AppApplication.getInstance().shared.edit();
		edt.putString("huanan_bbs_password_" + tid, "");
		edt.commit();
	}

	/**
	 * Saves only a non-empty password, so an empty dialog entry leaves the cleared value in place.
	 */
	private void addBbs_Password() {
		if (!StringUtils.isEmpty(bbs_password)) {
			SharedPreferences.Editor edt = AppApplication.getInstance().shared.edit();
			edt.putString("huanan_bbs_password_" + tid, bbs_password);
			edt.commit();
		}
	}

	/**
	 * Only one delete, move or praise request runs at a time, because bRunning is checked and set
	 * under lock. The flag is cleared on the main thread after the response, or in the catch if
	 * starting the thread fails. The network call runs on a new thread, and the result is posted
	 * to mHandler, which runs the Runnable directly without going through handleMessage.
	 */
	private void toDel(final String action, final ArrayList<String> topiclist,
			final String fid, final String tid) {
		synchronized (WfxinfoActivity.this.lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			DialogUtil.getInstance().getDialog(context).show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Log.i("ccc", "fid==" + fid + ",tid==" + tid);
					bbs_DeleteIngfo = new Bbs_DeleteInfo(fid, tid, action,
							topiclist);
					HttpConnect.postStringRequest(bbs_DeleteIngfo);

					WfxinfoActivity.this.mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (WfxinfoActivity.this.lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								// A non-zero erroCode shows the server message, or a generic error
								// text when that message is empty.
								if (bbs_DeleteIngfo.erroCode != 0) {
									toastMy.toshow(StringUtils
											.isEmpty(bbs_DeleteIngfo.errMsg) ? "亲！请求出错！"
											: bbs_DeleteIngfo.errMsg);
									return;
								}
								// A "moderate" action closes the screen on success. Any other
								// action tells the page to remove the first id in topiclist, which
								// is the single id that executeDelete passed in.
								if (action.equals("moderate")) {
									toastMy.toshow("恭喜您，操作成功！");
									finish();
								} else {
									afterdel(topiclist.get(0));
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
			synchronized (WfxinfoActivity.this.lock) {
				bRunning = false;
			}
		}
	}

	/**
	 * Calls the page's afterdel with the deleted id so the page can remove that item itself.
	 */
	public void afterdel(final String pid) {
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl("javascript:afterdel('" + pid + "')");
			}
		});
	}

	/**
	 * Uses the same single-request guard and threading as toDel; on success it shows a toast and
	 * closes the screen.
	 */
	private void toMove(final String fid, final String tid,
			final String moveto, final String threadtypeid, final String type) {
		synchronized (WfxinfoActivity.this.lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			DialogUtil.getInstance().getDialog(context).show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Log.i("ccc", "fid==" + fid + ",tid==" + tid);
					bbs_MoveInfo = new Bbs_MoveInfo(fid, tid, moveto,
							threadtypeid, type);
					HttpConnect.postStringRequest(bbs_MoveInfo);

					WfxinfoActivity.this.mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (WfxinfoActivity.this.lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (bbs_MoveInfo.erroCode != 0) {
									toastMy.toshow(StringUtils
											.isEmpty(bbs_MoveInfo.errMsg) ? "亲！请求出错！"
											: bbs_MoveInfo.errMsg);
									return;
								}
								toastMy.toshow("恭喜您，操作成功！");
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (WfxinfoActivity.this.lock) {
				bRunning = false;
			}
		}
	}

	/**
	 * Toggles the praise on this post. The request carries the auth token and tid, plus praid with
	 * type "delete" when a praise exists, or type "click" otherwise. Util.getStatisticalData then
	 * adds its fields to the body. The response is handled on the main thread through myHandler.
	 */
	private void topraise() {
		if (AppApplication.userItem != null
				&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {

			try {
				synchronized (WfxinfoActivity.this.lock) {
					if (bRunning) {
						return;
					}
					bRunning = true;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						JSONObject map = new JSONObject();
						try {
							map.put("auth", AppApplication.userItem.getAuth());
							map.put("tid", tid);
							if (!StringUtils.isEmpty(praid)) {
								map.put("praid", praid);
								map.put("type", "delete");
							} else {
								map.put("type", "click");
							}

							map = Util.getStatisticalData(map);
						} catch (JSONException e2) {
							e2.printStackTrace();
						}
						String restult = com.brivotra.utils.HttpConnect.postStringRequest(
								"https://bbs.example/api/index.php?mod=praisethread", map);
						// If the response cannot be parsed, js stays null and the later reads of
						// it fall into the catch blocks.
						JSONObject jss = null;
						try {
							jss = new JSONObject(restult);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						final JSONObject js = jss;
						myHandler.post(new Runnable() {
							@Override
							public void run() {
								String ccpraid = null;
								synchronized (lock) {
									bRunning = false;
								}

								try {
									LogTools.printLog("--onResponse--" + js.toString());
									// The praid is read before the status check because the
									// failure branch below uses it to resync the page.
									ccpraid = js.getString("praid");
								} catch (Exception e) {
									e.printStackTrace();
								}

								if (StringUtils.JSONOK(js)) {
									try {
										String erro = js.getString("errmsg");
										int errcode = js.getInt("errcode");
										// errcode 0 means the toggle succeeded. A non-empty praid
										// in the response means the post is now praised; an empty
										// one means the praise was removed.
										switch (errcode) {
										case 0:
											CustomToast.showToast(AppApplication.getApp()
													.getApplicationContext(), erro);
											String newpraid = null;
											try {
												newpraid = js.getString("praid");
											} catch (Exception e) {
												e.printStackTrace();
											}
											if (!StringUtils.isEmpty(newpraid)) {
												praid = newpraid;
												changePraiseBg("change");
												changePraise("1");
												// The fragment's shared item at pposition is kept in
												// step with the change, guarded by a null check on
												// wfXadapterItems and StringUtils.isList on the
												// current tab's list.
												if (newWFX_PubuFragment.wfXadapterItems != null && !StringUtils
														.isList(newWFX_PubuFragment.wfXadapterItems
																.get(newWFX_PubuFragment.getPostion())
																.getListData())) {
													newWFX_PubuFragment.wfXadapterItems
															.get(newWFX_PubuFragment.getPostion())
															.getListData().get(pposition).setPraid(praid);
													newWFX_PubuFragment.wfXadapterItems
															.get(newWFX_PubuFragment.getPostion())
															.getListData().get(pposition).getPraiselist()
															.add(AppApplication.getUserItem().getUsername());
												}
											} else {
												praid = "";
												if (newWFX_PubuFragment.wfXadapterItems != null && !StringUtils
														.isList(newWFX_PubuFragment.wfXadapterItems
																.get(newWFX_PubuFragment.getPostion())
																.getListData())) {
													newWFX_PubuFragment.wfXadapterItems
															.get(newWFX_PubuFragment.getPostion())
															.getListData().get(pposition).setPraid(null);
													// Removes the user's own name from the praise list.
													// For example, ["a","me"] loses "me" at index 1 and
													// the loop stops. A list of exactly one name is set
													// to null without checking whose name it is.
													if (newWFX_PubuFragment.wfXadapterItems
															.get(newWFX_PubuFragment.getPostion())
															.getListData().get(pposition).getPraiselist()
															.size() != 1) {
														List<String> newData = new ArrayList<String>();
														for (int i = 0; i < newWFX_PubuFragment.wfXadapterItems
																.get(newWFX_PubuFragment.getPostion())
																.getListData().get(pposition).getPraiselist()
																.size(); i++) {
															String praisedName = newWFX_PubuFragment.wfXadapterItems
																	.get(newWFX_PubuFragment.getPostion())
																	.getListData()
																	.get(pposition)
																	.getPraiselist()
																	.get(i);
															String userName = AppApplication
																	.getUserItem().getUsername();
															if (praisedName != null
																	&& praisedName.equals(userName)) {
																newWFX_PubuFragment.wfXadapterItems
																		.get(newWFX_PubuFragment
																				.getPostion()).getListData()
																		.get(pposition).getPraiselist()
																		.remove(i);
																break;
															}
														}
													} else {
														newWFX_PubuFragment.wfXadapterItems
																.get(newWFX_PubuFragment.getPostion())
																.getListData().get(pposition)
																.setPraiselist(null);
													}
												}
												changePraiseBg(null);
												changePraise("2");
											}
											// Broadcasts the new praid and list position so that
											// other screens can update the same item.
											Intent intent = new Intent(
													"android.intent.action.MY_BROADCAST");
											intent.putExtra("praid", praid);
											intent.putExtra("position", pposition);
											context.sendBroadcast(intent);
											break;
										case -1:
											CustomToast.showToast(AppApplication.getApp()
													.getApplicationContext(), erro);
											break;
										default:
											break;
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									try {
										String erro = js.getString("errmsg");
										CustomToast.showToast(AppApplication.getApp()
												.getApplicationContext(), erro);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (!StringUtils.isEmpty(ccpraid)) {
										praid = ccpraid;
										changePraiseBg("change");
									} else {
										praid = "";
										changePraiseBg(null);
									}
								}
							}
						});
					}
				}).start();

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else {
			context.startActivity(new Intent(context, View_info_login.class));
		}
	}

	/**
	 * Shows a bottom-anchored dialog as wide as windowWidth. Each of the four reason buttons
	 * closes the dialog and sends a fixed reason text through jb; the cancel button only closes
	 * it.
	 */
	private void juBao() {
		final Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View jubaos_view = inflater.inflate(R.layout.item_inform_pop, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow()
				.getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		reNameDialog.onWindowAttributesChanged(localLayoutParams);
		reNameDialog.addContentView(jubaos_view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		final Dialog dialog = reNameDialog;

		Button item_popupwindows_camera1 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera1);
		Button item_popupwindows_camera2 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera2);
		Button item_popupwindows_camera3 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera3);
		Button item_popupwindows_camera4 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera4);

		Button item_popupwindows_cancel = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_cancel);
		item_popupwindows_camera1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (dialog != null) {
					dialog.dismiss();
				}

				jb("营销诈骗");
			}
		});
		item_popupwindows_camera2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialog != null) {
					dialog.dismiss();
				}
				jb("淫秽色情");
			}
		});
		item_popupwindows_camera3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialog != null) {
					dialog.dismiss();
				}
				jb("地域攻击");
			}
		});
		item_popupwindows_camera4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialog != null) {
					dialog.dismiss();
				}
				jb("其他理由");

			}
		});
		item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Reads the auth token without a null check, so callers go through toreport, which checks the
	 * login first. The result arrives in jubaohandler as what 0.
	 */
	public void jb(String message) {
		miscinfo = new Bbs_miscInfo(tid, fid, message, AppApplication.userItem.getAuth());
		HttpApi.getInstance().doActionWithMsg(miscinfo, jubaohandler, 0);
	}

	/**
	 * Overrides dispatchMessage, so handleMessage is bypassed. The result code is read from the
	 * miscinfo field that jb filled in.
	 */
	Handler jubaohandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				switch (miscinfo.code) {
				case 0:
					CustomToast.showToast(AppApplication.getApp()
							.getApplicationContext(), "举报成功");
					break;
				default:
					CustomToast.showToast(AppApplication.getApp()
							.getApplicationContext(), "举报失败" + miscinfo.errmsg);
					break;
				}
				break;
			default:
				break;
			}
		};
		
	};
	private void toreport() {
		if (AppApplication.userItem != null
				&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
			juBao();
		} else {
			context.startActivity(new Intent(context, View_info_login.class));
		}
	}

	/**
	 * pid is lastUid only while a named user is the target (toUsername set); otherwise it is null,
	 * which makes a top-level reply.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pinlun_btn) {
			// 带图回复：WFX_DelActivity 以结果 1001 把回复内容交回
			Intent intent = new Intent(context, WFX_DelActivity.class);
			intent.putExtra("tid", String.valueOf(tid));
			intent.putExtra("pid", toUsername == null ? null : lastUid);
			startActivityForResult(intent, 1001);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 110 comes from executeEdit. After an edit, the current webHttpUrl is reloaded,
		// with the mocuzauth header when the user is signed in.
		if (requestCode == 110) {
			if (AppApplication.getUserItem() != null
					&& AppApplication.getUserItem().getAuth() != null) {
				Map<String, String> httpHeader = new HashMap<String, String>();
				Log.i("ccc", "getAuth() present");
				httpHeader.put("mocuzauth", AppApplication.getUserItem().getAuth());
				mWebView.loadUrl(webHttpUrl, httpHeader);
			} else {
				mWebView.loadUrl(webHttpUrl);
			}
		}
		Log.i("ccc", "resultCode===" + resultCode);
		// Result 1001 is checked for any request code. It carries the reply text from
		// WFX_DelActivity, which is added to the page and broadcast as "prmsg".
		if (mWebView != null && resultCode == 1001) {
			String tomsg = data.getStringExtra("msg");
			Log.i("ccc", "msg===" + tomsg);
			postParameter(AppApplication.getUserItem().getUid(), AppApplication.getUserItem().getUsername(), tomsg);
			Intent intent = new Intent("android.intent.action.MY_BROADCAST");
			intent.putExtra("prmsg", tomsg);
			context.sendBroadcast(intent);
		}

	}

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

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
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
	 * The dialog cannot be cancelled by the user; reployhand closes it when the reply result
	 * arrives.
	 */
	private void pdShow() {
		pd = new ProgressDialog(context);
		pd.setMessage("回复提交中...");
		pd.setCancelable(false);
		pd.show();
	}


	/**
	 * A non-empty value calls changeColor with that value; null or empty calls changeColor with no
	 * argument. runOnUiThread runs the code at once when already on the UI thread and posts it
	 * otherwise.
	 */
	public void changePraiseBg(final String change) {
		WfxinfoActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!StringUtils.isEmpty(change)) {
					mWebView.loadUrl("javascript:changeColor('" + change + "')");
				} else {
					mWebView.loadUrl("javascript:changeColor()");
				}
			}
		});
	}

	/**
	 * Index of this post in the fragment's list, from the "position" extra (default 0). It is used
	 * for the praise and reply updates and in the broadcast.
	 */
	private int pposition;

	/**
	 * 发表评论成功的调用方法
	 * 
	 * @param uid
	 * @param username
	 * @param message
	 */
	public void postParameter(final String uid, final String username,
			final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only the message passes through StringUtils.jsToString before it goes inside the
				// quotes; uid and username are inserted as they are.
				String values = StringUtils.jsToString(message);
				mWebView.loadUrl("javascript:postParameter('" + uid + "','"
						+ username + "','" + values + "')");
			}
		});
	}

	/**
	 * "1" is sent after a praise is added and "2" after one is removed, together with the current
	 * username.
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
	 * Sets the reply target to a comment: lastUid receives the comment's pid and toUsername its
	 * author, and the keyboard opens. Replying to your own uid is refused with a toast.
	 */
	private void toHuiFu(String tid, String pid, String uid, String name) {
		if (AppApplication.userItem != null
				&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
			if (uid.equals(AppApplication.userItem.getUid())) {
				Toast.makeText(context, "不能自己回复自己", Toast.LENGTH_SHORT).show();
			} else {
				huifuText.setHint("回复" + name);
				huifuText.setText("");
				popkeyBoard(huifuText);
				hidSimle();
				lastUid = pid;
				toUsername = name;
			}
		} else {
			context.startActivity(new Intent(context, View_info_login.class));
		}
	}
	/**
	 * When lastUid equals the user's own uid the reply goes out with a null pid, making it a
	 * top-level reply; otherwise lastUid is sent as the pid.
	 */
	private void Submit(final String text, final String tid) {
		pdShow();
		if (lastUid.equals(AppApplication.getUserItem().getUid())) {
			reployinfo = new WfxPinLunInfo(tid, null, text);
		} else {
			reployinfo = new WfxPinLunInfo(tid, lastUid, text);
		}
		HttpApi.getInstance().doActionWithMsg(reployinfo, reployhand, 0);
	}

	/**
	 * The progress dialog is cancelled first, for any message. Codes 0 and 888 both push the reply
	 * into the fragment's reply data and broadcast; code 888 only shows the server message instead
	 * of the success toast.
	 */
	Handler reployhand = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			pd.cancel();
			switch (msg.what) {
			case 0:
				int errcode = reployinfo.errcode;
				switch (errcode) {
				case 0:
					CustomToast.showToast(AppApplication.getApp()
							.getApplicationContext(), "回复成功");
					try {
						// The box text is read for the page and for the ReplayBean before
						// setText("") clears it, so this order must stay.
						postParameter(AppApplication.getUserItem().getUid(),
								AppApplication.getUserItem().getUsername(),
								huifuText.getText().toString());
						InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				        imm.hideSoftInputFromWindow(huifuText.getWindowToken(), 0);
						
						ReplayBean bean = new ReplayBean();
						bean.setMessage(huifuText.getText().toString());
						bean.setRequtename(toUsername);
						bean.setAuthor(AppApplication.getUserItem().getUsername());
						if (newWFX_PubuFragment.wfXadapterItems != null) newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion())
								.getRepData().get(pposition).add(bean);
						huifuText.setText("");
						Intent intent = new Intent("android.intent.action.MY_BROADCAST");
						context.sendBroadcast(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 888:
					toastMy.toshow(reployinfo.errmsg);
					try {
						InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				        imm.hideSoftInputFromWindow(huifuText.getWindowToken(), 0);
						ReplayBean bean = new ReplayBean();
						bean.setMessage(huifuText.getText().toString());
						bean.setRequtename(toUsername);
						bean.setAuthor(AppApplication.getUserItem().getUsername());
						if (newWFX_PubuFragment.wfXadapterItems != null) newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion())
								.getRepData().get(pposition).add(bean);
						huifuText.setText("");
						Intent intent = new Intent("android.intent.action.MY_BROADCAST");
						context.sendBroadcast(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					CustomToast.showToast(AppApplication.getApp()
							.getApplicationContext(), ""
							+ reployinfo.errmsg);
					break;
				}
			default:
				break;
			}
		};
	};

	/**
	 * Empty until onResume or a tap on the reply box. It holds the user's own uid for top-level
	 * replies, or a comment pid set by toHuiFu.
	 */
	private String lastUid = "";

	/**
	 * Hides the keyboard through the currently focused view, and only when the input method is
	 * active.
	 */
	private void hidKey() {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(((Activity) context)
					.getCurrentFocus().getWindowToken(), 0);
		}
	}

	private void hidSimle() {
		if (im_face_layout != null
				&& im_face_layout.getVisibility() == View.VISIBLE) {
			im_face_layout.setVisibility(View.GONE);
		}
	}

	private void popkeyBoard(View view) {

		// 强制弹出软键盘
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the keyboard open and then focuses the view, so typed text goes into the reply
		// box.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);

		view.requestFocus();
	}

	/**
	 * True while the keyboard is shown, as reported by ResizeLayout through InputHandler. It stops
	 * a tap on the reply box from resetting the reply target.
	 */
	private boolean keyFlag = false;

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
	 * Receives the Boolean from ResizeLayout. While the keyboard is up, it shows the keyclick
	 * overlay, and tapping the overlay hides both the keyboard and the smiley panel.
	 */
	class InputHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			keyFlag = (Boolean) msg.obj;
			if (keyFlag) {
				keyclick.setVisibility(View.VISIBLE);
			} else {
				keyclick.setVisibility(View.GONE);
			}
		}
	}

	private void showHidkey() {
		keyclick = (TextView) findViewById(R.id.keyclick);
		keyclick.setVisibility(View.GONE);
		keyclick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidKey();
				hidSimle();
			}
		});
		root_layout = (ResizeLayout) findViewById(R.id.root_layout);
		root_layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void onchange(boolean falg) {
				// Sends what 1 with the flag as obj; InputHandler reads only obj.
				mHandler.obtainMessage(1, falg).sendToTarget();
			}
		}, keyFlag);
	}

	/**
	 * Back first closes an open smiley panel and otherwise closes the screen; in both cases the
	 * key event is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (im_face_layout != null
					&& im_face_layout.getVisibility() == View.VISIBLE) {
				im_face_layout.setVisibility(View.GONE);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created while the activity is being constructed on the main thread, so Runnables that toDel
	 * and toMove post to it run on the main thread.
	 */
	private InputHandler mHandler = new InputHandler();

	/**
	 * WebView calls these bridge methods on a background thread. Each method therefore posts its
	 * work to handlerJs before touching views or starting dialogs.
	 */
	class myjs {
		@JavascriptInterface
		public void executeDelete(final String action, final String fid,
				final String tid, final String id) {

			handlerJs.post(new Runnable() {
				@Override
				public void run() {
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
				@Override
				public void run() {
					toMove(fid, tid, moveto, threadtypeid, type);
				}
			});
		}

		@JavascriptInterface
		public void executeEdit(final String fid, final String tid,
				final String pid) {

			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(WfxinfoActivity.this, NewBbs_newthread.class);
					intent.putExtra("efid", fid);
					intent.putExtra("etid", tid);
					intent.putExtra("epid", pid);
					startActivityForResult(intent, 110);
				}
			});
		}

		@JavascriptInterface
		public void runJs(final String tid, final String pid, final String uid, final String name) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					toHuiFu(tid, pid, uid, name);
				}
			});
		}
		/**
		 * Handles the page's init payload. shareSNS sets the share fields, with the link
		 * URL-decoded as UTF-8. hidview "1" hides the share icon and reply button. listdata.praid
		 * is used only when no praid is known yet. Finally the skin type is pushed to the page. A
		 * JSON error skips the remaining steps, including the night-mode call.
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
								JSONObject shareSNS = jo.getJSONObject("shareSNS");
								shareLink = URLDecoder.decode(shareSNS.getString("sharelink").toString(), "UTF-8");
								shareTitile = shareSNS.getString("sharesubject").toString();
								shareNeiRong = shareSNS.getString("sharetext").toString();
								if (!shareSNS.isNull("shareIcon")) {
									shareIcon = shareSNS.getString("shareIcon").toString();
								}
							}
							if (!jo.isNull("hidview")) {
								if ("1".equals(jo.getString("hidview"))) {
									bbs_viewthread_titlebar.rightIM.setVisibility(View.GONE);
									findViewById(R.id.pinlun_btn).setVisibility(View.GONE);// 隐藏点击回复
								}
							}
							if (StringUtils.isEmpty(praid) && !jo.isNull("listdata")) {
								praid = jo.getJSONObject("listdata").optString("praid");
							}
						}
						SkinSettingManager settingManager = new SkinSettingManager((Activity) context);
						int skin = settingManager.getSkinType();
						String mode = Integer.toString(skin);
						callJavaScript(mode);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		/**
		 * Builds the image list from the "imglist" array and opens the viewer at the last index
		 * whose URL equals img, or at 0 when none matches. For example, img equal to the third
		 * entry gives select 2.
		 */
		@JavascriptInterface
		public void openImage(final String img, final String imglist) {

			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					try {
						JSONArray js = new JSONObject(imglist)
								.getJSONArray("imglist");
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
						Intent intent = new Intent(context, ImageViewPagerActivity.class);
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
		 * Type 0 opens the share dialog. Any other number goes to ShareUtils.myClick with the
		 * current share fields; the ShareUtils object is created on first use and then reused.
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
								shareUtils = new ShareUtils(WfxinfoActivity.this.context);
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
		 * shareMore, shareSina, shareWeixin and shareWeiCof map to types 0, 1, 2 and 3. Each one
		 * posts a call to shareAll, which posts again to handlerJs.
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

		@JavascriptInterface
		public void weiShare(final String tourl) {
			// Waits 200 ms, then replaces shareLink with the page's URL before opening the share
			// dialog.
			handlerJs.postDelayed(new Runnable() {
				@Override
				public void run() {
					shareLink = tourl;
					shareMoreDialog();
				}
			}, 200);
		}

		@JavascriptInterface
		public void praise() {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					try {
						topraise();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		/**
		 * The report goes through toreport and jb, which use this post's tid and fid.
		 */
		@JavascriptInterface
		public void report(final int reportType, final int reportId) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					toreport();
				}
			});
		}

		/**
		 * Clears the stored password and sets up a non-cancellable password dialog. Confirming
		 * stores the entry and reloads the URL; refusing closes the screen.
		 */
		@JavascriptInterface
		public void needPassword() {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					try {
						clearBbs_Password();
						UpdateBbs_Dialog ubDialog = new UpdateBbs_Dialog(context, R.style.dialog);
						ubDialog.setCancelable(false);
						ubDialog.setCallBackDialog(new CallBackDialog() {
							@Override
							public void yes_btn(String msg) {
								bbs_password = msg;
								addBbs_Password();
								loadFirstUrl();

							}
							@Override
							public void no_btn(String msg) {
								((Activity)context).finish();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

		/**
		 * Maps the ad JSON onto an AvertBean, with empty or zero defaults for missing fields.
		 * getJSONObject("typedata") throws when that key is absent, and the jump is then skipped.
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
						bean.setImage(StringUtils.StringGetValue("image", object, ""));
						bean.setAd_id(StringUtils.IntGetValue("ad_id", object, 0));
						bean.setSource("");
						bean.setTypename(StringUtils.StringGetValue("typename", object, ""));
						bean.setTypedata(object.getJSONObject("typedata"));
						bean.setTitle(StringUtils.StringGetValue("title", object, ""));
						bean.setAd_name(StringUtils.StringGetValue("ad_name", object, ""));
						ADSUtil.adsJump(bean, context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

		/**
		 * Signed-out users are sent to the login screen. Otherwise user_id is read as an int,
		 * default 0, and passed as a string to the nearby-person screen with numType 3.
		 */
		@JavascriptInterface
		public void lbsPerson(final String values) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (!ContentData.isLogin()) {
							Intent intent = new Intent(context, View_info_login.class);
							startActivity(intent);
						} else {
							try {
								LogTools.printLog("lbsPerson is:" + values);
								JSONObject object = new JSONObject(values);
								String user_uid = StringUtils.IntGetValue("user_id", object, 0) + "";
								Intent intent = new Intent(context, NearPersonMsg_Acty.class);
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
	 * what 1 carries the cancel-collect result and what 2 the collect result, matching the codes
	 * passed in collect(). After a collect, a status of "1" or a code of 0 marks the post as
	 * collected. The server message is shown in every case.
	 */
	Handler collhander = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (canceInfo.code == 0) {
					collectFlag = false;
				}
				Toast.makeText(context, canceInfo.errmsg, Toast.LENGTH_SHORT).show();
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
			default:
				break;
			}
		}
	};

	/**
	 * Decides whether the next collect tap sends a collect request or a cancel request.
	 */
	private boolean collectFlag = false;
	private CollectInfo info;
	/**
	 * Creates the dialog and its collect callback only once. The share fields are copied on every
	 * call, so later updates from jiaohu or weiShare take effect.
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
					if (ContentData.isLogin()) {
						if (!collectFlag) {
							info = new CollectInfo();
							info.setAuth(AppApplication.userItem.getAuth());
							info.setTid(tid);
							info.setNid(tid);
							HttpApi.getInstance().doActionWithMsg(info, collhander, 2);
						} else {
							canceInfo = new CollectCanceInfo();
							canceInfo.setTid(tid);
							HttpApi.getInstance().doActionWithMsg(canceInfo, collhander, 1);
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

		shareDialog.shareUtils.shareTitile = shareTitile;
		shareDialog.shareUtils.shareNeiRong = shareNeiRong;
		shareDialog.shareUtils.shareLink = shareLink;
		shareDialog.show();
	}

	/**
	 * Appends uid, client=1 and, when present, the password to webHttpUrl using '&', so the
	 * incoming URL must already contain a query. For example, "…?tid=5" with uid 42 and password
	 * "abc" becomes "…?tid=5&uid=42&client=1&pw=abc". The password is removed from the logged URL.
	 * When an auth token exists, mocuzauth and praid are sent as headers.
	 */
	private void loadFirstUrl() {
		if (mWebView != null) {
			if (StringUtils.isEmpty(bbs_password)) {
				bbs_password = AppApplication.getInstance().shared.getString("huanan_bbs_password_" + tid, "");
			}
			webHttpUrl = (webHttpUrl + "&uid=" + AppApplication.getUserItem().getUid() + "&client=" + "1");
			if (!StringUtils.isEmpty(bbs_password)) {
				webHttpUrl = webHttpUrl + "&pw=" + bbs_password;
			}
			LogTools.printLog("xmf", "Bbs_viewthread webHttpUrl:"
					+ webHttpUrl.replace("&pw=" + bbs_password, ""));
			if (AppApplication.getUserItem() != null
					&& AppApplication.getUserItem().getAuth() != null) {
				Map<String, String> httpHeader = new HashMap<String, String>();
				httpHeader.put("mocuzauth", AppApplication.getUserItem().getAuth());
				httpHeader.put("praid", praid);
				mWebView.loadUrl(webHttpUrl, httpHeader);
			} else {
				mWebView.loadUrl(webHttpUrl);
			}
		}
	}
	/**
	 * Handler for the main thread, created with the activity. The myjs bridge posts every page
	 * call here.
	 */
	Handler handlerJs = new Handler();

}

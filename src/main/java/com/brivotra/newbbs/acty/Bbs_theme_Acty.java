/*
 * Shows one forum board's threads under four tabs, each backed by its own request object, with
 * pull-down refresh and pull-up paging. queryData picks the current tab's request through the
 * parallel switches curAbst, curList, isNextPage and curErrcode. It runs that request, plus the
 * sub-board request while loadSub is set, on a worker thread and handles the reply through
 * mHandler. lock and bRunning from BaseActivity allow one request at a time, and a failed reply
 * rolls page back; replies can also prompt for a board password or open the login screen.
 */
package com.brivotra.newbbs.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.UpdateBbs_Dialog;
import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.brivotra.newbbs.adapter.Bbs_theme_Adapter;
import com.brivotra.newbbs.bean.Bbs_ad_Bean;
import com.brivotra.newbbs.bean.Bbs_classification_Bean;
import com.brivotra.newbbs.bean.Bbs_subforum_Bean;
import com.brivotra.newbbs.bean.Bbs_theme_Bean;
import com.brivotra.newbbs.info.Bbs_essence_Abst;
import com.brivotra.newbbs.info.Bbs_latest_Abst;
import com.brivotra.newbbs.info.Bbs_myfocus_Abst;
import com.brivotra.newbbs.info.Bbs_subforum_Abst;
import com.brivotra.newbbs.info.Bbs_theme_Abst;
import com.brivotra.newbbs.info.Bbs_top_Abst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mocuz.daganyu.R;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.view.TitleBar;
import com.pridania.bbs.bean.AvertBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块帖子列表（extras fid, name）：全部/分类、最新、置顶、精华四个标签分页显示，
 * 子版块、广告、关注版块、版块密码、发帖
 */
public class Bbs_theme_Acty extends BaseActivity {
	/** 版块广告（Bbs_theme_Abst 解析时放入，每次请求前清空） */
	public static List<Bbs_ad_Bean> adList = new ArrayList<Bbs_ad_Bean>();

	/**
	 * These values index tabs in the order built in initView and pick the branch in each switch;
	 * the default branch is TAB_ALL.
	 */
	private static final int TAB_ALL = 0, TAB_NEW = 1, TAB_TOP = 2, TAB_DIGEST = 3;

	private TitleBar titleBar;
	private LinearLayout ad_ly, sub_ly, type_ly;
	private TextView[] tabs;
	private PullToRefreshListView myPullListView;
	private Bbs_theme_Adapter adapter;

	private int fid;
	private String name;
	/**
	 * Sent with every request; it stays empty until a password is entered after an errcode -550
	 * reply.
	 */
	private String bbs_password = "";
	/** 1 已关注 */
	private int focus;
	private int tabIndex = TAB_ALL;
	/**
	 * Classification filter applied only to themeAbst; 0 is the "all" entry that showTypes adds.
	 */
	private int typeid = 0;
	/**
	 * One counter shared by all tabs; a refresh sets it to 1, so a tab switch always restarts at
	 * page 1.
	 */
	private int page = 1;
	/**
	 * Cleared once a sub-board reply has erroCode 0, and set again after a password is entered so
	 * sub-boards are fetched with it.
	 */
	private boolean loadSub = true;

	private Bbs_theme_Abst themeAbst;
	private Bbs_latest_Abst latestAbst;
	private Bbs_top_Abst topAbst;
	private Bbs_essence_Abst essenceAbst;
	private Bbs_subforum_Abst subAbst;
	private Bbs_myfocus_Abst focusAbst;
	private ArrayList<Bbs_theme_Bean> themeList = new ArrayList<Bbs_theme_Bean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_theme_acty);
		fid = getIntent().getIntExtra("fid", 0);
		name = getIntent().getStringExtra("name");
		focus = getIntent().getIntExtra("focus", 0);
		// Requests are built once here, before initAll and the first queryData, and then reused;
		// later calls only change their page, typeid, password and check state.
		themeAbst = new Bbs_theme_Abst(page, fid, "lastpost", typeid, bbs_password);
		latestAbst = new Bbs_latest_Abst(page, fid, "dateline", 0, bbs_password);
		topAbst = new Bbs_top_Abst(page, fid, bbs_password);
		essenceAbst = new Bbs_essence_Abst(page, fid, bbs_password);
		subAbst = new Bbs_subforum_Abst(fid, bbs_password);
		initAll();
		queryData(true);
	}

	@Override
	public void initView() {
		titleBar = (TitleBar) findViewById(R.id.bbs_theme_titlebar);
		ad_ly = (LinearLayout) findViewById(R.id.bbs_theme_ad_ly);
		sub_ly = (LinearLayout) findViewById(R.id.bbs_theme_sub_ly);
		type_ly = (LinearLayout) findViewById(R.id.bbs_theme_type_ly);
		tabs = new TextView[] { (TextView) findViewById(R.id.bbs_theme_tab_all),
				(TextView) findViewById(R.id.bbs_theme_tab_new),
				(TextView) findViewById(R.id.bbs_theme_tab_top),
				(TextView) findViewById(R.id.bbs_theme_tab_digest) };
		myPullListView = (PullToRefreshListView) findViewById(R.id.myPullListView);
		myErroView = (ErroView) findViewById(R.id.myErroView);
	}

	@Override
	public void initData() {
		titleBar.titleTV.setText(StringUtils.isEmpty(name) ? "论坛" : name);
		titleBar.rightTV.setVisibility(View.VISIBLE);
		setFocusText();
		// BOTH turns on the pull-down refresh and pull-up paging handled in initEvent.
		myPullListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new Bbs_theme_Adapter(this, themeList);
		myPullListView.setAdapter(adapter);
	}

	@Override
	public void initViewData() {
		setTabs();
	}

	@Override
	public void initEvent() {
		titleBar.rightTV.setOnClickListener(this);
		findViewById(R.id.bbs_theme_post).setOnClickListener(this);
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryData(true);
			}
		});
		myPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				queryData(true);
			}

			// 上拉加载下一页
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// On the last page nothing is sent, and onRefreshComplete is posted so it runs
				// after this callback returns and resets the pull indicator.
				if (!isNextPage()) {
					toastMy.toshow(getResources().getString(R.string.lastpage));
					mHandler.post(new Runnable() {
						public void run() {
							myPullListView.onRefreshComplete();
						}
					});
				} else {
					queryData(false);
				}
			}
		});
		myPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第 0 行是列表的下拉头部
				if (position < 1 || position > themeList.size()) {
					return;
				}
				// Position 3 maps to themeList.get(2); positions past the end of the list were
				// rejected just above.
				Bbs_theme_Bean bean = themeList.get(position - 1);
				// Entries with tid 0 are not opened.
				if (bean.getTid() == 0) {
					return;
				}
				Intent intent = new Intent(context, Bbs_Detial_Web_Acty.class);
				intent.putExtra("tid", bean.getTid());
				intent.putExtra("name", name);
				intent.putExtra("bbs_password", bbs_password);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tb_tv_right) {
			toFocus();
		} else if (id == R.id.bbs_theme_post) {
			// 发帖：未登录先登录
			if (ContentData.isLogin()) {
				Intent intent = new Intent(context, NewBbs_newthread.class);
				intent.putExtra("fid", fid);
				startActivity(intent);
			} else {
				startActivity(new Intent(context, View_info_login.class));
			}
		} else {
			// Tab taps are ignored while a request runs, and tapping the selected tab does
			// nothing, so neither tab nor page changes under an in-flight request.
			synchronized (lock) {
				if (bRunning)
					return;
			}
			for (int i = 0; i < tabs.length; i++) {
				if (tabs[i] == v && tabIndex != i) {
					tabIndex = i;
					setTabs();
					queryData(true);
				}
			}
		}
	}

	private void setTabs() {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == tabIndex);
		}
		// The classification bar shows only on the all tab, and only after showTypes has added
		// entries.
		type_ly.setVisibility(tabIndex == TAB_ALL && type_ly.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	private void setFocusText() {
		titleBar.rightTV.setText(focus == 1 ? "取消关注" : "关注");
	}

	/** 当前标签的请求 */
	private MyHttpAbst curAbst() {
		// curAbst, curList, isNextPage, curErrcode and setRequest must map each tab to the same
		// request object.
		switch (tabIndex) {
		case TAB_NEW:
			return latestAbst;
		case TAB_TOP:
			return topAbst;
		case TAB_DIGEST:
			return essenceAbst;
		default:
			return themeAbst;
		}
	}

	private ArrayList<Bbs_theme_Bean> curList() {
		switch (tabIndex) {
		case TAB_NEW:
			return latestAbst.getThemeList();
		case TAB_TOP:
			return topAbst.getThemeList();
		case TAB_DIGEST:
			return essenceAbst.getThemeList();
		default:
			return themeAbst.getThemeList();
		}
	}

	private boolean isNextPage() {
		switch (tabIndex) {
		case TAB_NEW:
			return latestAbst.isNextPage;
		case TAB_TOP:
			return topAbst.isNextPage;
		case TAB_DIGEST:
			return essenceAbst.isNextPage;
		default:
			return themeAbst.isNextPage;
		}
	}

	private int curErrcode() {
		switch (tabIndex) {
		case TAB_NEW:
			return latestAbst.errcode;
		case TAB_TOP:
			return topAbst.errcode;
		case TAB_DIGEST:
			return essenceAbst.errcode;
		default:
			return themeAbst.errcode;
		}
	}

	/** 设置页码；第 1 页先清空旧数据 */
	private void setRequest(boolean refresh) {
		// page must already hold the target value when this runs. Only the all-tab request carries
		// typeid, and only that branch empties the shared adList, so ads from an older reply are
		// gone before the new one.
		switch (tabIndex) {
		case TAB_NEW:
			if (refresh)
				latestAbst.setCheck();
			latestAbst.setPage(page);
			latestAbst.setBbs_password(bbs_password);
			break;
		case TAB_TOP:
			if (refresh)
				topAbst.setCheck();
			topAbst.setPage(page);
			topAbst.setBbs_password(bbs_password);
			break;
		case TAB_DIGEST:
			if (refresh)
				essenceAbst.setCheck();
			essenceAbst.setPage(page);
			essenceAbst.setBbs_password(bbs_password);
			break;
		default:
			if (refresh)
				themeAbst.setCheck();
			themeAbst.setPage(page);
			themeAbst.setTypeid(typeid);
			themeAbst.setBbs_password(bbs_password);
			adList.clear();
			break;
		}
	}

	/**
	 * @param refresh true 第 1 页，false 下一页
	 */
	public void queryData(final boolean refresh) {
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			// oldPage is restored on every failed reply: page 3 pulled up becomes 4, and an error
			// sets it back to 3.
			final int oldPage = page;
			// This must run before setRequest, which copies page into the request.
			page = refresh ? 1 : page + 1;
			// Captured so the reply is handled only if the same tab is still selected.
			final int tab = tabIndex;
			final MyHttpAbst myAbst = curAbst();
			setRequest(refresh);
			// Captured so the worker thread and the reply handler agree on whether the sub-board
			// request was sent, even if loadSub changes in between.
			final boolean withSub = loadSub;
			if (withSub) {
				subAbst.setCheck();
				subAbst.setBbs_password(bbs_password);
			}
			DialogUtil.getInstance().getDialog(context).show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (withSub) {
						// The sub-board request runs first and blocks this thread, and the tab
						// request follows on the same thread.
						HttpConnect.postStringRequest(subAbst);
					}
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {
						public void run() {
							try {
								// bRunning is cleared before any early return, so every reply path
								// lets the next request start.
								synchronized (lock) {
									bRunning = false;
								}
								myPullListView.onRefreshComplete();
								DialogUtil.getInstance().dismiss();
								if (tab != tabIndex) {
									return;
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
								if (!myJsonErro.checkJson_new(myAbst)) {
									page = oldPage;
									return;
								}
								int errcode = curErrcode();
								// Checks run in order: checkJson_new, then errcode -550 asks for
								// the password, 300 opens login, and any other nonzero value shows
								// the error view with the server message or a default.
								if (-550 == errcode) {
									// 版块需要密码
									page = oldPage;
									askPassword();
									return;
								}
								if (300 == errcode) {
									// 需要登录
									page = oldPage;
									toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg) ? "亲！请先登录！" : myAbst.errMsg);
									startActivity(new Intent(context, View_info_login.class));
									return;
								}
								if (0 != errcode) {
									page = oldPage;
									myErroView.setVisibility(View.VISIBLE);
									myErroView.showGif(1);
									myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg) ? "亲！请求出错！" : myAbst.errMsg);
									return;
								}
								// Sub-boards are shown only after the main reply passes all
								// checks; a failed sub-board reply leaves loadSub set, so the next
								// request asks for them again.
								if (withSub && subAbst.erroCode == 0) {
									loadSub = false;
									showSub();
								}
								// Ads and classifications come with the all-tab reply, so they are
								// rebuilt only for its first page.
								if (tab == TAB_ALL && page == 1) {
									showAds();
									showTypes();
								}
								showList();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			// If setup throws before the thread starts, bRunning is released so later requests are
			// not blocked.
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	private void showList() {
		themeList.clear();
		// Copies the request's whole list instead of appending, so the screen shows exactly what
		// that list holds after each reply.
		themeList.addAll(curList());
		adapter.setData(themeList);
		adapter.notifyDataSetChanged();
		// Zero or one entries both bring up the empty-state view over the list.
		if (themeList.size() <= 1) {
			myErroView.setVisibility(View.VISIBLE);
			myErroView.showGif(4);
			myErroView.getText1().setText("亲！这里还没有帖子哦！");
		}
	}

	/** 子版块 */
	private void showSub() {
		sub_ly.removeAllViews();
		for (final Bbs_subforum_Bean bean : subAbst.getSubList()) {
			// Entries with fid 0 are skipped.
			if (bean.getFid() == 0) {
				continue;
			}
			TextView tv = new TextView(context);
			tv.setText(bean.getName());
			tv.setPadding(20, 10, 20, 10);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each sub-board opens another instance of this screen with only fid and name,
					// so focus defaults to 0 and the password starts empty.
					Intent intent = new Intent(context, Bbs_theme_Acty.class);
					intent.putExtra("fid", bean.getFid());
					intent.putExtra("name", bean.getName());
					startActivity(intent);
				}
			});
			sub_ly.addView(tv);
		}
		sub_ly.setVisibility(sub_ly.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	/** 广告 */
	private void showAds() {
		ad_ly.removeAllViews();
		// Iterates over a copy of the static list, which every instance of this screen shares.
		for (final Bbs_ad_Bean ad : new ArrayList<Bbs_ad_Bean>(adList)) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setContentDescription(ad.getTitle());
			// The height is a quarter of the window width: a window 1080 px wide gives 270 px.
			iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, windowWidth / 4));
			imageLoader.DisplayImage(ad.getImage(), iv, R.drawable.avert);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click becomes an AvertBean with an empty source, which is handed to
					// ADSUtil.adsJump.
					AvertBean bean = new AvertBean();
					bean.setImage(ad.getImage());
					bean.setAd_id(ad.getAd_id());
					bean.setSource("");
					bean.setTypename(ad.getTypename());
					bean.setTypedata(ad.getTypedata());
					bean.setTitle(ad.getTitle());
					ADSUtil.adsJump(bean, context);
				}
			});
			ad_ly.addView(iv);
		}
		ad_ly.setVisibility(ad_ly.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	/** 帖子分类（全部标签下） */
	private void showTypes() {
		type_ly.removeAllViews();
		ArrayList<Bbs_classification_Bean> classList = themeAbst.getClassList();
		// When StringUtils.isList reports false, an entry with id 0 is added first, then one per
		// classification.
		if (!StringUtils.isList(classList)) {
			addType(0, "全部");
			for (Bbs_classification_Bean bean : classList) {
				addType(bean.getId(), bean.getName());
			}
		}
		// Re-evaluates type_ly's visibility now that its children have changed.
		setTabs();
	}

	private void addType(final int id, String typeName) {
		TextView tv = new TextView(context);
		tv.setText(typeName);
		tv.setPadding(20, 10, 20, 10);
		// Shown selected when it matches the current typeid; a tap sets typeid and reloads page 1,
		// and if a request is already running the reload is skipped but the new typeid is kept for
		// the next one.
		tv.setSelected(id == typeid);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				typeid = id;
				queryData(true);
			}
		});
		type_ly.addView(tv);
	}

	/** 版块密码 */
	private void askPassword() {
		UpdateBbs_Dialog ubDialog = new UpdateBbs_Dialog(context, R.style.dialog);
		ubDialog.setCancelable(false);
		ubDialog.setCallBackDialog(new CallBackDialog() {
			@Override
			public void no_btn(String msg) {
				// Declining closes this board screen.
				finish();
			}

			@Override
			public void yes_btn(String msg) {
				// The entered password is kept for every later request, and loadSub is set so
				// sub-boards reload with it.
				bbs_password = msg;
				loadSub = true;
				queryData(true);
			}
		});
	}

	/** 关注 / 取消关注版块 */
	private void toFocus() {
		// Login is checked before the request lock is taken.
		if (!ContentData.isLogin()) {
			startActivity(new Intent(context, View_info_login.class));
			return;
		}
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		// Toggles 1 to 0 and any other value to 1; focus itself changes only when the reply has
		// erroCode 0.
		final int newFocus = focus == 1 ? 0 : 1;
		DialogUtil.getInstance().getDialog(context).show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Built on the worker thread and stored in a field that the posted reply then
				// reads.
				focusAbst = new Bbs_myfocus_Abst(fid, newFocus);
				HttpConnect.postStringRequest(focusAbst);
				mHandler.post(new Runnable() {
					public void run() {
						synchronized (lock) {
							bRunning = false;
						}
						DialogUtil.getInstance().dismiss();
						if (focusAbst.erroCode == 0) {
							focus = newFocus;
							setFocusText();
							// The server message wins; otherwise a default text matching the new
							// state is shown.
							toastMy.toshow(StringUtils.isEmpty(focusAbst.errMsg) ? (focus == 1 ? "关注成功" : "已取消关注")
									: focusAbst.errMsg);
						} else {
							toastMy.toshow(StringUtils.isEmpty(focusAbst.errMsg) ? "亲！请求出错！" : focusAbst.errMsg);
						}
					}
				});
			}
		}).start();
	}
}

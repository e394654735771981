/*
 * Shows a home feed screen: a title bar with weather and an optional right-side ad, a list header
 * holding a notice line, an auto-advancing image carousel, a paged grid and shortcut buttons, and
 * a paged news list below. Each data load (news, weather) runs its request on a worker thread and
 * posts the view updates back through a Handler, with a lock-guarded busy flag so only one load of
 * each kind runs at a time. Every finished news load also calls getseminarData, which refreshes
 * avertInfo and drives GetSlideListHandler to rebuild the notice, carousel, dots, grid pager and
 * right ad. Pull-down reloads page 1 and pull-up appends the next page.
 */
package com.jalrera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.HttpApi;
import com.pridaLio.imageloader.ImageLoader;
import com.pridania.app.AppApplication;
import com.pridania.bbs.info.AvertInfo;
import com.pridania.focus.adapter.MyFristAdapter;
import com.pridania.focus.adapter.NewsListAdapter;
import com.pridania.focus.bean.Focus_newslist_bean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.acty.SignActy;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.huodong.HuoDongActivity;
import com.brivotra.info.NewsList_Abst;
import com.brivotra.info.Weather_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.myviews.xmfpubu.utils.images.ImageFetcher;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.newbbs.acty.Bbs_theme_Acty;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Frag_focus extends Fragment implements View.OnClickListener,
		PullToRefreshView_SX.OnHeaderRefreshListener, PullToRefreshView_SX.OnFooterRefreshListener  {

	private Handler mHandler = new Handler();
	View view;
	private TitleBar focestitlebar;
	private LinearLayout noticeLayout;
	private TextView tx_advertisement;
	private LinearLayout direction;
	private ErroView myErroView;
	private NewsList_Abst newsListAbst;
	private PullToRefreshView_SX pull;
	private NewsListAdapter newsAdapter;
	private ListView pullListView;
	private LinearLayout linear_view;
	private Weather_Abst weatherAbst;
	private RelativeLayout luantan1, luantan2, luantan3, luantan4, luantan5,
			luantan6;
	private ViewPager news_pager_bottom;
	private ImageFetcher imgf;
	private TextView news_title;
	private LinearLayout yuan1_btn, yuan3_btn, yuan2_btn, yuan4_btn;
	private LinearLayout haw_btn, rmhd_btn, qiandao_btn;
	private ImageView main_title_select, main_title_noselect;

	/**
	 * Notice id, parsed from avertInfo in GetSlideListHandler and sent as the "tid" extra when the
	 * notice text is clicked.
	 */
	private int tid;
	private AvertInfo avertInfo;
	private Activity activity;
	private int categoryid = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The skin theme must be applied before inflating so the inflated views take the current
		// skin's attributes; activity is already set because onAttach runs before onCreateView.
		activity.setTheme(new SkinSettingManager(activity).getCurrentSkinRes());
		view = inflater.inflate(R.layout.frag_focus, container, false);
		imgf = new ImageFetcher(getActivity(), 240);
		imgf.setLoadingImage(R.drawable.img_default_focus);
		imgf.setAnim(false);
		imgf.setExitTasksEarly(false);
		// 初始化标题栏
		settitlebar();
		// 初始化页面
		initview();
		// 初始化数据实例
		newsListAbst = new NewsList_Abst();
		// 设置大错误图片按钮监听
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying from the error view always reloads from the first page.
				queryData(true);
			}
		});
		// Initial load: the true flag shows the progress dialog and resets paging so the first
		// request is for page 1.
		queryData(true);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	// 初始化标题栏
	private void settitlebar() {
		focestitlebar = (TitleBar) view.findViewById(R.id.focus_titlebar);
		focestitlebar.titleTV.setText(R.string.index_focus);
		focestitlebar.setLeftIM(R.drawable.btn_back_normal);
		// The back icon is assigned but hidden; the click listener only matters if it is made
		// visible later.
		focestitlebar.leftIM.setVisibility(View.GONE);
		focestitlebar.leftIM.setOnClickListener(this);
	}

	// 初始化页面
	@SuppressLint("ResourceAsColor")
	private void initview() {
		myErroView = (ErroView) view.findViewById(R.id.myErroView);
		pull = (PullToRefreshView_SX) view.findViewById(R.id.pull);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		// The whole top area (notice, carousel, grid pager, shortcut buttons) is a separate layout
		// that becomes the ListView header, so it scrolls with the news items.
		View viewpager = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_viewflow, null);
		noticeLayout = (LinearLayout) viewpager
				.findViewById(R.id.focus_gonggao);
		tx_advertisement = (TextView) viewpager
				.findViewById(R.id.advertisement);
		tx_advertisement.setOnClickListener(this);
		direction = (LinearLayout) viewpager.findViewById(R.id.direction);
		news_title = (TextView) viewpager.findViewById(R.id.news_title);
		linear_view = (LinearLayout) viewpager.findViewById(R.id.linear_view);
		pullListView = (ListView) view.findViewById(R.id.pullListView);

		news_pager_bottom = (ViewPager) viewpager
				.findViewById(R.id.news_pager_bottom);
		advPager = (ViewPager) viewpager.findViewById(R.id.news_pager);

		main_title_select = (ImageView) viewpager
				.findViewById(R.id.main_title_select);
		main_title_noselect = (ImageView) viewpager
				.findViewById(R.id.main_title_noselect);

		// 初始化九宫格
		xmf_initView(viewpager);
		// 初始化乱谈。院系九宫格
		initCenter(viewpager);
		int bitmapHeight = 514; // 原始图片高度
		int bitmapWidth = 1238; // 原始图片宽度
		// 此处获取屏幕宽度，
		float width = Util.getScreenWidth();
		// Keeps the carousel at the 1238x514 image aspect ratio across screens; for a
		// 1080-pixel-wide screen, 514 / 1238 * 1080 ≈ 448.4, so the height becomes 448.
		float height = (float) bitmapHeight / bitmapWidth * width;
		advPager.getLayoutParams().height = (int) height;
		// Adds the header only once, so running initview again does not stack duplicate headers.
		if (pullListView.getHeaderViewsCount() == 0) {
			pullListView.addHeaderView(viewpager);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("首页");
		// Weather is refreshed on every resume; the carousel timer stopped in onPause is not
		// restarted here, only when slide data is processed again.
		weather();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the adapter makes the next successful queryData build a fresh one and attach it
		// to the new view's ListView.
		newsAdapter = null;
		if (DialogUtil.getInstance().getDialog(activity).isShowing()) {
			DialogUtil.getInstance().dismiss();
		}
	}

	/**
	 * The argument is not read; the ad position id is always the focus-page constant.
	 */
	private void getseminarData(int categoid) {
		// A fresh AvertInfo replaces the old one, and the carousel adapter is notified at once
		// because its getCount reads avertInfo's list directly.
		avertInfo = new AvertInfo();

		mAdapter.notifyDataSetChanged();
		avertInfo.setPositionId(ConstString.AD_POSITIOPN_ID_FOCUS);
		// The request is paired with GetSlideListHandler and what code 0, the case in which that
		// handler reads the filled avertInfo.
		HttpApi.getInstance().doActionWithMsg(avertInfo,
				GetSlideListHandler, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("首页");
		// Stops the carousel's auto-advance while the fragment is not in the foreground.
		handler2.removeCallbacks(runnable);
	}

	/**
	 * 九宫格初始化
	 * 
	 * @param viewpager
	 */
	private void xmf_initView(View viewpager) {
		haw_btn = (LinearLayout) viewpager.findViewById(R.id.haw_btn);
		qiandao_btn = (LinearLayout) viewpager.findViewById(R.id.qiandao_btn);
		rmhd_btn = (LinearLayout) viewpager.findViewById(R.id.rmhd_btn);

		haw_btn.setOnClickListener(this);
		qiandao_btn.setOnClickListener(this);
		rmhd_btn.setOnClickListener(this);
	}

	/**
	 * Busy flag for weather(), guarded by lock; true from the start of a request until its result
	 * reaches the handler thread.
	 */
	private boolean bRunning = false;
	private Object lock = new Object();

	public void weather() {
		// 天气
		synchronized (lock) {
			if (bRunning) {
				return;
			} else {
				bRunning = true;
			}
		}
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					weatherAbst = new Weather_Abst();
					// The request call runs on the worker thread; only the posted block below
					// touches views.
					HttpConnect.postStringRequest(weatherAbst);
					// handler2 belongs to the thread that created the fragment, so the title bar
					// views are updated there.
					handler2.post(new Runnable() {
						@Override
						public void run() {
							synchronized (lock) {
								// Cleared before the result is applied so a later resume can start
								// a new request even if the update below throws.
								bRunning = false;
							}
							try {
								// A zero erroCode means the response is usable; any other code
								// falls back to the cached city weather.
								if (weatherAbst.erroCode == 0) {
									if (weatherAbst != null) {
										focestitlebar.tq_rlayout
												.setVisibility(View.VISIBLE);
										focestitlebar.tq_city
												.setText(weatherAbst
														.getDishi());
										focestitlebar.tq_txt
												.setText(weatherAbst
														.getWendu());
										focestitlebar.tq_rlayout
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														Intent intent = new Intent(
																getActivity(),
																ClearWebViewActivity.class);
														intent.putExtra(
																"flags", true);
														intent.putExtra("URL",
																weatherAbst
																		.getNextPage());
														intent.putExtra("type",
																2);
														intent.putExtra(
																"title", "天气");
														startActivity(intent);
													}
												});
										// The weather icon is shown only when an image URL came
										// back, otherwise it is hidden so no stale icon remains.
										if (!StringUtils.isEmpty(weatherAbst
												.getUrsW())) {
											imgf.loadImage(weatherAbst
													.getUrsW(),
													focestitlebar.tianqi);
											focestitlebar.tianqi
													.setVisibility(View.VISIBLE);
										} else {
											focestitlebar.tianqi
													.setVisibility(View.GONE);
										}
									} else {
										cityWether();
									}
								} else {
									cityWether();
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
	 * 城市天气
	 */
	private void cityWether() {
		try {
			// 设置城市天气
			JSONObject job = new JSONObject(AppApplication.getApp().shared
					.getString("huanan_spdhwathers", ""));
			final String ursW = job.getString("image");
			String wendu = job.getString("temp");
			final String nextPage = job.getString("link");

			// The panel is shown when there is an icon or a temperature; unlike the live path, the
			// city text is not set here.
			if (!StringUtils.isEmpty(ursW) || !StringUtils.isEmpty(wendu)) {
				focestitlebar.tq_rlayout.setVisibility(View.VISIBLE);
				focestitlebar.tq_txt.setText(wendu);

				focestitlebar.tq_rlayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ClearWebViewActivity.class);
						intent.putExtra("flags", true);
						intent.putExtra("URL", nextPage);
						intent.putExtra("type", 2);
						intent.putExtra("title", "天气");
						startActivity(intent);
					}
				});
				if (!StringUtils.isEmpty(ursW)) {
					imgf.loadImage(ursW, focestitlebar.tianqi);
					focestitlebar.tianqi.setVisibility(View.VISIBLE);
				} else {
					focestitlebar.tianqi.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 初始化乱谈。院系九宫格
	 * 
	 * @param viewpager
	 */
	private void initCenter(View viewpager) {
		// RelativeLayout的初始化
		luantan1 = (RelativeLayout) viewpager.findViewById(R.id.luantan1);
		luantan2 = (RelativeLayout) viewpager.findViewById(R.id.luantan2);
		luantan3 = (RelativeLayout) viewpager.findViewById(R.id.luantan3);
		luantan4 = (RelativeLayout) viewpager.findViewById(R.id.luantan4);
		luantan5 = (RelativeLayout) viewpager.findViewById(R.id.luantan5);
		luantan6 = (RelativeLayout) viewpager.findViewById(R.id.luantan6);
		// Linearlayout的初始化
		yuan1_btn = (LinearLayout) viewpager.findViewById(R.id.yuan1_btn);
		yuan2_btn = (LinearLayout) viewpager.findViewById(R.id.yuan2_btn);
		yuan3_btn = (LinearLayout) viewpager.findViewById(R.id.yuan3_btn);
		yuan4_btn = (LinearLayout) viewpager.findViewById(R.id.yuan4_btn);
		// RelativeLayout的点击事件
		luantan1.setOnClickListener(this);
		luantan2.setOnClickListener(this);
		luantan3.setOnClickListener(this);
		luantan4.setOnClickListener(this);
		luantan5.setOnClickListener(this);
		luantan6.setOnClickListener(this);
		// Linearlayout的点击事件
		yuan1_btn.setOnClickListener(this);
		yuan2_btn.setOnClickListener(this);
		yuan3_btn.setOnClickListener(this);
		yuan4_btn.setOnClickListener(this);
	}

	/**
	 * Busy flag for queryData, guarded by lock2, with the same check-and-set scheme as weather().
	 */
	private boolean bRunning2 = false;
	private Object lock2 = new Object();

	public void queryData(final boolean flags) {
		synchronized (lock2) {
			if (bRunning2) {
				return;
			} else {
				bRunning2 = true;
			}
		}
		// A refresh (flags true) shows the dialog and resets pageNum to 0, so after the increment
		// below the request asks for page 1; a load-more call (false) keeps pageNum and asks for
		// the next page, e.g. 2 after the first load.
		if (flags) {
			DialogUtil.getInstance().getDialog(activity).show();
			newsListAbst.pageNum = 0;
			newsListAbst.setCheck();
		}
		newsListAbst.pageNum = newsListAbst.pageNum + 1;
		try {
			// Hides and pauses the error view before loading; JsonErroMsg may show it again if the
			// response fails its check.
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpConnect.postStringRequest(newsListAbst);

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Each finished news load, success or not, also reloads the ads and
							// carousel.
							getseminarData(categoryid);
							try {
								synchronized (lock2) {
									bRunning2 = false;
								}
								DialogUtil.getInstance().dismiss();
								// 下拉刷新
								if (flags) {
									pull.onHeaderRefreshComplete();
								} else {
									pull.onFooterRefreshComplete();
								}
								// 解析数据
								JsonErroMsg myJsonErro = new JsonErroMsg(
										activity, myErroView);
								// The list is processed only when checkJson_new accepts the
								// response.
								if (myJsonErro.checkJson_new(newsListAbst)) {
									// Removes items whose nid repeats an earlier one, keeping the
									// first occurrence; for nids [5,7,5,9,7], i=0 removes the
									// later 5 giving [5,7,9,7], then i=1 removes the last 7 giving
									// [5,7,9]. Scanning j downward keeps removals from shifting
									// items not yet compared.
									for (int i = 0; i < newsListAbst
											.getArrayList().size() - 1; i++) {
										for (int j = newsListAbst
												.getArrayList().size() - 1; j > i; j--) {
											if (((Focus_newslist_bean) newsListAbst
													.getArrayList().get(j))
													.getNid() == ((Focus_newslist_bean) newsListAbst
													.getArrayList().get(i))
													.getNid()) {
												newsListAbst.getArrayList()
														.remove(j);
											}
										}
									}
									// A new adapter is built on the first load and after
									// onDestroyView nulled it; otherwise the existing one gets the
									// updated list.
									if (getActivity() == null
											|| newsAdapter == null) {
										newsAdapter = new NewsListAdapter(
												activity,
												newsListAbst.getArrayList());
										pullListView.setAdapter(newsAdapter);
									} else {
										newsAdapter.SetList(newsListAbst
												.getArrayList());
										newsAdapter.notifyDataSetChanged();
									}
									newsAdapter.notifyDataSetChanged();
									// isNextPage decides whether pull-up loading and the footer
									// remain available.
									if (!newsListAbst.isNextPage) {
										pull.setEnablePullLoadMoreDataStatus(false);
										pull.setFooterViewVisable(false);
									} else {
										pull.setEnablePullLoadMoreDataStatus(true);
										pull.setFooterViewVisable(true);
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
			synchronized (lock2) {
				bRunning2 = false;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks from the header grid, shortcut buttons and notice line by view id; the
		// forum shortcuts all open the same topic-list activity with a display name and a fid.
		switch (v.getId()) {
		case R.id.haw_btn:
			Intent intent = new Intent(getActivity(),
					ClearWebViewActivity.class);
			intent.putExtra("URL",
					"http://shop.example/index.html?");
			intent.putExtra("type", 2);
			intent.putExtra("title", "商家");
			startActivity(intent);
			break;
		case R.id.rmhd_btn:
			Intent intent1 = new Intent(getActivity(), HuoDongActivity.class);
			intent1.putExtra("title", "活动中心");
			startActivity(intent1);
			break;
		case R.id.qiandao_btn:

			// Sign-in requires a user with a non-empty auth value; otherwise the login screen
			// opens instead.
			if (AppApplication.userItem != null
					&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
				Intent intent2 = new Intent(getActivity(), SignActy.class);
				startActivity(intent2);
			} else {
				startActivity(new Intent(getActivity(), View_info_login.class));
			}
			break;
		case R.id.luantan1:
			Intent intent3 = new Intent(getActivity(), Bbs_theme_Acty.class);
			intent3.putExtra("name", "赣榆杂谈");
			intent3.putExtra("fid", 2);
			startActivity(intent3);
			break;
		case R.id.luantan2:
			Intent intent4 = new Intent(getActivity(), Bbs_theme_Acty.class);
			intent4.putExtra("name", "新闻爆料");
			intent4.putExtra("fid", 36);
			startActivity(intent4);
			break;
		case R.id.luantan3:
			Intent intent5 = new Intent(getActivity(), Bbs_theme_Acty.class);
			intent5.putExtra("name", "个人风采");
			intent5.putExtra("fid", 39);
			startActivity(intent5);
			break;
		case R.id.luantan4:
			Intent intent6 = new Intent(getActivity(), Bbs_theme_Acty.class);
			intent6.putExtra("name", "求职招聘");
			intent6.putExtra("fid", 44);
			startActivity(intent6);
			break;
		case R.id.luantan5:
			Intent intent7 = new Intent(getActivity(), Bbs_theme_Acty.class);
			intent7.putExtra("name", "婚恋交友");
			intent7.putExtra("fid", 50);
			startActivity(intent7);
			break;
		case R.id.luantan6:
			Intent intent8 = new Intent(getActivity(), Bbs_theme_Acty.class);
			intent8.putExtra("name", "二手市场");
			intent8.putExtra("fid", 46);
			startActivity(intent8);
			break;
		case R.id.yuan1_btn:
			Intent intent9 = new Intent(getActivity(), Bbs_theme_Acty.class);
			intent9.putExtra("name", "网络连心桥");
			intent9.putExtra("fid", 69);
			startActivity(intent9);
			break;
		case R.id.yuan2_btn:
			Intent intent10 = new Intent(getActivity(), Bbs_theme_Acty.class);
			intent10.putExtra("name", "赣榆义工");
			intent10.putExtra("fid", 70);
			startActivity(intent10);
			break;
		case R.id.yuan3_btn:
			Intent intent11 = new Intent(getActivity(), Bbs_theme_Acty.class);
			intent11.putExtra("name", "赣榆报");
			intent11.putExtra("fid", 129);
			startActivity(intent11);
			break;
		case R.id.yuan4_btn:
			Intent intent12 = new Intent(getActivity(), Bbs_theme_Acty.class);
			intent12.putExtra("name", "榆城乐事");
			intent12.putExtra("fid", 119);
			startActivity(intent12);
			break;
		case R.id.advertisement:
			Intent it = new Intent(getActivity(), Bbs_Detial_Web_Acty.class);
			// tid holds the notice id from the last slide load, or 0 if none was parsed yet.
			it.putExtra("tid", tid);
			it.putExtra("name", getResources().getString(R.string.index_focus));
			startActivity(it);
			break;
		}

	}

	private int biaoshiID = 0;
	/**
	 * The carousel auto-advance task; GetSlideListHandler replaces it on each slide load and
	 * onPause removes it from handler2.
	 */
	Runnable runnable;

	public int getBiaoshiID() {
		return biaoshiID;
	}

	public void setBiaoshiID(int biaoshiID) {
		this.biaoshiID = biaoshiID;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Hides the root view while the fragment is not menu-visible; getView() is null when this
		// is called before the view exists.
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView_SX view) {
		// Load-more keeps the current page number and requests the next one.
		queryData(false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_SX view) {
		queryData(true);
	}

	//---------------------广告栏部分---------------------------

	private final class GuidePageChangeListener extends
			ViewPager.SimpleOnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Only positions 1..size-2 have dots; selecting 0 or size-1 changes no caption and
			// leaves every dot normal, until the idle jump below lands on a real page.
			for (int i = 1; i < avertInfo.getList().size() - 1; i++) {
				if (i == position) {
					news_title.setText(avertInfo.getList().get(position)
							.getTitle());

					if (dictorList.size() > 0) {
						((ImageView) dictorList.get(i - 1))
								.setImageResource(R.drawable.botique_app_theme_dot_selected);

					}
				} else {

					if (dictorList.size() > 0) {
						((ImageView) dictorList.get(i - 1))
								.setImageResource(R.drawable.botique_app_theme_dot_normal);
					}
				}
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			super.onPageScrollStateChanged(state);
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				// On settling at an end, jumps without animation to the matching inner page; with
				// 5 items, landing on 4 jumps to 1 and landing on 0 jumps to 3.
				if (advPager.getCurrentItem() == advPager.getAdapter()
						.getCount() - 1) {
					advPager.setCurrentItem(1, false);
				} else if (advPager.getCurrentItem() == 0) {
					advPager.setCurrentItem(
							advPager.getAdapter().getCount() - 2, false);
				}
				break;
			}
		}

	}

	private ViewPager advPager = null;
	/**
	 * Cleared while a finger is down or moving on the carousel; the auto-advance task only
	 * advances and reschedules while it is true.
	 */
	private boolean isContinue = true;
	/**
	 * Carousel dot views, rebuilt on each slide load; GuidePageChangeListener skips them while the
	 * list is empty.
	 */
	private ArrayList<ImageView> dictorList = null;
	int lastItem = 0;
	Handler GetSlideListHandler = new Handler() {
		// Overrides dispatchMessage rather than handleMessage, so every message to this handler
		// reaches the switch below.
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0: // 幻灯片
				try {
					if (avertInfo != null
							&& !TextUtils.isEmpty(avertInfo.getTitle())) {
						tx_advertisement.setText(avertInfo.getTitle());// 标题
						// A non-numeric id throws here and is caught, leaving tid unchanged even
						// though the notice text was already set.
						tid = Integer.parseInt(avertInfo.getId());
						noticeLayout.setVisibility(View.VISIBLE);
					} else {
						tx_advertisement.setText("暂无公告");
						tx_advertisement.setClickable(false);
						noticeLayout.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The carousel is shown only when the ad list has items; an empty list hides the
				// carousel and its caption area.
				if (avertInfo.getList().size() != 0) {
					advPager.setVisibility(View.VISIBLE);
					linear_view.setVisibility(View.VISIBLE);
					// Removes any pending tick first so reloading slides does not leave two timers
					// advancing the pager.
					handler2.removeCallbacks(runnable);
					runnable = new Runnable() {
						@Override
						public void run() {
							if (isContinue) {
								// Each tick advances the pager via handler2 and reschedules itself
								// 5 seconds later; when a tick finds isContinue false it neither
								// advances nor reschedules, so auto-advance resumes only on the
								// next slide load.
								handler2.sendEmptyMessage(0);
								handler2.postDelayed(runnable, 5000);
							}
						}

					};

					// Up to 4 grid items fit on one grid page: the pager height is scaled to the
					// screen and its page dots are hidden; for a 1920-pixel-high screen, 1920 * 95
					// / 800 = 228. A non-positive result falls back to 150.
					if (avertInfo.getHotlifemods().size() <= 4) {
						DisplayMetrics dm = getResources().getDisplayMetrics();
						int hh = (dm.heightPixels * 95) / 800;
						if (hh <= 0) {
							hh = 150;
						}
						LogTools.printLog("hh is:" + hh);
						news_pager_bottom.getLayoutParams().height = hh;
						main_title_noselect.setVisibility(View.GONE);
						main_title_select.setVisibility(View.GONE);
					} else if (avertInfo.getHotlifemods().size() <= 8) {
						main_title_noselect.setVisibility(View.GONE);
						main_title_select.setVisibility(View.GONE);
					}
					news_pager_bottom.setAdapter(new MyFristAdapter(
							avertInfo.getHotlifemods(), getActivity()));
					news_pager_bottom
							.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

								@Override
								public void onPageSelected(int position) {
									// Page 0 marks the first dot selected and page 1 the second,
									// swapping the two dot images.
									if (position == 0) {
										if (avertInfo.getHotlifemods().size() < 8) {
											main_title_select
													.setBackgroundResource(R.drawable.botique_app_theme_dot_selected);
										} else {
											main_title_select
													.setBackgroundResource(R.drawable.botique_app_theme_dot_selected);
											main_title_noselect
													.setBackgroundResource(R.drawable.botique_app_theme_dot_normal);
										}
									} else if (position == 1) {
										main_title_select
												.setBackgroundResource(R.drawable.botique_app_theme_dot_normal);
										main_title_noselect
												.setBackgroundResource(R.drawable.botique_app_theme_dot_selected);
									}
								}

								@Override
								public void onPageScrolled(int arg0,
										float arg1, int arg2) {
								}

								@Override
								public void onPageScrollStateChanged(int position) {
								}
							});
					handler2.postDelayed(runnable, 5 * 1000);
					advPager.setAdapter(mAdapter);
					// Keeps every carousel page alive, so the wrap jumps never have to re-inflate
					// a page.
					advPager.setOffscreenPageLimit(avertInfo.getList().size());
					// Starts on position 1, the first inner page, because 0 is a wrap page.
					advPager.setCurrentItem(1, false);
					advPager.setOnPageChangeListener(new GuidePageChangeListener());
					advPager.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
							case MotionEvent.ACTION_MOVE:
								isContinue = false;
								break;
							case MotionEvent.ACTION_UP:
								isContinue = true;
								break;
							default:
								isContinue = true;
								break;
							}
							// Returns false so the pager still receives the touch and can be
							// swiped.
							return false;
						}
					});
					// 设置小圆点
					dictorList = new ArrayList<ImageView>();
					if (avertInfo != null && avertInfo.getList() != null
							&& avertInfo.getList().size() > 0) {
						if (direction != null) {
							// Clears dots from a previous load so reloads do not add duplicates.
							direction.removeAllViews();
						}
						// One dot per inner position 1..size-2; the first is selected and item 1's
						// title becomes the caption.
						for (int i = 1; i < avertInfo.getList().size() - 1; i++) {
							ImageView dictor = new ImageView(activity);
							dictor.setPadding(5, 0, 5, 0);
							if (i == 1) {
								news_title.setText(avertInfo.getList().get(1)
										.getTitle());
								dictor.setImageResource(R.drawable.botique_app_theme_dot_selected);
							} else {
								dictor.setImageResource(R.drawable.botique_app_theme_dot_normal);
							}
							direction.addView(dictor);
							dictorList.add(dictor);
						}
					}
				} else {
					advPager.setVisibility(View.GONE);
					linear_view.setVisibility(View.GONE);

				}
				// The right title-bar ad is refreshed whether or not the carousel had items.
				setRight();
				break;
			default:
			}
		};
	};
	/**
	 * Carousel ticker: message 0 advances the pager by one animated page, or at the last index
	 * jumps straight to 0 without animation, after which the idle handling in
	 * GuidePageChangeListener moves it to an inner page.
	 */
	private Handler handler2 = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (advPager.getCurrentItem() == avertInfo.getList().size() - 1) {
					advPager.setCurrentItem(0, false);
				} else {
					advPager.setCurrentItem(advPager.getCurrentItem() + 1);
				}
				break;
			}
		};
	};

	private PagerAdapter mAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// Reads avertInfo directly, so avertInfo must be set before the pager queries the
			// adapter; getseminarData assigns it before notifying.
			return avertInfo.getList().size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			View layoutView = LayoutInflater.from(getActivity()).inflate(
					R.layout.image_item, null);
			ImageView image = (ImageView) layoutView
					.findViewById(R.id.viewpager_item_image);
			try {
				// The image is loaded and made clickable only when the loader and avertInfo exist;
				// the click opens the ad at this position through ADSUtil.
				if (imageLoader != null && avertInfo != null) {
					imageLoader.DisplayImage(avertInfo.getList()
							.get(position).getImage(), image,
							R.drawable.img_default_focus);
					image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ADSUtil.adsJump(avertInfo.getList()
									.get(position), activity);

						}
					});
				}
				((ViewGroup) container).addView(image);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The returned ImageView is the page key that isViewFromObject compares and
			// destroyItem removes.
			return image;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView((View) object);
		}
	};

	/**
	 * Loader for carousel images, read by mAdapter's instantiateItem.
	 */
	ImageLoader imageLoader = new ImageLoader();

	// ----- -----------------------设置的是标题右边的广告---------------------------------------

	private void setRight() {
		// Without a right-side ad the button is left as it was.
		if (avertInfo == null || avertInfo.getRightAver() == null)
			return;
		// Clears the previous bitmap so an old ad image is not shown while the new one loads.
		focestitlebar.rightBtn.setImageBitmap(null);
		focestitlebar.rightBtn.setVisibility(View.VISIBLE);
		focestitlebar.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Checked again at click time because a later slide load replaces avertInfo.
					if (avertInfo != null && avertInfo.getRightAver() != null) {
						ADSUtil.adsJump(avertInfo.getRightAver(),
								activity);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// The right ad image goes through the Universal Image Loader singleton, not the loader
		// used by the carousel.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.displayImage(avertInfo.getRightAver().getImage(),
						focestitlebar.rightBtn);
	}

}

/*
 * Lists the apps of one category page by page, with each row reflecting its download and install
 * state. queryData loads pages on a worker thread, guarded by bRunning so only one load runs at a
 * time, and merges local download records into the rows before the adapter sees them. Download
 * broadcasts update single rows through gameUstils while the screen is resumed, and package
 * install and removal broadcasts do the same between onStart and onDestroy. The download receiver
 * is registered after a load finishes while the screen is resumed, and again on later resumes;
 * onPause unregisters it.
 */
package com.brivotra.games.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivotra.app.BaseActivity;
import com.brivotra.games.adapter.NewArrivalsAdapter;
import com.brivotra.games.entity.DownBean;
import com.brivotra.games.info.NewArrivals_Abst;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.GameTopBarView;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.acty.SearchActy;

/**
 * 新品/应用列表（extra catid、title）：分页列出应用，每行带下载按钮
 */
public class NewArrivalsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ListView myListView;
	private PullToRefreshView myPullRefresh;
	private NewArrivalsAdapter myAdapter;
	private NewArrivals_Abst myAbst;
	/**
	 * False until the first onResume ends, so the first resume leaves registration to the end of
	 * the first load.
	 */
	private boolean rFlag = false;
	/**
	 * Tracks whether the screen is resumed, so a finishing load registers the download receiver
	 * only while the screen is visible.
	 */
	private boolean bResumed = false;

	/**
	 * Each download action passes the bean from extra type_bean to updateSingleRow with its own
	 * status code.
	 */
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent.getAction() == null) {
				return;
			}
			DownBean bean = (DownBean) intent.getSerializableExtra("type_bean");
			if (intent.getAction().equals("broad_update_file")) {
				gameUstils.updateSingleRow(bean, 111);
			} else if (intent.getAction().equals("broad_update_file_end")) {
				gameUstils.updateSingleRow(bean, 222);
			} else if (intent.getAction().equals("broad_update_file_error")) {
				gameUstils.updateSingleRow(bean, 333);
			} else if (intent.getAction().equals("broad_update_file_del")) {
				gameUstils.updateSingleRow(bean, 444);
			}
		}
	};

	/**
	 * Install and removal use the package name from the data Uri: package:a.b gives a.b.
	 */
	private BroadcastReceiver downReceiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {// 安装
				gameUstils.updateSingleRow(intent.getData().getSchemeSpecificPart(), 555);
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {// 卸载
				gameUstils.updateSingleRow(intent.getData().getSchemeSpecificPart(), 666);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_arrivals_acty);
		initAll();
		// Created after initAll so that myAdapter and myListView exist; the first load then
		// fetches page 1.
		gameUstils = new GameUtils(context, myAdapter, myListView, 0);
		queryData(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(downReceiver2, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		bResumed = true;
		// Registers from the second resume on; the first registration happens when the first load
		// finishes.
		if (rFlag) {
			rigits();
		}
		rFlag = true;
		if (myAdapter != null) {
			myAdapter.notifyDataSetChanged();
		}
	}

	private void rigits() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_file");
		filter.addAction("broad_update_file_end");
		filter.addAction("broad_update_file_error");
		filter.addAction("broad_update_file_del");
		registerReceiver(downReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		bResumed = false;
		// unregisterReceiver throws when the receiver is not registered, e.g. when paused before
		// the first load finished, so the error is caught.
		try {
			unregisterReceiver(downReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(downReceiver2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		gameTopBar = (GameTopBarView) findViewById(R.id.myTopBar);
		myErroView = (ErroView) findViewById(R.id.myErroView);
		myListView = (ListView) findViewById(R.id.myListView);
		myPullRefresh = (PullToRefreshView) findViewById(R.id.myPullRefresh);
	}

	@Override
	public void initData() {
		myAbst = new NewArrivals_Abst();
		try {
			// A missing or non-numeric catid leaves tid unchanged.
			myAbst.tid = Integer.parseInt(getIntent().getStringExtra("catid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		myAdapter = new NewArrivalsAdapter(context, myAbst.dataList);
		myListView.setAdapter(myAdapter);
	}

	@Override
	public void initViewData() {
		String title = getIntent().getStringExtra("title");
		if (!StringUtils.isEmpty(title)) {
			gameTopBar.top_title.setText(title);
		}
		gameTopBar.showTwoBtn();
		gameTopBar.txt_two.setText("搜索");
	}

	@Override
	public void initEvent() {
		gameTopBar.lay_one.setOnClickListener(this);
		gameTopBar.lay_two.setOnClickListener(this);
		myPullRefresh.setHeaderView(false);
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, Game_Detial_Activity.class);
				intent.putExtra("pid", myAbst.dataList.get(position).getPid());
				startActivity(intent);
			}
		});
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				queryData(true);
			}
		});
	}

	public void queryData(final boolean flags) {
		synchronized (lock) {
			// Ignores calls while a load is running, so a pull and a retry cannot overlap.
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		// A refresh resets pageNum to 0 and the increment below makes it 1; a footer load after
		// page 1 asks for page 2.
		if (flags) {
			DialogUtil.getInstance().gameLoadDialog(context).show();
			myAbst.pageNum = 0;
			myAbst.setCheck();
		}
		myAbst.pageNum++;
		myErroView.setVisibility(View.GONE);
		myErroView.pauGif();
		new Thread(new Runnable() {
			@Override
			public void run() {
				myAbstList.add(myAbst);
				HttpConnect.postStringRequest(myAbst);
				// 查询已有的下载
				for (int i = 0; i < myAbst.dataList.size(); i++) {
					// Copies size, progress, status and speed from the local download record for
					// each row's package, so existing downloads show correctly; this runs before
					// the main thread sees the list.
					DownBean bean = db.down_Query_Bean2(myAbst.dataList.get(i).getPackage_name());
					if (bean != null) {
						myAbst.dataList.get(i).setAllsize(bean.getAllsize());
						myAbst.dataList.get(i).setNowsieze(bean.getNowsieze());
						myAbst.dataList.get(i).setDownType(gameUstils.getAppStatus(bean));
						myAbst.dataList.get(i).setDownloadSpeed(bean.getDownloadSpeed());
					}
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Cleared first on the main thread, so the next pull can start even when
						// the result is an error.
						synchronized (lock) {
							bRunning = false;
						}
						DialogUtil.getInstance().dismiss();
						myAbstList.remove(myAbst);
						if (flags) {
							myPullRefresh.onHeaderRefreshComplete();
						} else {
							myPullRefresh.onFooterRefreshComplete();
						}
						JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
						// Rows are replaced only when checkJson_new accepts the response;
						// otherwise the list is left as it was.
						if (myJsonErro.checkJson_new(myAbst)) {
							if (StringUtils.isList(myAbst.dataList)) {
								myErroView.setVisibility(View.VISIBLE);
								myErroView.showGif(4);
								myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg) ? getResources().getString(R.string.error_msg_5) : myAbst.errMsg);
							}
							myAdapter.setData(myAbst.dataList);
							// Registers the download receiver now only if the screen is still
							// resumed; onPause unregisters it.
							if (bResumed) {
								rigits();
							}
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down does not reload; it only ends the refresh.
		myPullRefresh.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With no next page the footer is hidden and load-more is disabled, so later pulls stop.
		if (!myAbst.isNextPage) {
			toastMy.toshow(getResources().getString(R.string.lastpage));
			myPullRefresh.setFooterViewVisable(false);
			myPullRefresh.onFooterRefreshComplete();
			myPullRefresh.setEnablePullLoadMoreDataStatus(false);
		} else {
			queryData(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lay_one) {// 下载管理
			startActivity(new Intent(this, DownManagerActivity.class));
		} else if (v.getId() == R.id.lay_two) {// 搜索应用
			startActivity(new Intent(this, SearchActy.class).putExtra("type", 0));
		}
	}
}

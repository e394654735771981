/*
 * Shows a paged list of games for the category id held by Game_Fenlei_ListActivity and displays it
 * through NewArrivalsAdapter. queryData fetches each page on a worker thread into the shared
 * GameList_Abst, merges each game's stored download record, then posts back to update the list,
 * the error view and the refresh widget. Two broadcast receivers pass download events and package
 * install or removal events to GameUtils, which updates single rows. The download receiver is
 * first registered when the first page arrives while the fragment is resumed; later resumes
 * register it and each onPause removes it.
 */
package com.brivotra.games.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseFragment;
import com.brivotra.games.acty.Game_Detial_Activity;
import com.brivotra.games.acty.Game_Fenlei_ListActivity;
import com.brivotra.games.adapter.NewArrivalsAdapter;
import com.brivotra.games.entity.DownBean;
import com.brivotra.games.entity.GameCommonBean;
import com.brivotra.games.info.GameList_Abst;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

// 游戏列表

public class Game_FenLei_Hot_Fragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private View myView;
	private ListView myListView;
	private PullToRefreshView myPullRefresh;
	/**
	 * Holds the request settings, the page number, the paging flag and the loaded dataList, which
	 * the adapter also shows.
	 */
	private GameList_Abst myAbst;
	private NewArrivalsAdapter myAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.game_fl_list_fragment, container, false);
		initAll();
		// GameUtils takes myAdapter and myListView as they stand after initAll(), so it has to be
		// built after that call.
		gameUstils = new GameUtils(myActivity, myAdapter, myListView, 0);
		queryData(true);
		return myView;
	}

	/**
	 * False until the first onResume, so that resume skips registering downReceiver; that first
	 * registration happens at the end of queryData instead.
	 */
	private boolean rFlag = false;

	@Override
	public void onResume() {
		super.onResume();
		if (rFlag)
			rigits();
		rFlag = true;
		// Redraws rows from the current item data, which the receivers may have changed while the
		// fragment was not resumed.
		if (myAdapter != null)
			myAdapter.notifyDataSetChanged();
	}

	/**
	 * Registers downReceiver for the four download actions; onPause undoes it.
	 */
	private void rigits() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broad_update_file");
		intentFilter.addAction("broad_update_file_end");
		intentFilter.addAction("broad_update_file_error");
		intentFilter.addAction("broad_update_file_del");
		myActivity.registerReceiver(downReceiver, intentFilter);
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		intentFilter.addDataScheme("package");
		myActivity.registerReceiver(downReceiver2, intentFilter);
	}

	/**
	 * Maps each download action to a code for GameUtils.updateSingleRow, passing the DownBean from
	 * the type_bean extra: broad_update_file gives 111, _end 222, _error 333, _del 444. Other
	 * actions are ignored.
	 */
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file")) {
				DownBean updateBean = (DownBean) intent.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(updateBean, 111);
			} else if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file_end")) {

				DownBean endBean = (DownBean) intent.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(endBean, 222);
			} else if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file_error")) {

				DownBean erroBean = (DownBean) intent.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(erroBean, 333);
			} else if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file_del")) {
				DownBean endBean = (DownBean) intent.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(endBean, 444);
			}
		}
	};

	private BroadcastReceiver downReceiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// For the data URI package:com.example.game the scheme-specific part is
			// com.example.game, passed on with 555 for an install or 666 for a removal.
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				// 安装
				String packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, 555);
			} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				// 卸载
				String packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, 666);
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, as on a pause before the first registration; the catch only logs it.
		try {
			if (downReceiver != null) {
				myActivity.unregisterReceiver(downReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Removes the package receiver registered in onStart; a failure is only logged.
			if (downReceiver2 != null) {
				myActivity.unregisterReceiver(downReceiver2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initData() {
		myErroView = (ErroView) myView.findViewById(R.id.myErroView);
		myListView = (ListView) myView.findViewById(R.id.myListView);
		// The header takes list position 0, so data rows start at position 1.
		myListView.addHeaderView(LayoutInflater.from(myActivity).inflate(R.layout.headtopview, null));
		myPullRefresh = (PullToRefreshView) myView.findViewById(R.id.myPullRefresh);

		myAbst = new GameList_Abst(1, 0);
		// The category id is read from a static field of Game_Fenlei_ListActivity when the view is
		// built.
		myAbst.catid = Game_Fenlei_ListActivity.catid;
		myAbst.type = 1;

		myAdapter = new NewArrivalsAdapter(myActivity, myAbst.dataList);
		myListView.setAdapter(myAdapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the header view
				if (position >= 1 && !StringUtils.isList(myAbst.dataList)) {
					// A click on the header or on an empty list does nothing. Otherwise position -
					// 1 skips the header, so position 3 opens the game at dataList index 2.
					Intent intent = new Intent(myActivity, Game_Detial_Activity.class);
					intent.putExtra("pid", myAbst.dataList.get(position - 1).getPid());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void initEvent() {
		myPullRefresh.setHeaderView(false);
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		// The error view's button reloads from the first page.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				queryData(true);
			}
		});
	}

	/**
	 * With flags true it reloads from the first page with a loading dialog and ends the header
	 * refresh. With false it loads the next page and ends the footer refresh.
	 */
	public void queryData(final boolean flags) {
		// Only one load runs at a time: while bRunning is set, a call returns at once. The flag is
		// cleared in the posted runnable, or below if starting the thread throws.
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		if (flags) {
			DialogUtil.getInstance().gameLoadDialog(myActivity).show();
			myAbst.pageNum = 0;
			myAbst.setCheck();
		}
		// A reload sets pageNum to 0 before this increment, so it requests page 1 and the next
		// footer load requests page 2.
		myAbst.pageNum++;
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// myAbst stays in myAbstList while the request runs and is removed in the
					// posted runnable.
					myAbstList.add(myAbst);
					// Blocks this worker thread. dataList, errMsg and isNextPage are read from
					// myAbst afterwards.
					HttpConnect.postStringRequest(myAbst);

					if (!StringUtils.isList(myAbst.dataList)) {
						// Copies size, progress, speed and status from the local download record
						// found by package name. An exception for one game is logged and the loop
						// goes on to the next.
						for (int i = 0; i < myAbst.dataList.size(); i++) {
							try {
								DownBean tempDownBean = db.down_Query_Bean2(myAbst.dataList.get(i).getPackage_name());
								myAbst.dataList.get(i).setAllsize(tempDownBean.getAllsize());
								myAbst.dataList.get(i).setNowsieze(tempDownBean.getNowsieze());
								myAbst.dataList.get(i).setDownType(gameUstils.getAppStatus(tempDownBean));
								myAbst.dataList.get(i).setDownloadSpeed(tempDownBean.getDownloadSpeed());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									// Cleared first, so an exception later in this block cannot
									// leave loading blocked.
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList))
									myAbstList.remove(myAbst);
								myPullRefresh.setVisibility(View.VISIBLE);
								// Completes whichever refresh started this load.
								if (flags)
									myPullRefresh.onHeaderRefreshComplete();
								else
									myPullRefresh.onFooterRefreshComplete();
								JsonErroMsg myJsonErro = new JsonErroMsg(myActivity, myErroView);
								if (myJsonErro.checkJson_new(myAbst)) {
									// 空数据
									if (StringUtils.isList(myAbst.dataList)) {
										// An empty result shows the error view with gif 4 and the
										// response's errMsg, or error_msg_5 when errMsg is empty.
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg) ? myActivity.getResources().getString(R.string.error_msg_5) : myAbst.errMsg);
									}
									myAdapter.setData(myAbst.dataList);
									// This is where downReceiver is first registered, since the
									// first onResume skips it. Registering only while resumed lets
									// onPause remove it.
									if (isResumed())
										rigits();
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

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down only closes the header; a reload comes from the error view's retry button.
		myPullRefresh.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// On the last page the footer is hidden and load-more is switched off; otherwise the next
		// page is queried.
		if (!myAbst.isNextPage) {
			toastMy.toshow(getResources().getString(R.string.lastpage));
			myPullRefresh.setFooterViewVisable(false);
			myPullRefresh.onFooterRefreshComplete();
			myPullRefresh.setEnablePullLoadMoreDataStatus(false);
		} else
			queryData(false);
	}

	/**
	 * Redraws the visible row whose pid equals the bean's taid. 111 shows size and speed progress
	 * when the item's download flag is set. 333 hides the speed and sets the button to continue in
	 * gray. 222 sets it to install in green and swaps the progress row for the info text. Other
	 * codes change nothing.
	 */
	private void updateSingleRow(DownBean bean, int typeNum) {

		if (bean != null) {
			try {
				if (myAdapter != null)
					myAdapter.updateData(bean, typeNum);

				if (myListView != null) {
					// 只更新可见范围内的列表数据
					int start = myListView.getFirstVisiblePosition();
					int j = myListView.getLastVisiblePosition();
					// Visible positions include the header, which was added without data, so
					// getItemAtPosition returns null for it and it is skipped.
					for (int i = start; i <= j; i++) {
						if (myListView.getItemAtPosition(i) != null) {
							GameCommonBean ibean = (GameCommonBean) myListView.getItemAtPosition(i);
							if (bean.getTaid().equals(ibean.getPid())) {
								// Child views are indexed from the first visible position, so
								// position i is child i - start.
								View view = myListView.getChildAt(i - start);
								if (view != null)
									switch (typeNum) {
									case 111:
										// 下载中
										if (ibean.isDownFlag()) {
											LinearLayout level_layout = (LinearLayout) view.findViewById(R.id.level_layout);
											if (level_layout != null)
												level_layout.setVisibility(View.VISIBLE);
											TextView game_info = (TextView) view.findViewById(R.id.game_info);
											if (game_info != null)
												game_info.setVisibility(View.GONE);
											ProgressBar index_level = (ProgressBar) view.findViewById(R.id.index_level);
											TextView game_banfen = (TextView) view.findViewById(R.id.game_banfen);
											TextView game_sudu = (TextView) view.findViewById(R.id.game_sudu);
											if (index_level != null) {
												// Sizes come as strings parsed to int. An allsize of
												// 2048 with a nowsieze of 1024 fills half the bar,
												// and a non-numeric value throws into the outer
												// catch.
												index_level.setMax(Integer.parseInt(bean.getAllsize()));
												index_level.setProgress(Integer.parseInt(bean.getNowsieze()));
												game_banfen.setText(new StringBuilder(String.valueOf(ContentData.changeSize(bean.getNowsieze()))).append("MB").append("/").append(ContentData.changeSize(bean.getAllsize()))
														.append("MB").toString());
												game_sudu.setVisibility(View.VISIBLE);
												game_sudu.setText(ContentData.getDownSpeed(bean.getDownloadSpeed()));
											}
										}
										break;
									case 333:// 下载出错
										TextView game_down_btn = (TextView) view.findViewById(R.id.game_down_btn);
										TextView game_sudu2 = (TextView) view.findViewById(R.id.game_sudu);
										if (game_sudu2 != null)
											game_sudu2.setVisibility(View.GONE);
										if (game_down_btn != null) {
											game_down_btn.setText("继续");
											game_down_btn.setTextColor(myActivity.getResources().getColor(R.color.game_text_black));
											game_down_btn.setBackgroundResource(R.drawable.game_btn_gray_yuan);
										}
										break;
									case 222: // 下载完毕
										TextView game_down_btn2 = (TextView) view.findViewById(R.id.game_down_btn);
										if (game_down_btn2 != null) {
											game_down_btn2.setText("安装");
											game_down_btn2.setTextColor(myActivity.getResources().getColor(R.color.white));
											game_down_btn2.setBackgroundResource(R.drawable.game_btn_selector_green);
										}
										LinearLayout level_layout = (LinearLayout) view.findViewById(R.id.level_layout);
										if (level_layout != null)
											level_layout.setVisibility(View.GONE);
										TextView game_info = (TextView) view.findViewById(R.id.game_info);
										if (game_info != null)
											game_info.setVisibility(View.VISIBLE);
										break;
									default:
										break;
									}

								// Stops at the first matching row.
								return;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

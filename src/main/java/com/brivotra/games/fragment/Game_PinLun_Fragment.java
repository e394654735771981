/*
 * Shows a paged list of comments for the game whose pid the detail activity holds, in a
 * pull-to-refresh list with an error view. Creating the view shows a loading dialog, builds the
 * request object and loads the first page; a footer pull loads the next page. queryData runs the
 * HTTP post on a new thread, then posts a runnable through mHandler that clears the busy flag,
 * dismisses the dialog, ends the refresh and fills the adapter or the error view. The bRunning
 * flag under lock lets only one request run at a time.
 */
package com.brivotra.games.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Tools.errorViews.LoadNODataView;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseFragment;
import com.brivotra.games.acty.Game_Detial_Activity;
import com.brivotra.games.adapter.Game_Detial_Pinlun_Adapter;
import com.brivotra.games.info.Game_PinLun_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

public class Game_PinLun_Fragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private View myView;
	private LoadNODataView noData_View;
	private ListView myListView;
	private PullToRefreshView myPullRefresh;
	private Game_Detial_Pinlun_Adapter myAdapter;
	private Game_PinLun_Abst myAbst;
	/**
	 * Static, so other code can set it; the next onResume then reloads from the first page.
	 */
	public static boolean updateFlag=false;
	 
	/**
	 * Marks that the loading dialog is open, so the response dismisses it only once.
	 */
	private boolean showFlag=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		myView = inflater.inflate(R.layout.game_fl_list_fragment, container,
				false);
		DialogUtil.getInstance().gameLoadDialog(myActivity).show();
		showFlag=true;
		myAbst=new Game_PinLun_Abst();
		// Read from a static field, so the activity must have set pid before this fragment's view
		// is created.
		myAbst.pid = Game_Detial_Activity.pid;
		initAll(); 
		queryData(true);
		return myView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(updateFlag){
			DialogUtil.getInstance().gameLoadDialog(myActivity).show();
			updateFlag = false;
			showFlag=true;
			// updateFlag is cleared first so a later resume does not reload again unless it is set
			// anew.
			myAbst.setCheck();
			queryData(true);
		}
	}
	@Override
	public void initData() {
		myErroView = (ErroView) myView.findViewById(R.id.myErroView);
		myListView = (ListView) myView.findViewById(R.id.myListView);
		myPullRefresh = (PullToRefreshView) myView
				.findViewById(R.id.myPullRefresh);

		// The adapter starts on the request's own dataList, and each response passes that list
		// again through setData.
		myAdapter = new Game_Detial_Pinlun_Adapter(myActivity, myAbst.dataList);
		myListView.setAdapter(myAdapter);

	}

	@Override
	public void initEvent() {
		myPullRefresh.setOnHeaderRefreshListener(this);
		// The header view is hidden and onHeaderRefresh completes at once, so only footer paging
		// fetches data.
		myPullRefresh.setHeaderView(false);

		myPullRefresh.setOnFooterRefreshListener(this); 

		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showFlag=true;
				DialogUtil.getInstance().gameLoadDialog(myActivity).show();
				queryData(true);
			}
		});

	}
	 

	public void queryData(boolean flags) { 
		// A call made while a request is still running is dropped, so a second footer pull during
		// a load does nothing.
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		// A fresh load sets pageNum to 0 and the increment below makes it 1; a footer load moves,
		// for example, 1 to 2.
		if (flags) {
			myAbst.pageNum = 0;
			myAbst.setCheck();
		}
		myAbst.pageNum++;
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				@Override
				public void run() {
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									// Cleared before the other steps so a later query can still
									// start if one of them throws.
									bRunning = false;
								}
								if(showFlag){
									showFlag=false;
									DialogUtil.getInstance().dismiss();
								}

								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								// Ends whichever refresh started this request: the header for a
								// fresh load, the footer for paging.
								if (flags) {
									myPullRefresh.onHeaderRefreshComplete();
									 
								} else {
									myPullRefresh.onFooterRefreshComplete();  
								}
								myPullRefresh.setVisibility(View.VISIBLE);
								 
								JsonErroMsg myJsonErro = new JsonErroMsg(
										myActivity, myErroView);
								// The error view and adapter are updated only when checkJson_new
								// accepts the response.
								if (myJsonErro.checkJson_new(myAbst)) {

									// When isList returns true for dataList, the error view shows
									// the server's errMsg, or R.string.error_msg_5 if that is
									// empty.
									if (StringUtils.isList(myAbst.dataList)) { 
										myErroView
												.setVisibility(View.VISIBLE);
										myErroView
												.showGif(4);

										myErroView
												.getText1()
												.setText(StringUtils
														.isEmpty(myAbst.errMsg) ? myActivity.getResources().getString(R.string.error_msg_5)
																: myAbst.errMsg);
									}
									myAdapter
											.setData(myAbst.dataList);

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
			// If the thread cannot be started, the flag is released so later queries are not
			// blocked.
			synchronized (lock) {
				bRunning = false;
			}
		}

	}

	 

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		myPullRefresh.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With no next page the footer is hidden and load-more is turned off, so no further page
		// is requested.
		if (!myAbst.isNextPage) {
			toastMy.toshow(getResources()
					.getString(R.string.lastpage));
			myPullRefresh.setFooterViewVisable(false);
			myPullRefresh.onFooterRefreshComplete();
			myPullRefresh.setEnablePullLoadMoreDataStatus(false);
		} else {
			queryData(false);
		}
	}
}

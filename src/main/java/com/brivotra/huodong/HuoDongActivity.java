/*
 * Shows a paged list of activities fetched over HTTP, with load-more paging, a retry button on the
 * error view, and a tap action that opens a detail screen. onCreate creates the request holder
 * myAbst and then starts the first load with queryData(true). queryData runs the request on a new
 * thread and posts the result handling to mHandler. That handler updates the error view and the
 * refresh widget, and gives the accumulated list to the adapter.
 */
package com.brivotra.huodong;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

public class HuoDongActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private HuoDongInfo_Abst myAbst;
	private HuoDongAdapter myAdapter;
	private ListView myListView;
	private PullToRefreshView myPullRefresh;
	private HuoDongBean bean;
private String name="福利活动";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_acty);
		myAbst = new HuoDongInfo_Abst();
		bean = new HuoDongBean();
		// Replaces the default title; getStringExtra gives null when the intent has no "title"
		// extra.
		name=this.getIntent().getStringExtra("title");
		initAll();
		queryData(true);
	}

	@Override
	public void initView() {
		myErroView = (ErroView) findViewById(R.id.myErroView);
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
		myTopBar.top_title.setText(name);
		myListView = (ListView) findViewById(R.id.myListView);
		// The inflated header takes list position 0, so every data row's position is one higher
		// than its index in myAbst's list.
		myListView.addHeaderView(LayoutInflater.from(context).inflate(
				R.layout.huodong_head, null));
		myPullRefresh = (PullToRefreshView) findViewById(R.id.myPullRefresh);
	}

	@Override
	public void initData() {
		myAdapter = new HuoDongAdapter(context, myAbst.getList());
		myListView.setAdapter(myAdapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the list header
				if (position < 1) {
					return;
				}
				// Maps a list position back to a data index, so position 3 reads item 2. The same
				// bean field is reused on every tap.
				bean = myAbst.getList().get(position - 1);
				// Type "2" opens the dedicated activity screen with its link, event id, name and
				// ended flag. Any other type, including null, opens the generic web detail screen
				// with only the tid.
				if ("2".equals(bean.getType())) {
					Intent intent = new Intent(context,
							HuoDongInfoActivity.class);
					intent.putExtra("tid",
							Integer.parseInt(bean.getTid()));
					intent.putExtra("type", bean.getType());
					intent.putExtra("link", bean.getEventlink());
					intent.putExtra("eventid", bean.getEventid());
					intent.putExtra("shareTitile", bean.getName());
					intent.putExtra("isover", bean.getIsover());
					startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							Bbs_Detial_Web_Acty.class);
					intent.putExtra("tid", Integer.parseInt(bean.getTid()));
					intent.putExtra("name", "活动详情");
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {
		myPullRefresh.setHeaderView(false);
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				queryData(true);
			}
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pulling the header only closes the refresh animation; it does not reload.
		myPullRefresh.onHeaderRefreshComplete();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// On the last page, this shows the last-page toast and turns off further footer loading.
		// Otherwise it asks queryData for the next page.
		if (!myAbst.isNextPage()) {
			toastMy.toshow(getResources().getString(R.string.lastpage));
			myPullRefresh.setFooterViewVisable(false);
			myPullRefresh.setEnablePullLoadMoreDataStatus(false);
			myPullRefresh.onFooterRefreshComplete();
		} else {
			queryData(false);
		}
	}

	// flags: true reloads from scratch, false loads the next page
	public void queryData(final boolean flags) {
		// bRunning, checked and set under lock, lets only one request run at a time. A call made
		// while one is running returns before touching the page number or the list.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		if (flags) {
			DialogUtil.getInstance().getDialog(context).show();
			myAbst.clearList();
		} else {
			// The page is advanced before the request is sent, so a load from page 1 requests page
			// 2.
			myAbst.setPage(myAbst.getPage() + 1);
		}
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {

				@Override
				public void run() {
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest_No(myAbst);
					// This runs on the handler's thread. It clears bRunning before any other step,
					// so a retry or load-more can start even if a later step throws.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								myPullRefresh.setVisibility(View.VISIBLE);
								if (flags) {
									myPullRefresh.onHeaderRefreshComplete();
								} else {
									myPullRefresh.onFooterRefreshComplete();
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);
								if (myJsonErro.checkJson_new(myAbst)) {
									// When StringUtils.isList holds for the fetched list, the
									// error view is shown with the server's errMsg, or with
									// error_msg_5 when errMsg is empty.
									if (StringUtils.isList(myAbst.getList())) {
										myErroView
												.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1().setText(
												StringUtils.isEmpty(myAbst
														.errMsg) ? context
														.getResources()
														.getString(
																R.string.error_msg_5)
														: myAbst.errMsg);
									}
									// The adapter gets the whole accumulated list each time, not
									// just the new page.
									myAdapter.setData(myAbst.getList());
									if (!myAbst.isNextPage()) {
										myPullRefresh
												.setEnablePullLoadMoreDataStatus(false);
										myPullRefresh
												.setFooterViewVisable(false);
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
			// Resets the flag when the thread cannot be started, so later queries are not blocked.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

}

/*
 * Screen for searching forum threads by keyword and showing the results in a pull-to-refresh list.
 * Pressing Enter or the search icon runs search, which resets page and calls queryData. queryData
 * guards against overlapping requests with the inherited lock and bRunning flag and posts the
 * shared Bbs_search_Abst on a worker thread. It then returns through mHandler to stop the spinner,
 * check the response with JsonErroMsg and bind results in getData. Pull-down and pull-up reuse
 * queryData, and tapping a row opens the thread's detail page with its tid.
 */
package com.brivotra.newbbs.acty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.newbbs.adapter.Bbs_theme_Adapter;
import com.brivotra.newbbs.info.Bbs_search_Abst;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.ToolUtils;
import com.mocuz.daganyu.R;

/** 搜索帖子
 */
@SuppressLint("ResourceAsColor")
public class Bbs_search_Acty extends BaseActivity {

	private TitleBar bbs_search_titlebar;
	
	private View search_view;
	private RelativeLayout image_search;
	private EditText edit_search;
	private PullToRefreshListView myPullListView;
	/** 帖子 */
	private Bbs_search_Abst myAbst;
	
	private Bbs_theme_Adapter allAdapter; // 帖子列表
	/**
	 * 1-based page; queryData moves it before each request, and the worker thread reads it when it
	 * runs.
	 */
	private int page = 1; // 当前页数
	/**
	 * auth and searchText are captured in search and copied into myAbst on the worker thread.
	 */
	private String auth;
	private String searchText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化主题设置
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		setContentView(R.layout.bbs_index_search);
		initAll();
		setClik();
		// Built after initAll with searchText and auth still null; both are filled in just before
		// each request.
		myAbst = new Bbs_search_Abst(searchText,auth, page);
		allAdapter = new Bbs_theme_Adapter(this, myAbst.getThemeList());

		ToolUtils.showInput(context);
	}

	@Override
	public void initView() {
		myPullListView = (PullToRefreshListView) findViewById(R.id.myPullListView);
		myErroView = (ErroView) findViewById(R.id.myErroView);
		
		search_view = findViewById(R.id.search_view);
		edit_search = (EditText) findViewById(R.id.edit_search);
		image_search = (RelativeLayout) findViewById(R.id.image_search);

		bbs_search_titlebar = (TitleBar) findViewById(R.id.bbs_search_titlebar);
		bbs_search_titlebar.titleTV.setText("搜索帖子");
		bbs_search_titlebar.back_layout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// BOTH enables pull-down and pull-up, and the top and bottom proxies get separate labels.
		myPullListView.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = myPullListView.getLoadingLayoutProxy(true, false);//下拉
		startLabels.setPullLabel(getResources().getString(R.string.pullLabel_top));
		startLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_top));
		startLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_top));
		ILoadingLayout endLabels = myPullListView.getLoadingLayoutProxy(false, true);//上拉
		endLabels.setPullLabel(getResources().getString(R.string.pullLabel_bottom));
		endLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_bottom));
		endLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_bottom));
	}

	@Override
	public void initViewData() {
	}
	View.OnKeyListener onKey = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean mOnKey = false;
			switch (keyCode) {
			// Returning true consumes Enter; every other key returns false and the field handles
			// it as usual.
			case KeyEvent.KEYCODE_ENTER:
				// 回车键触发搜索
				search();
				mOnKey = true;
				break;
			}
			return mOnKey;
		}
	};
	
	private void search() {
		searchText = edit_search.getText().toString();
		// An empty query only shows a toast, and no request is made.
		if (searchText.length() == 0) {
			Toast.makeText(Bbs_search_Acty.this, "亲！搜索内容不能为空！",
					Toast.LENGTH_SHORT).show();
		} else {
			DialogUtil.getInstance().getDialog(Bbs_search_Acty.this).show();
			// auth is refreshed only when a logged-in user with a non-empty token exists;
			// otherwise the previous value stays.
			if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
				auth = AppApplication.userItem.getAuth();
			}
			hidJP();
			page = 1; // 新的关键词从第一页开始
			// queryData(true) decrements before requesting, so page 1 goes to 0 and is clamped
			// back to 1.
			queryData(true);
		}
	}
	
	private void hidJP() {
		InputMethodManager imm = (InputMethodManager) edit_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(edit_search.getApplicationWindowToken(), 0);

		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		hidJP();
	}
	@Override
	public void initEvent() {
		edit_search.setOnKeyListener(onKey);
		image_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				search();
			}
		});
		bbs_search_titlebar.back_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryData(true);
			}
		});
		myPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				queryData(true);
			}

			// 上拉刷新
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// With no next page, the toast shows, and GetDataTask ends the refresh animation
				// after a short pause and limits the list to pull-down until queryData restores
				// BOTH.
				if (!myAbst.isNextPage) {
					toastMy.toshow(getResources().getString(R.string.lastpage));
					new GetDataTask().execute();
				} else {
					queryData(false);
				}
			}
		});
	}
	
	private void initTopText() {
		// Page 1 uses the normal pull-down labels; later pages switch to the _t label set.
		if (page <= 1) {
			ILoadingLayout startLabels = myPullListView.getLoadingLayoutProxy(true, false);
			startLabels.setPullLabel(getResources().getString(R.string.pullLabel_top));
			startLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_top));
			startLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_top));
		} else {
			ILoadingLayout startLabels = myPullListView.getLoadingLayoutProxy(true, false);
			startLabels.setPullLabel(getResources().getString(R.string.pullLabel_top_t));
			startLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_top_t));
			startLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_top_t));

		}
	}
	@Override
	public void onClick(View view) {
	}

	/** 列表点击事件 */
	private void setClik() {

		myPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 加上判断，不然点击头部或底部会出现越界的position
				if (position < 1 || position > myAbst.getThemeList().size()) {
					return;
				}
				Intent it_viewthread = new Intent(Bbs_search_Acty.this,Bbs_Detial_Web_Acty.class);
				it_viewthread.putExtra("tid", myAbst.getThemeList().get(position-1).getTid());
				it_viewthread.putExtra("name", myAbst.getThemeList().get(position-1).getTypehtml());
				startActivity(it_viewthread);
			}
		});
	}

	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Simulates a background job.
			try {
				// onPostExecute runs on the UI thread after this roughly 100 ms pause.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}

			return ("");
		}

		@Override
		protected void onPostExecute(String result) {
			// Call onRefreshComplete when the list has been refreshed.
			super.onPostExecute(result);
			myPullListView.onRefreshComplete();
			// Disables pull-up so the user can't keep requesting past the last page; queryData
			// sets BOTH again.
			myPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	public void getData() {
		// Binds the list and sets the adapter again on each call; the search bar is made visible
		// unless the list holds exactly one item.
		if (myAbst != null && !StringUtils.isList(myAbst.getThemeList())) {
			allAdapter.setData(myAbst.getThemeList());
			myPullListView.setAdapter(allAdapter);
			allAdapter.notifyDataSetChanged();
			if (myAbst.getThemeList().size() != 1) {
				search_view.setVisibility(View.VISIBLE);
			}
		} 
	}

	public void queryData(boolean flags) {
		// Only one request runs at a time: a call while bRunning is set returns without changing
		// page.
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		try {
			myPullListView.setMode(PullToRefreshBase.Mode.BOTH);
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			// true steps page back by one, never below 1; false steps forward, e.g. a pull-up on
			// page 2 requests page 3.
			if (flags) {
				page--;
				if (page <= 0) {
					page = 1;
				}
			} else {
				page++;
			}
			initTopText();
			DialogUtil.getInstance().getDialog(Bbs_search_Acty.this).show();
			// The network call blocks, so it runs off the UI thread, and all view updates go
			// through mHandler.post.
			new Thread(new Runnable(){
				@Override
				public void run() {
					// Fields are copied into myAbst at run time, so the values sent are those
					// current when the thread starts.
					myAbstList.add(myAbst);
					myAbst.setPage(page);
					myAbst.setSrchText(searchText);
					myAbst.setAuth(auth);
					myAbst.setCheck();
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {
						public void run() {
							try {
								synchronized (lock) {
									// Cleared first so a later exception in this block doesn't
									// leave bRunning set.
									bRunning = false;
								}
								myPullListView.onRefreshComplete();
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								// 判断数据是否正确以及错误信息
								JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
								if (myJsonErro.checkJson_new(myAbst)) {
									// A result list of exactly one item shows the error view with
									// the server's errmsg, or with the no-data text when errmsg is
									// empty.
									if (myAbst.getThemeList().size() == 1) {
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1().setText(
												StringUtils.isEmpty(myAbst.errMsg) ? context
														.getResources().getString(
																R.string.search_no_data)
														: myAbst.errMsg);
									}
									getData();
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
			// Releases the guard if setup fails before the worker thread takes over.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

}

/*
 * Shows the signed-in user's own forum posts, forum replies and news comments in one paged list,
 * and a radio group chooses which of the three is loaded. flag records the chosen list and page
 * holds the next page to ask for. Switching tabs or pulling down resets page to 1 and clears the
 * adapter before a request, while pulling up asks for the current page. Each request goes through
 * HttpApi and comes back as a message to mHandler, which drops replies for a list no longer shown,
 * appends items, advances page and sets the empty, failed and load-more states. Tapping an item
 * opens the post or news detail screen for it.
 */
package com.obnomex.usecenter.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.Tools.UtilTool.Util;
import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.focus.activity.GetNewsinformation;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.usecenter.info.GetUserPublicPostsInfo;
import com.obnomex.usecenter.info.GetUserReplyPostsInfo;
import com.obnomex.usecenter.info.GetUsersNewsCommentListInfo;
import com.obnomex.usecenter.item.MyNewsItem;
import com.obnomex.usecenter.item.MyOperPostsItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.ProgressDialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.mocuz.daganyu.R;
import com.mp.adapter.ItemAdapter;

import java.util.List;

/**
 * 个人中心--我的帖子
 */
public class MyPostsActy extends BaseActy implements AdapterView.OnItemClickListener,
		ItemAdapter.OnViewClickListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	/** 顶部导航栏 */
	private TitleBar titleBar;
	/** 三个radioButton所在的radioGroup */
	private RadioGroup radioGroup;
	/** 帖子列表：下拉刷新 */
	private PullToRefreshView plist;
	/** 主要展示的listView */
	private ListView listView;
	/** ListView的适配器 */
	private ItemAdapter itemAdapter;
	/** 加载失败 */
	private LoadFailedView loadFailedView;
	/** 暂无内容 */
	private LoadNODataView loadNODataView;
	/** 我的帖子_获取用户发表帖子的数据类 */
	private GetUserPublicPostsInfo getUserPublicPostsInfo = new GetUserPublicPostsInfo();
	/** 请求发表帖子成功 */
	private final int GET_POSTS_PUBLIC_OK = 18;
	
	
	/** 请求开始的页数 */
	private int page=1;
	/** 每页展示的最大数据条数 */
	private int perPage=20;

	/** 我的帖子_获取用户回复帖子的数据类 */
	private GetUserReplyPostsInfo getUserReplyPostsInfo = new GetUserReplyPostsInfo();
	/** 请求回复帖子成功 */
	private final int GET_POSTS_REPLY_OK = 19;

	/** 我的帖子_获取新闻评论数据类 */
	private GetUsersNewsCommentListInfo getUsersNewsCommentListInfo = new GetUsersNewsCommentListInfo();
	/** 请求新闻评论成功 */
	private final int GET_NEWS_COMMENT_OK = 20;

	/**
	 * 标记用户选择了哪项功能
	 * 
	 * 1-我发表的帖子列表 <br>
	 * 2-我回复的帖子列表 <br>
	 * 3-我评论的新闻列表
	 */
	private int flag = 1;

	/**
	 * Views must be bound before the first request, because the handler writes to plist, the
	 * adapter and the two state views. The first list shown is published posts, matching flag's
	 * start value of 1.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_myposts);
		findViews();
		requestPostsPublicData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		XYLog.i("MyPostsActy", "onResume()-------->执行了");
	}

	/** 初始化 各种视图 */
	private void findViews() {
		titleBar = (TitleBar) findViewById(R.id.amp_tb_titleBar);
		titleBar.setTitleText("我的帖子");
		titleBar.setDrawableLeftBack();
		// The back text reports to this activity's onClick, which finishes the screen.
		titleBar.backTV.setOnClickListener(this);

		radioGroup = (RadioGroup) findViewById(R.id.amp_rg_posts);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch sets flag before clearing and requesting, so a reply still in flight
				// for the old list is later dropped by the flag check in mHandler. page goes back
				// to 1 so the new list starts from its first page and shows the progress dialog.
				switch (checkedId) {
				case R.id.amp_rb_posts_public:
					flag = 1;
					itemAdapter.clear();
					page=1;
					requestPostsPublicData();
					break;
				case R.id.amp_rb_posts_reply:
					flag = 2;
					itemAdapter.clear();
					page=1;
					requestPostsReplyData();
					break;
				case R.id.amp_rb_posts_comment:
					flag = 3;
					itemAdapter.clear();
					page=1;
					requestNewsCommentData();
					break;
				}
			}
		});
		plist = (PullToRefreshView) findViewById(R.id.amp_prv_pull);
		plist.setOnFooterRefreshListener(this);
		plist.setOnHeaderRefreshListener(this);
		// The adapter is created here, before any request can finish, and all three lists share
		// it. It holds MyOperPostsItem or MyNewsItem depending on flag, and onViewClick casts
		// items on that basis.
		itemAdapter=new ItemAdapter(this);
		listView = (ListView) findViewById(R.id.amp_lv_listView);
		listView.setAdapter(itemAdapter);
		listView.setOnItemClickListener(this);
		itemAdapter.setOnViewClickListener(this);

		loadFailedView = (LoadFailedView) findViewById(R.id.amp_lfv_loadfailed);
		loadNODataView = (LoadNODataView) findViewById(R.id.amp_lnv_loadnodata);
		// Both state views start hidden; mHandler shows one of them only after an empty first page
		// or a failed request.
		loadFailedView.setVisibility(View.GONE);
		loadNODataView.setVisibility(View.GONE);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loading more does not change page itself. page already points at the next page because
		// mHandler raises it after each non-empty reply, so this asks the same list for what
		// follows. For example, after one page of 20 items page is 2, and this requests page 2.
		if(flag==1){
			requestPostsPublicData();
		}else if(flag==2){
			requestPostsReplyData();
		}else if(flag==3){
			requestNewsCommentData();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting page and clearing the adapter first means the reply is appended to an empty
		// list, rebuilding it from page 1 with the progress dialog shown.
		page=1;
		itemAdapter.clear();
		if(flag==1){
			requestPostsPublicData();
		}else if(flag==2){
			requestPostsReplyData();
		}else if(flag==3){
			requestNewsCommentData();
		}
	}

	/** 请求获取我发表的帖子 */
	private void requestPostsPublicData() {
		// The progress dialog is shown only for a first page, and mHandler stops it on every
		// message it receives.
		if (page==1) {
			ProgressDialogUtil.startProgressBar(this, "加载中，请稍后...");
		}
		// The same info object is reused for every call, so uid and page are overwritten on it
		// before each request; the uid comes from the user held by AppApplication.
		getUserPublicPostsInfo.setUid(
				AppApplication.getUserItem().getUid());
		getUserPublicPostsInfo.setPage(page);
		HttpApi.getInstance().doActionWithMsg(getUserPublicPostsInfo, mHandler,
				GET_POSTS_PUBLIC_OK);
	}

	/** 请求获取我回复的帖子 */
	private void requestPostsReplyData() {
		if (page==1) {
			ProgressDialogUtil.startProgressBar(this, "加载中，请稍后...");
		}
		getUserReplyPostsInfo.setUid(AppApplication.getUserItem().getUid());
		getUserReplyPostsInfo.setPage(page);
		HttpApi.getInstance().doActionWithMsg(getUserReplyPostsInfo, mHandler,
				GET_POSTS_REPLY_OK);
	}

	/** 请求获取我评论的新闻 */
	private void requestNewsCommentData() {
		if (page==1) {
			ProgressDialogUtil.startProgressBar(this, "加载中，请稍后...");
		}
		getUsersNewsCommentListInfo.setPage(page);
		// Unlike the two post lists, this request carries the MAC address from Util and sets no
		// uid.
		getUsersNewsCommentListInfo.setMac_address(Util
				.getMacAddress());
		HttpApi.getInstance().doActionWithMsg(getUsersNewsCommentListInfo,
				mHandler, GET_NEWS_COMMENT_OK);
	}

	/** 接收消息的子线程的消息处理句柄 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Stopping the dialog before the flag check means it is closed even when the reply is
			// for a list the user has left.
			ProgressDialogUtil.stopProgressBar();
			super.handleMessage(msg);

			switch (msg.what) {

			// 获取用户发表帖子
			case GET_POSTS_PUBLIC_OK:
				// Replies that arrive after the user switched to another list are ignored, so they
				// cannot add items of the wrong type to the adapter.
				if (flag != 1) {
					break;
				}
				// A result code of "0" counts as success; any other value takes the failure
				// branch, which hides the list and shows loadFailedView.
				if ("0".equals(getUserPublicPostsInfo.requestResult())) {
					List<MyOperPostsItem> list = getUserPublicPostsInfo.getList();
					// Both refresh indicators are closed, whichever pull started the request.
					plist.onHeaderRefreshComplete();
					plist.onFooterRefreshComplete();
					loadFailedView.setVisibility(View.GONE);
					
					if (list!=null&&list.size()>0) {
						// page advances only when items arrived, so an empty reply leaves it
						// pointing at the same page.
						page+=1;
						itemAdapter.addItems(list);
						itemAdapter.notifyDataSetChanged();
						plist.setVisibility(View.VISIBLE);
						loadNODataView.setVisibility(View.GONE);
						
						// A page shorter than perPage ends loading: 20 items keep load-more
						// enabled, while 7 items turn it off. Because page was already raised,
						// page<3 holds only when this was the first page (page is now 2), and only
						// then is the footer view's visibility also set.
						if (list.size()<perPage) {
							plist.setEnablePullLoadMoreDataStatus(false);
							if(page<3){
								plist.setFooterViewVisable(false);
							}
						} else {
							plist.setEnablePullLoadMoreDataStatus(true);
							if(page<3){
								plist.setFooterViewVisable(true);
							}
						}
					} else{
						// If page is still 1, the first page itself was empty, so the list is
						// hidden and the no-content view is shown. An empty later page just stops
						// further loading.
						if (page==1) {
							plist.setVisibility(View.GONE);
							loadNODataView.setVisibility(View.VISIBLE);
						} else{
							loadNODataView.setVisibility(View.GONE);
						}
						plist.setEnablePullLoadMoreDataStatus(false);
					}
					
				} else {
					// On failure the whole list is hidden even if earlier pages were shown, and
					// the server's message is toasted only when it is not empty.
					plist.setVisibility(View.GONE);
					plist.setEnablePullLoadMoreDataStatus(false);
					loadFailedView.setVisibility(View.VISIBLE);
					loadNODataView.setVisibility(View.GONE);
					
					if (!TextUtils.isEmpty(getUserPublicPostsInfo.getMessage())) {
						CustomToast.showToast(getApplicationContext(),
								getUserPublicPostsInfo.getMessage());
					}
				}
				break;

			// 获取用户回复帖子
			case GET_POSTS_REPLY_OK:
				// This follows the same flow as the published-posts case, except that the footer
				// view's visibility is never changed here.
				if (flag != 2) {
					break;
				}
				if ("0".equals(getUserReplyPostsInfo.requestResult())) {
					List<MyOperPostsItem> list = getUserReplyPostsInfo.getList();
					loadFailedView.setVisibility(View.GONE);
					plist.onHeaderRefreshComplete();
					plist.onFooterRefreshComplete();

					if (list!=null&&list.size()>0) {
						page+=1;
						itemAdapter.addItems(list);
						itemAdapter.notifyDataSetChanged();
						plist.setVisibility(View.VISIBLE);
						loadNODataView.setVisibility(View.GONE);
						
						if (list.size()<perPage) {
							plist.setEnablePullLoadMoreDataStatus(false);
						} else {
							plist.setEnablePullLoadMoreDataStatus(true);
						}
					}else{
						if (page==1) {
							plist.setVisibility(View.GONE);
							loadNODataView.setVisibility(View.VISIBLE);
						} else{
							loadNODataView.setVisibility(View.GONE);
						}
						plist.setEnablePullLoadMoreDataStatus(false);
					}
				} else {
					plist.setVisibility(View.GONE);
					plist.setEnablePullLoadMoreDataStatus(false);
					loadFailedView.setVisibility(View.VISIBLE);
					loadNODataView.setVisibility(View.GONE);
					
					if (!TextUtils.isEmpty(getUserReplyPostsInfo.getMessage())) {
						CustomToast.showToast(getApplicationContext(),
								getUserReplyPostsInfo.getMessage());
					}
				}
				break;

			// 获取用户评论的新闻
			case GET_NEWS_COMMENT_OK:
				// News comments come back as MyNewsItem rather than MyOperPostsItem; otherwise
				// paging and state handling match the reply-posts case.
				if (flag != 3) {
					break;
				}
				if ("0".equals(getUsersNewsCommentListInfo.requestResult())) {
					List<MyNewsItem> list = getUsersNewsCommentListInfo.getList();
					loadFailedView.setVisibility(View.GONE);
					plist.onHeaderRefreshComplete();
					plist.onFooterRefreshComplete();

					if (list!=null&&list.size()>0) {
						page+=1;
						
						itemAdapter.addItems(list);
						itemAdapter.notifyDataSetChanged();
						plist.setVisibility(View.VISIBLE);
						loadNODataView.setVisibility(View.GONE);
						
						if (list.size() < perPage) {
							plist.setEnablePullLoadMoreDataStatus(false);
						} else {
							plist.setEnablePullLoadMoreDataStatus(true);
						}
					} else{
						if (page==1) {
							plist.setVisibility(View.GONE);
							loadNODataView.setVisibility(View.VISIBLE);
						} else{
							loadNODataView.setVisibility(View.GONE);
						}
						plist.setEnablePullLoadMoreDataStatus(false);
					}
				} else {
					plist.setVisibility(View.GONE);
					plist.setEnablePullLoadMoreDataStatus(false);
					loadFailedView.setVisibility(View.VISIBLE);
					loadNODataView.setVisibility(View.GONE);
					
					if (!TextUtils.isEmpty(getUsersNewsCommentListInfo
							.getMessage())) {
						CustomToast.showToast(getApplicationContext(),
								getUsersNewsCommentListInfo.getMessage());
					}
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_tv_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onViewClick(View view, int position) {
		XYLog.i("MyPostActy", ":::::::::::选择了第> " + position + " <个");
		
		// The cast follows flag: lists 1 and 2 hold MyOperPostsItem and open the forum post screen
		// with its tid and subject, and list 3 holds MyNewsItem and opens the news screen with its
		// nid and url. This holds because every list switch clears the adapter.
		if (flag == 1||flag==2) {
			MyOperPostsItem curOperPostsItem=(MyOperPostsItem)itemAdapter.getItem(position);
			Intent intent=new Intent(this, Bbs_Detial_Web_Acty.class);
			intent.putExtra("tid", curOperPostsItem.getTid());
			intent.putExtra("typetext", curOperPostsItem.getSubject());
			startActivity(intent);
			
		} else if (flag == 3) {
			MyNewsItem curNewsItem=(MyNewsItem)itemAdapter.getItem(position);
			Intent intent=new Intent(this, GetNewsinformation.class);
			intent.putExtra("nid", curNewsItem.getNid());
			intent.putExtra("url", curNewsItem.getUrl());
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row taps and the adapter's own view clicks end in the same handler.
		onViewClick(view, position);
	}
}

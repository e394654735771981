/*
 * Shows a ring-tone catalogue as a category grid and a paged, pull-to-refresh ring list. On create
 * it requests the categories, and the category handler then loads the rings of the first category.
 * Tapping a category, a pull down or a pull up sends another request through the same ring info
 * object, whose answer arrives in the ring handler. Both handlers feed ErrorTreate, which reads
 * the result codes of both requests to choose between the list, a no-data view and a load-failed
 * view. A receiver is live only between onStart and onStop and redraws the list when playback
 * state changes.
 */
package com.obnomex.convinient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.Tools.MediaTool.MPMediaPlayer;
import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvRingCategoryInfo;
import com.obnomex.convinient.Info.ConvRingInfo;
import com.obnomex.convinient.adapter.ConvCategoryAdapter;
import com.obnomex.convinient.adapter.ConvRingListAdapter;
import com.obnomex.convinient.beans.ConvCategoryBean;
import com.obnomex.convinient.beans.ConvRingBean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.game.view.ToolSearchBar;
import com.obnomex.usecenter.view.TitleBar;
import com.mocuz.daganyu.R;

/**
 * 便民铃声的主界面
 */
public class ConvRingActivity extends BaseActy implements PullToRefreshView.OnHeaderRefreshListener ,PullToRefreshView.OnFooterRefreshListener{
	private TitleBar titleBar;
	private ListView listView;
	private GridView categoryView;
	private ConvRingCategoryInfo categoryInfo;
	private ConvCategoryAdapter categoryAdapter;
	private RelativeLayout relativeLayout;
	private ImageView hiddenCaBtn;
	/**
	 * One request object is reused for every ring query; its page and categoryID are overwritten
	 * before each send, and its ringBeans list is the same list the list adapter was built over.
	 */
	private ConvRingInfo ringInfo;
	private ConvRingListAdapter ringListAdapter;
	private LoadFailedView loadFailedView;
	private LoadNODataView loadNODataView;
	private PullToRefreshView pull;
	/**
	 * Category last chosen, by the user or automatically as the first one; pull refreshes reuse it
	 * so paging stays within that category.
	 */
	private String categoryID;
	private ToolSearchBar gc_main_srearch;
	/**
	 * Types 1 and 9 both only redraw the list so each row can show the new play state; any other
	 * type, or a missing type (read as -1), is ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() { // 音乐暂停和播放的广播接受
		@Override
		public void onReceive(Context context, Intent intent) { // 收看广播界面，进行数据操作
			if (intent != null
					&& intent.getAction().equals("BROADCAST_RECEIVE")) {
				int type = intent.getIntExtra("type", -1);
				switch (type) {
				case 1:
					ringListAdapter.notifyDataSetChanged();
					break;
				case 9:
					ringListAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Paired with stopReceiver through onStart and onStop, so the receiver is registered once per
	 * visible period and unregistering never runs without a matching registration.
	 */
	private void startReceiver() {
		if (receiver != null) {
			System.out.println("铃声---------启动广播接收了");
			IntentFilter filter = new IntentFilter();
			filter.addAction("BROADCAST_RECEIVE");
			registerReceiver(receiver, filter);
		}
	}

	private void stopReceiver() {
		if (receiver != null) {
			System.out.println("铃声---------停止广播接收了");
			unregisterReceiver(receiver);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_ring);
		// initData must run before setAllViews, because setAllViews attaches the ring adapter that
		// initData creates.
		initData();
		setAllViews();
		// 获取分类并设置分类控件
		getCategory();
	}
	@Override
	protected void onDestroy() { // Activity销毁时停止播放 
		super.onDestroy();
		// Stops any ring still playing so sound does not outlive the screen.
		MPMediaPlayer.getInstance().finish();
	}
	@Override
	protected void onStart() {
		super.onStart();
		startReceiver();
	}

	@Override
	public void onStop() {
		super.onStop();
		stopReceiver();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		setCategoryInfo(new ConvRingCategoryInfo());
		setRingInfo(new ConvRingInfo());
		// The adapter is given ringInfo.ringBeans, so later requests that fill that list only need
		// notifyDataSetChanged to show up.
		setRingListAdapter(new ConvRingListAdapter(this, ringInfo.ringBeans));
	}
	/**
	 * set all views
	 */
	private void setAllViews() {
		gc_main_srearch=(ToolSearchBar) findViewById(R.id.conv_ring_search);
		gc_main_srearch.editText.setHint("搜索铃声");
		gc_main_srearch.editText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ConvRingActivity.this, ConvRingSearchActivity.class);
				startActivity(intent);
			}
		});
		
		gc_main_srearch.searchIM.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ConvRingActivity.this, ConvRingSearchActivity.class);
				startActivity(intent);
			}
		});
		
		pull=(PullToRefreshView) findViewById(R.id.pull);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		loadFailedView = (LoadFailedView) findViewById(R.id.conv_ring_loadfailed);
		loadNODataView = (LoadNODataView) findViewById(R.id.conv_ring_loadnodata);
		// 设置titleBar
		titleBar = (TitleBar) findViewById(R.id.conv_ring_title);
		titleBar.titleTV.setText("铃声推荐");
		titleBar.setTitleIMRes(R.drawable.news_cut_out);
		// Title text, title icon, right icon, back text and the hide button are all routed to this
		// activity's onClick, which dispatches on view id.
		titleBar.titleTV.setOnClickListener(this);
		titleBar.titleIM.setOnClickListener(this);
		titleBar.setRightIM(R.drawable.game_down_top);
		titleBar.rightIM.setOnClickListener(this);
		titleBar.setDrawableLeftBack();
		titleBar.backTV.setOnClickListener(this);
		// 设置分类listView
		categoryView = (GridView) findViewById(R.id.conv_ring_category);
		categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 清空所有选中
				for (int i = 0; i < categoryInfo.categoryBeans.size(); i++) {
					// Only one category is marked at a time: every flag is cleared before the
					// tapped one is set.
					ConvCategoryBean bean = categoryInfo.categoryBeans.get(i);
					bean.isSelected = false;
				}
				// 设置点击后选中
				ConvCategoryBean bean = categoryInfo.categoryBeans.get(position);
				bean.isSelected = true;
				categoryAdapter.reloadData();
				categoryID=bean.categoryID;
				// Starts a fresh query at page 1 for the tapped category and closes the category
				// panel.
				getRings(bean.categoryID);
			}
		});
		// 设置listView
		listView = (ListView) findViewById(R.id.conv_ring_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 项点击
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) { // 清空标记
				// Clears every row's selection and play state and stops the player, so at most one
				// row is selected and no stale row still shows itself as playing.
				for (int i = 0; i < ringInfo.ringBeans.size(); i++) {
					ConvRingBean bean = ringInfo.ringBeans.get(i);
					bean.isSelected = false;
					bean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_NORMAL;
				}
				MPMediaPlayer.getInstance().finish();
				// 设置点击后选中
				ConvRingBean bean = ringInfo.ringBeans.get(position);
				bean.isSelected = true;
				ringListAdapter.notifyDataSetChanged();
			}
		});
		// The adapter must already exist here, which the call order in onCreate guarantees.
		listView.setAdapter(getRingListAdapter());
		relativeLayout = (RelativeLayout) findViewById(R.id.conv_ring_category_rl);
		hiddenCaBtn = (ImageView) findViewById(R.id.conv_ring_hidden_category_btn);
		hiddenCaBtn.setOnClickListener(this);
	}
	/**
	 * 获取铃声分类
	 */
	private void getCategory(){
		DialogUtil.getInstance().getDialog(this).show();
		// The answer is handled by setCategoryHandler, which then starts the first ring query.
		HttpApi.getInstance().doActionWithMsg(categoryInfo,setCategoryHandler,0);
	}
	/**
	 * 获取铃声列表
	 */
	private void getRings(String categoryID){
		DialogUtil.getInstance().getDialog(this).show();
		hiddenCategory();
		// Resets paging so the new category starts at its first page.
		ringInfo.page=1;
		ringInfo.categoryID=categoryID;
		HttpApi.getInstance().doActionWithMsg(ringInfo, ringGetedHandler,0);
	}
	// 显示category
	private void showCategory(){
		relativeLayout.setVisibility(View.VISIBLE);
		titleBar.setTitleIMRes(R.drawable.news_pack_up);
	}
	// 隐藏category
	private void hiddenCategory(){
		relativeLayout.setVisibility(View.GONE);
		titleBar.setTitleIMRes(R.drawable.news_cut_out);
	}
	// 重置所有数据//清空标记
	private void resetAllData() {																				
		for (int i = 0; i < ringInfo.ringBeans.size(); i++) {
			ConvRingBean bean = ringInfo.ringBeans.get(i);
			bean.isSelected = false;
			bean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_NORMAL;
		}
		MPMediaPlayer.getInstance().finish();
		ringListAdapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.conv_ring_hidden_category_btn:
			hiddenCategory();
			break;
		case R.id.tb_tv_back:
			finish();
			break;
		case R.id.tb_tv_title:
			// Title text and the down icon both toggle the category panel: visible hides it and
			// swaps the icon, hidden shows it.
			if (relativeLayout.getVisibility() == View.VISIBLE) {
				hiddenCategory();
			} else {
				showCategory();
			}
			break;
		case R.id.tb_im_down:
			if (relativeLayout.getVisibility() == View.VISIBLE) {
				hiddenCategory();
			} else {
				showCategory();
			}
			break;
		case R.id.tb_im_right: // 我的铃声
			// Stops playback and clears selection before opening the ring manager, so nothing
			// keeps playing behind it.
			resetAllData();
			Intent intent = new Intent(this, ConvRingManagerActy.class);
			startActivity(intent);																									
			break;
		default:
			break;
		}
	}
	Handler setCategoryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtil.getInstance().dismiss();
			setCategoryAdapter(new ConvCategoryAdapter(getCategoryInfo().categoryBeans, ConvRingActivity.this));
			getCategoryView().setAdapter(getCategoryAdapter());
			// With at least one category the first one is picked and its rings are fetched; with
			// none, ErrorTreate shows either the no-data or the failed view.
			if(getCategoryInfo().categoryBeans.size() > 0){
				ConvCategoryBean bean = getCategoryInfo().categoryBeans.get(0);
				categoryID=bean.categoryID;
				getRings(bean.categoryID);
			}else{
				ErrorTreate();
			}
		}
	};
	Handler ringGetedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs after every ring response, for the first page as well as for later pages.
			ErrorTreate();
			DialogUtil.getInstance().dismiss();
			pull.onHeaderRefreshComplete( );
			pull.onFooterRefreshComplete();

			// Pull-up loading stays on only while the server reports hasMoreData as "1"; an empty
			// or any other value disables it and hides the footer.
			if (!TextUtils.isEmpty(ringInfo.getHasMoreData()) && ringInfo.getHasMoreData().equals("1") ) {
				pull.setEnablePullLoadMoreDataStatus(true);

				pull.setFooterViewVisable(true);
			} else {
				pull.setEnablePullLoadMoreDataStatus(false);

				pull.setFooterViewVisable(false);

			}
			getRingListAdapter().notifyDataSetChanged();
		}
	};

	/**
	 * 错误处理
	 */
	private void ErrorTreate() {
		DialogUtil.getInstance().dismiss();
		// Both result codes must be numeric strings; the category code is still read here after a
		// ring response, since the category request has already finished by then.
		int code1 = Integer.parseInt(categoryInfo.requestResult);
		int code2 = Integer.parseInt(ringInfo.requestResult);
		// OR-ing the codes gives 0 only when both are 0; for example 0 | 1 = 1 selects the failed
		// view.
		int code = code1|code2;
		switch (code) {
		case 0:
			loadFailedView.setVisibility(View.GONE);
			loadNODataView.setVisibility(View.GONE);
			// A success with no categories or no rings shows the no-data view instead of an empty
			// list.
			if (categoryInfo.categoryBeans.size() == 0 || ringInfo.ringBeans.size() == 0) {
				loadNODataView.setVisibility(View.VISIBLE);
			}
			break;
		default:

			loadFailedView.setVisibility(View.VISIBLE);
			loadNODataView.setVisibility(View.GONE);
			break;
		}

	}

	public TitleBar getTitleBar() {
		return titleBar;
	}

	public void setTitleBar(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public GridView getCategoryView() {
		return categoryView;
	}

	public void setCategoryView(GridView categoryView) {
		this.categoryView = categoryView;
	}

	public ConvRingCategoryInfo getCategoryInfo() {
		return categoryInfo;
	}

	public void setCategoryInfo(ConvRingCategoryInfo categoryInfo) {
		this.categoryInfo = categoryInfo;
	}

	public ConvCategoryAdapter getCategoryAdapter() {
		return categoryAdapter;
	}

	public void setCategoryAdapter(ConvCategoryAdapter categoryAdapter) {
		this.categoryAdapter = categoryAdapter;
	}

	public RelativeLayout getRelativeLayout() {
		return relativeLayout;
	}

	public void setRelativeLayout(RelativeLayout relativeLayout) {
		this.relativeLayout = relativeLayout;
	}

	public ImageView getHiddenCaBtn() {
		return hiddenCaBtn;
	}

	public void setHiddenCaBtn(ImageView hiddenCaBtn) {
		this.hiddenCaBtn = hiddenCaBtn;
	}

	public ConvRingInfo getRingInfo() {
		return ringInfo;
	}

	public void setRingInfo(ConvRingInfo ringInfo) {
		this.ringInfo = ringInfo;
	}

	public ConvRingListAdapter getRingListAdapter() {
		return ringListAdapter;
	}

	public void setRingListAdapter(ConvRingListAdapter ringListAdapter) {
		this.ringListAdapter = ringListAdapter;
	}
	
	public LoadFailedView getLoadFailedView() {
		return loadFailedView;
	}

	public void setLoadFailedView(LoadFailedView loadFailedView) {
		this.loadFailedView = loadFailedView;
	}

	public LoadNODataView getLoadNODataView() {
		return loadNODataView;
	}

	public void setLoadNODataView(LoadNODataView loadNODataView) {
		this.loadNODataView = loadNODataView;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		DialogUtil.getInstance().getDialog(this).show();
		hiddenCategory();
	 
			// Pull up asks for the next page of the same category; for example, after page 1 the
			// request goes out with page 2.
			ringInfo.page++;
			System.out.println(ringInfo.page);
		ringInfo.categoryID=categoryID;
		pull.setDalta(0);
		HttpApi.getInstance().doActionWithMsg(ringInfo, ringGetedHandler,0);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		DialogUtil.getInstance().getDialog(this).show();
		hiddenCategory();
		// Pull down restarts at page 1 of the current category.
		ringInfo.page = 1;
		ringInfo.categoryID=categoryID;
		pull.setDalta(0);
		HttpApi.getInstance().doActionWithMsg(ringInfo, ringGetedHandler,0);
	}
}

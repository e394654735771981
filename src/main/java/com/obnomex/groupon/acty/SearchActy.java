/*
 * A search screen that runs in one of two modes, chosen by the "type" intent extra: 0 searches
 * apps and 1 searches products. On create it fills itemAdapter with suggestion terms. Mode 0
 * fetches them over HTTP into searchInfo, while mode 1 reads recent terms from shared preferences
 * and posts straight to the same handler. Tapping the search icon or a suggestion sets
 * isSearchViewClicked, swaps the list to appItemAdapter and requests the first page of results.
 * Footer refresh then fetches the next page. Result handlers append each page and hide the footer
 * when a page has fewer than 10 items, and while the screen is started a broadcast receiver
 * redraws app rows in mode 0.
 */
package com.obnomex.groupon.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.errorViews.SearchNoResultView;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.game.appModel.AppModel;
import com.obnomex.game.info.GCAppListInfo;
import com.obnomex.game.item.GuessGameItem;
import com.obnomex.groupon.info.GetProductListInfo;
import com.obnomex.groupon.info.SearchInfo;
import com.obnomex.groupon.item.GrouponProdectItem;
import com.obnomex.usecenter.utils.ProgressDialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.games.acty.Game_Detial_Activity;
import com.mocuz.daganyu.R;
import com.mp.adapter.ItemAdapter;

import java.util.List;

public class SearchActy extends BaseActy implements AdapterView.OnItemClickListener, ItemAdapter.OnViewClickListener, PullToRefreshView.OnFooterRefreshListener{
	/**
	 * Read from the "type" extra in initData with default 0; onClick, onItemClick and
	 * onFooterRefresh act only on 0 or 1.
	 */
	private int type = 0; //类型  0 是 应用  1 是商品

    /**
     * Used both as the SharedPreferences file name and as the single key inside it, whose value is
     * a comma-joined term list.
     */
    private static String GPHotKey = "GPHotKey";

	private TitleBar titleBar;
	private EditText contentET; //内容输入栏
	private ImageView searchBtn; // 搜索图标按钮
	private TextView noticeTv; //提示语
	private RelativeLayout noticeRl;//搜索框下面的标题
	
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	
	private SearchInfo searchInfo; //搜索History信息实体对象
	
	private ItemAdapter itemAdapter; //Adapter 结构与搜索框交互显示 （Adapter为item）
	
	/**
	 * False while rows are suggestions taken from searchInfo.searchItems, true once rows come from
	 * appItemAdapter; nothing shown resets it, so after the first search every item tap opens a
	 * detail screen.
	 */
	private boolean isSearchViewClicked = false; // 搜索图标点击

	private GetProductListInfo getProductListInfo = new GetProductListInfo();//商品信息实体对象
	/**
	 * Product result page, starts at 1, reset to 1 by each new product search and raised by
	 * onFooterRefresh.
	 */
	private int getProductPage = 1;
	/**
	 * Last submitted keyword; product-mode footer refresh reuses it instead of rereading the text
	 * box.
	 */
	private String searchHotKey = "";

    //下面是游戏的变量
    private ItemAdapter appItemAdapter;
    /**
     * Created only when type is 0; all code that dereferences it sits behind type == 0 checks.
     */
    private GCAppListInfo appListInfo;
    private SearchNoResultView ags_search_noresult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_groupon_search);
		initData();
		findViews();
		bindViews();
		getSearchList(); //获取搜索列表
	}
	
	@SuppressWarnings("unchecked")
	private void initData(){
		Intent intent = getIntent();
		this.type = intent.getIntExtra("type", 0);
		
		searchInfo = new SearchInfo(type);
		
		itemAdapter = new ItemAdapter(this);
        if (type == 0){
            appListInfo  = new GCAppListInfo(2,0);
        }

        // Built in both modes because product results are also shown through this adapter.
        appItemAdapter = new ItemAdapter(this);
        appItemAdapter.setOnViewClickListener(this);
	}
	
	private void findViews(){
		ags_search_noresult = (SearchNoResultView) findViewById(R.id.ags_search_noresult);
		
		titleBar = (TitleBar)findViewById(R.id.ags_tb_titleBar);
		titleBar.setTitleText("搜索");
		// Back-label clicks reach onClick, whose switch handles only the search icon, so they are
		// left to super.onClick.
		titleBar.backTV.setOnClickListener(this);
		
		contentET = (EditText)findViewById(R.id.ags_et_content);
		searchBtn = (ImageView)findViewById(R.id.ags_im_search);
		noticeTv = (TextView)findViewById(R.id.ags_tv_notice);
		noticeRl = (RelativeLayout)findViewById(R.id.ags_tv_notice_rl);
		
		pullToRefreshView = (PullToRefreshView)findViewById(R.id.ags_prv_pull);
		listView = (ListView)findViewById(R.id.ags_lv_listView);
	}

	private void bindViews(){
	    if (type == 0) {
            contentET.setHint("搜索应用");
            noticeTv.setText("热门搜索词（点击搜索）");
        }else{
            contentET.setHint("搜索商品或商圈");
            noticeTv.setText("最近搜索");
            noticeTv.setGravity(19);
        }
		searchBtn.setOnClickListener(this);
		listView.setAdapter(itemAdapter);
		listView.setOnItemClickListener(this);
		
		pullToRefreshView.setOnFooterRefreshListener(this);
        // Suggestions are not paged, so app mode starts with the footer hidden until a real search
        // turns it on.
        if (type == 0){
            pullToRefreshView.setFooterViewVisable(false);
        }else{
            pullToRefreshView.setFooterViewVisable(true);
        }
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
        // App mode advances its page inside getMoreAppList, while product mode advances
        // getProductPage here before reusing searchHotKey.
        if (type == 0) {
            getMoreAppList();
        } else if (type == 1) {
            getProductPage++;
            requestProductsData(searchHotKey);
        }
	}
	
	private void getSearchList(){
        if (type == 0) {
            ProgressDialogUtil.startProgressBar(this,"加载中...");
            // Fills searchInfo from the network, and getSearchHandler then copies
            // searchInfo.searchItems into itemAdapter.
            HttpApi.getInstance().doActionWithMsg(searchInfo,getSearchHandler,0);
        }

		if (type == 1) { // 类型是商品，搜索Tab
			ProgressDialogUtil.startProgressBar(this,"加载中...");
			//共享信息获取搜索热点
			getSearchHotKeys();
            // Product mode makes no request: the empty message reuses getSearchHandler to show the
            // terms just parsed from preferences.
            getSearchHandler.sendEmptyMessage(0);
        }
	}
	/*
	 * 获取热点搜索
	 */
	private void getSearchHotKeys(){
		SharedPreferences share = getSharedPreferences(GPHotKey, MODE_PRIVATE);
		String hotKeys = "";
		if(share != null){
			hotKeys = share.getString(GPHotKey, "");
		}
		// Parses the comma-joined string stored under GPHotKey into searchInfo.
		searchInfo.paserGrouponHotKeys(hotKeys);
	}
	/*
	 * 增加热点搜索词
	 */
	private void addSearchHotKeys(String hotKey){
		// Stores a term only when gSearchHotMap has no entry for it, which keeps duplicates out of
		// the saved list.
		if(searchInfo.gSearchHotMap.get(hotKey) == null ){
			SharedPreferences share = getSharedPreferences(GPHotKey, MODE_PRIVATE);
			String hotKeys = "";
			if(share != null){
				hotKeys = share.getString(GPHotKey, "");
			}
			// New terms go first, e.g. stored "b,a" plus "c" gives "c,b,a"; with nothing stored
			// the result is "c,".
			hotKeys = hotKey + "," + hotKeys;
			SharedPreferences.Editor editor = share.edit();
			editor.putString(GPHotKey, hotKeys);
			editor.commit();
			// Re-parses the updated list so searchInfo reflects the new term.
			getSearchHotKeys();
		}
	}


	private void getMoreAppList() {
        ProgressDialogUtil.startProgressBar(this,"搜索中...");
		// Page is raised before the request, so new searches set it to 0 to ask for page 1. The
		// keyword is reread from the text box on every call, including footer loads.
		appListInfo.page++;
		appListInfo.keyword = contentET.getText().toString();

        HttpApi.getInstance().doActionWithMsg(appListInfo,getApplistHandler,0);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.ags_im_search: // 点击搜索
			searchHotKey = contentET.getText().toString();
			if(!searchHotKey.equals("")){
				noticeRl.setVisibility(View.GONE);
                isSearchViewClicked = true;

                if (type == 0) {
                    appListInfo.page = 0; // 重制为0，因为会加1
                    // Clearing and re-attaching the result adapter replaces the suggestion rows,
                    // so later positions index results.
                    appItemAdapter.clear();
                    listView.setAdapter(appItemAdapter);

                    pullToRefreshView.setFooterViewVisable(true);
                    getMoreAppList();

                }else if (type == 1){
                    // Saves the term before resetting the page so it appears in recent terms next
                    // time.
                    addSearchHotKeys(searchHotKey);
                    getProductPage = 1;

                    appItemAdapter.clear();
                    listView.setAdapter(appItemAdapter);

                    pullToRefreshView.setFooterViewVisable(true);
                    requestProductsData(searchHotKey);
                }
            }
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (type == 0) { //应用
			if (!isSearchViewClicked) {  // 没有响应过ListView的点击事件
                // Position indexes searchItems directly, which holds because getSearchHandler
                // added those items to itemAdapter in the same order.
                contentET.setText(searchInfo.searchItems.get(position).getName());
                noticeRl.setVisibility(View.GONE);
                isSearchViewClicked = true;
                appListInfo.page = 0; // 重制为0，因为会加1
                appItemAdapter.clear();
                listView.setAdapter(appItemAdapter);

                pullToRefreshView.setFooterViewVisable(true);
                getMoreAppList();
            }else { // 响应过
                // After the adapter swap, positions refer to app results, whose items are read as
                // GuessGameItem.
                GuessGameItem item = (GuessGameItem) appItemAdapter.getItem(position);

                Intent intent = new Intent(this, Game_Detial_Activity.class);//游戏详情跳转
                intent.putExtra("pid", String.valueOf(item.getPid()));
                startActivity(intent);
            }

		}else if (type == 1){
			if(!isSearchViewClicked){ // 如果没有进行商品搜索的点击事件
                contentET.setText(searchInfo.searchItems.get(position).getName());
                searchHotKey = searchInfo.searchItems.get(position).getName();
                noticeRl.setVisibility(View.GONE);
                isSearchViewClicked = true;

                getProductPage = 1;
                appItemAdapter.clear();
                listView.setAdapter(appItemAdapter);
                pullToRefreshView.setFooterViewVisable(true);
                requestProductsData(searchHotKey); // 执行搜索
            }
			else{ // 如果进行了商品搜索，点击的是商品
		        GrouponProdectItem curItem = (GrouponProdectItem)appItemAdapter.getItem(position);
				Intent intent = new Intent(this, GrouponDetailsActy.class);
				// Integer.parseInt throws NumberFormatException if the product id is not a decimal
				// number.
				intent.putExtra("id", Integer.parseInt(curItem.getId()));
				startActivity(intent);
			}
		}
	}


	private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only in app mode; broadcast types 1, 9 and 6 all just redraw the result rows,
            // and any other type is ignored.
            if (intent != null && intent.getAction().equals("BROADCAST_RECEIVE")
                    && type == 0) {

                int broadcastType = intent.getIntExtra("type", -1);


                switch (broadcastType) {
                    case 1:
                        appItemAdapter.notifyDataSetChanged();
                        break;
                    case 9:
                        appItemAdapter.notifyDataSetChanged();
                        break;
                    case 6:
                        appItemAdapter.notifyDataSetChanged();
                        break;
                }

            }
        }
    };

	@Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so every registration is paired with exactly
        // one unregister per start/stop cycle.
        startReceiver();

        XYLog.i("db_op", "groupon searchacti onstart");
        // Refreshes app data and redraws rows on return to the screen, for example from a detail
        // page.
        AppModel.getInstance().refreshAllData();
        
        if (appItemAdapter != null) {
            appItemAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Registered on appItemAdapter in initData, but per-view clicks do nothing here.
     */
    @Override
    public void onViewClick(View view, int position) {
    }

    @Override
    public void onStop() {
        super.onStop();
        stopReceiver();
    }
    private void startReceiver() {
        if (receiver != null) {
            System.out.println("游戏详情---------启动广播接收了");
            IntentFilter filter = new IntentFilter();
            filter.addAction("BROADCAST_RECEIVE");
            registerReceiver(receiver, filter);
        }
    }

    private void stopReceiver() {
        if (receiver != null) {
            System.out.println("游戏详情---------停止广播接收了");
            unregisterReceiver(receiver);
        }
    }

	Handler getSearchHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProgressDialogUtil.stopProgressBar();
			int i;
			// Appends without clearing; the handler runs once per onCreate, via getSearchList, so
			// suggestions are not doubled.
			for(i = 0; i < searchInfo.searchItems.size(); i++){
				itemAdapter.add(searchInfo.searchItems.get(i));
			}
			itemAdapter.notifyDataSetChanged();
			pullToRefreshView.setFooterViewVisable(false);
			// An empty suggestion list hides the whole pull view rather than showing an empty
			// list.
			if(itemAdapter.getCount() == 0){
				pullToRefreshView.setVisibility(View.GONE);
			}else{
				pullToRefreshView.setVisibility(View.VISIBLE);
			}
			
		}
	};

	Handler getApplistHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProgressDialogUtil.stopProgressBar();
			// Pages accumulate in the adapter across footer loads. A page of 10 items keeps the
			// footer, while a page of 7 hides it as the last page.
			appItemAdapter.addItems((List) appListInfo.list);
			appItemAdapter.notifyDataSetChanged();
			pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			if(appListInfo.list.size() < 10)
				pullToRefreshView.setFooterViewVisable(false);
			// Only the app handler shows the no-result view; a total of zero rows hides the list
			// in its place.
			if(appItemAdapter.getCount() == 0){
				ags_search_noresult.setVisibility(View.VISIBLE);
				pullToRefreshView.setVisibility(View.GONE);
			}else{
                ags_search_noresult.setVisibility(View.GONE);
                pullToRefreshView.setVisibility(View.VISIBLE);
			}

		}
	};
	Handler getProductDoneHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProgressDialogUtil.stopProgressBar();
			appItemAdapter.addItems((List) getProductListInfo.getList());
			appItemAdapter.notifyDataSetChanged();
			pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			if(getProductListInfo.getList().size() < 10)
				pullToRefreshView.setFooterViewVisable(false);
			// Unlike the app handler, zero product results only hide the list and leave the
			// no-result view untouched.
			if(appItemAdapter.getCount() == 0){
				pullToRefreshView.setVisibility(View.GONE);
			}else{
                pullToRefreshView.setVisibility(View.VISIBLE);
			}

		}
	};
    private void requestProductsData(final String kw) {
        ProgressDialogUtil.startProgressBar(this,"正在搜索，请稍后...");
        getProductListInfo.setPage(getProductPage);
        // Page 1 starts a fresh result list, so leftover rows are dropped before the request goes
        // out.
        if (1 == getProductPage && appItemAdapter != null && appItemAdapter.getCount() > 0) {
            appItemAdapter.clear();
        }
        getProductListInfo.setKw(kw);

        // The handler fires after getProductListInfo has been filled from the response, and
        // getProductDoneHandler reads its list.
        HttpApi.getInstance().doActionWithMsg(getProductListInfo, getProductDoneHandler,
                1, "GBK");
    }
}

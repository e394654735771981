/*
 * Builds a tabbed feed screen with a scrolling strip of radio buttons and a ViewPager. The first
 * page is a two-column image waterfall; the later pages are pull-to-refresh lists. Startup always
 * loads the waterfall first through queryData(pageindex, type), and the first successful response
 * that carries categories creates the tabs: two fixed headers come first, then the categories,
 * with one page per tab. Choosing a tab, by tapping or swiping, runs onCheckedChanged and
 * setCurrentItem, which set headPosition and typeid and load list pages through queryData(postion)
 * into the WFXadapterItem at getPostion(). Both loaders run the request on a background thread and
 * post the result back to the main thread, sharing the lock and bRunning flag so only one request
 * runs at a time.
 */
package com.brivotra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridaLio.XYLog;
import com.pridaLio.imageloader.ImageLoader;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.activity.WfxSendActivity;
import com.brivotra.activity.WfxinfoActivity;
import com.brivotra.adapter.HeardAdapter;
import com.brivotra.adapter.MyWFXadapter;
import com.brivotra.app.BaseFragment;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.info.WFXlistInfo;
import com.brivotra.info.Wfx_Pub_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.myviews.xmfpubu.ScaleImageView;
import com.brivotra.myviews.xmfpubu.XListView;
import com.brivotra.myviews.xmfpubu.entity.DuitangInfo;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class newWFX_PubuFragment extends BaseFragment implements View.OnClickListener,
														PullToRefreshView_SX.OnHeaderRefreshListener, 
                                                        PullToRefreshView_SX.OnFooterRefreshListener, 
                                                        XListView.IXListViewListener,
														ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener{
	/**
	 * Set before a refresh or a next-page load; after the list response is applied, a page above 1
	 * scrolls the list near the newly loaded rows, then the flag is cleared.
	 */
	private boolean ispull=false;

	/**
	 * Server categories without the two fixed tabs; static, so it holds the latest list across
	 * instances, and the send button refuses to open while it is empty.
	 */
	public static List<HeaderBean> serverDataList;
	private int selectindex=0;
	/**
	 * Tab headers in strip order: the two fixed entries from testData, then the server categories.
	 * A tab's index is also its radio button id and its pager page.
	 */
	public  List<HeaderBean> dataList;  
	public List<WfxlistBean> ListData;//数据列表
    /**
     * Aggregate image and reply lists for the list tabs, filled alongside the per-tab copies in
     * wfXadapterItems and cleared on each full reload.
     */
    public  List<List<WfxImgsBean>> imgsData;
    public  List<List<ReplayBean>> repData;
    public  List<String> replies; 
	/**
	 * Index of the selected tab; getPostion maps it to the per-tab list index, and being static
	 * lets the static getPostion read it.
	 */
	public static int headPosition=1;
	private List<MyWFXadapter> fcAdapter ;//适配器
    /**
     * Pull-to-refresh containers of the list pages; index k belongs to pager page k + 1, the same
     * indexing as myListView and wfXadapterItems.
     */
    private List<PullToRefreshView_SX> pull;
    private int  pagesize=5;//当前每页显示
    private int  pagecount;//总页数
    private int  page=1;//当前页数
    private int typeid=-1;//类型id
    private HorizontalScrollView mHorizontalScrollView;
	private RadioGroup mRadioGroup;
	/**
	 * Left offset in pixels of the checked tab, used as the start point of the next indicator
	 * animation.
	 */
	private float mCurrentCheckedRadioLeft;
	private List<View> mViews;
	private List<View> otherView;
	private List<Boolean> needRefresh;
	private TitleBar mytitlebar;
	private ImageView mImageView;
	private ViewPager mViewPager;
	private int CURRENTPAGE=0;
	private List<ListView> myListView;
 	private WFXlistInfo info;	
 	/**
 	 * Stays false until the waterfall tab is first selected. After that, reselecting the waterfall
 	 * with no items reloads it, and every tab change hides the error view.
 	 */
 	private boolean erroFlag=false; 
	private Handler myHandler = new Handler();
	/**
	 * Per-tab data holders for the list pages, indexed like pull and myListView; static, so every
	 * instance shares them.
	 */
	public static List<WFXadapterItem> wfXadapterItems;
	/**
	 * When true, the next list response clears the current tab's holder before appending, so a
	 * refresh replaces rows instead of adding to them.
	 */
	private boolean isHeader;
	private HeardAdapter myHeardAdapter;
	/**
	 * Radio button ids, filled by saveID so each id equals its tab index.
	 */
	private int[] iDs;
	public static int praisePositon;
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			XYLog.i("Flag_focus","Flag_focus收到广播啦啦啦~~~~~~~~~~~");
			if (intent.getAction().equals("broad_update_skin")) {
				XYLog.i("Flag_focus","Flag_focus  BROAD_UPDATE_SKIN 收到广播啦啦啦~~~~~~~~~~~");
				getActivity().setTheme(new SkinSettingManager(getActivity()).getCurrentSkinRes());
			}
		}
	};
	/**
	 * The fcAdapter check skips broadcasts that arrive before initView has built the list pages.
	 */
	private BroadcastReceiver broadcastwfx = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("broad_update_WFX") && fcAdapter != null) {
				updateFirst();
			}
		}
	};
	
	
	
	/**
	 * Waterfall adapter; stays null until the first non-empty waterfall response and is replaced
	 * by a new one whenever page 1 arrives.
	 */
	private StaggeredAdapter mAdapter = null;
	/**
	 * Waterfall page number, kept separate from page, which counts pages of the list tabs.
	 */
	private int currentPage = 0;
	
	private XListView mAdapterView = null;
	private Wfx_Pub_Abst myAbst;
	private ImageLoader imageLoader = new ImageLoader();
	private View norView,pubuView;
	private int imageWidth;
	/**
	 * Order matters here. initView inflates pubuView, which initPuBu reads, and typeid must be -99
	 * before qureyWho so the first request takes the waterfall path. The receivers registered here
	 * are unregistered in onDestroyView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.wfx_new_tab, container, false);
		DialogUtil.getInstance().getDialog(myActivity).show();
		dataList=new ArrayList<HeaderBean>();
		replies=new ArrayList<String>();
		ListData=new ArrayList<WfxlistBean>();
		imgsData=new ArrayList<List<WfxImgsBean>>();
		repData=new ArrayList<List<ReplayBean>>();
		serverDataList=new ArrayList<>();
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_skin");
		AppApplication.getMyContext().registerReceiver(broadcastReceiver, filter);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("broad_update_WFX");
		AppApplication.getMyContext().registerReceiver(broadcastwfx, filter2);
	    initAll();
		settitlebar();
		InitLayout();
		initView();
		initPuBu();
		typeid=-99;
		// 瀑布流每列图片宽度
		DisplayMetrics dm = getResources().getDisplayMetrics();  
	    int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());  
	    // Each of the two columns gets half the screen width less a 30dp margin: on a 1080 px wide
	    // screen at density 3 that is (1080 - 90) / 2 = 495 px. This width is sent with every
	    // waterfall request.
	    imageWidth = (dm.widthPixels - pageMargin) / 2;  
		qureyWho();
		return myView;
	}

	
	
	/**
	 * Must run before the radio buttons are created; it rebuilds the array from dataList, so it is
	 * sized to the full tab count.
	 */
	private void saveID(){
		iDs=new int [dataList.size()];
		for (int i = 0; i < dataList.size(); i++) {
			iDs[i]=i;
		}
	}
	
	
	/**
	 * Because iDs[i] equals i, the loop matches the tab whose index is checkedId. For that tab it
	 * slides the indicator from the previous offset to i * 88dp, turns the pager to that page and
	 * loads its data through setCurrentItem. Afterwards the strip scrolls so the checked tab sits
	 * rdo2 pixels from the left edge.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		//记录点（按钮在横轴上的位置，和滚动条相对应）的动画效果
		AnimationSet _AnimationSet=new AnimationSet(true);
		if(erroFlag)
			myErroView.setVisibility(View.GONE);
		for (int i = 0; i < dataList.size(); i++) {
		   System.out.println("checkedId:"+checkedId+"--iDs[i]:"+iDs[i]+"PagerCount:"+dataList.size());
			 if(checkedId == iDs[i])
		        {
				    CURRENTPAGE=checkedId;
					//选中状态改变动画效果
					TranslateAnimation _TranslateAnimation=new TranslateAnimation(mCurrentCheckedRadioLeft, dip2px(getActivity(), i * 88), 0f, 0f);
					_AnimationSet.addAnimation(_TranslateAnimation);
					_AnimationSet.setFillAfter(true);
					_AnimationSet.setDuration(300);
					mImageView.startAnimation(_AnimationSet);
					mViewPager.setCurrentItem(i);
					setCurrentItem(checkedId);
				    
				}	
			}

		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
		mHorizontalScrollView.smoothScrollTo((int)mCurrentCheckedRadioLeft - (int)getResources().getDimension(R.dimen.rdo2), 0);
	}

	

    /**
     * Adds 0.5 before truncating so the result rounds to nearest; 30dp at density 1.33 gives
     * (int)(39.9 + 0.5) = 40 px rather than 39.
     */
    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        Log.i("ddd", "px=="+(int) (dipValue * scale + 0.5f));
        return (int) (dipValue * scale + 0.5f);
    }

	/**
	 * Returns the same i * 88dp offset that the indicator animation uses for the checked button,
	 * which is that button's left edge since every button is 88dp wide; returns 0 when no button
	 * is checked.
	 */
	private float getCurrentCheckedRadioLeft(RadioGroup mRadioGroup) {
		int count=mRadioGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			RadioButton childRB=(RadioButton) mRadioGroup.getChildAt(i);
			if (childRB.getId() == iDs[i] && childRB.isChecked()) {
				return dip2px(getActivity(), i * 88);
			}
		}
		return 0;
	}

	
	/**
	 * Builds the two fixed pages: pubuView for the waterfall and norView for the first list tab,
	 * whose pull view, list and holder take index 0 of their lists. The error view's retry button
	 * repeats the startup query for the current typeid.
	 */
	private void initView() {
		myErroView=(ErroView)myView.findViewById(R.id.myErroView);		
		mViewPager=(ViewPager)myView.findViewById(R.id.recentMsg_viewPager);
		mRadioGroup=(RadioGroup)myView.findViewById(R.id.radioGroup);
		mImageView=(ImageView)myView.findViewById(R.id.img1);
		mHorizontalScrollView=(HorizontalScrollView)myView.findViewById(R.id.horizontalScrollView);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		mRadioGroup.setOnCheckedChangeListener(this);
		mViews=new ArrayList<View>();
		norView= inflater.inflate(R.layout.wfx_recentlistview, null);
		pubuView= inflater.inflate(R.layout.wfx_pubulistview, null);
		pull=new ArrayList<PullToRefreshView_SX>();
		PullToRefreshView_SX mpull=(PullToRefreshView_SX) norView.findViewById(R.id.pull);
		mpull.setOnHeaderRefreshListener(this);
		mpull.setOnFooterRefreshListener(this);
		pull.add(mpull);
		myListView=new ArrayList<ListView>();
		fcAdapter=new ArrayList<MyWFXadapter>();
		wfXadapterItems=new ArrayList<WFXadapterItem>();
		wfXadapterItems.add(new WFXadapterItem());
		ListView listView=(ListView) norView.findViewById(R.id.myListView);
		myListView.add(listView);
		
		// This adapter fills index 0 of fcAdapter; queryData(postion) still sets a fresh adapter
		// on the list each time data arrives.
		MyWFXadapter myWFXadapter = new MyWFXadapter(getActivity(), wfXadapterItems.get(0).getListData(),
				wfXadapterItems.get(0).getImgsData(),
				wfXadapterItems.get(0).getRepData(), pagesize,wfXadapterItems.get(0).getReplies());
		fcAdapter.add(myWFXadapter);
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.getInstance().getDialog(getActivity()).show();
				qureyWho();
			}
		});
		
	}
	
	
	
	
	
	/**
	 * Only the right camera icon is shown, and its taps go to onClick.
	 */
	public void settitlebar() {
		mytitlebar = (TitleBar) myView.findViewById(R.id.mytitlebar);
		mytitlebar.titleTV.setText("Biu");
		mytitlebar.backTV.setVisibility(View.GONE);
		mytitlebar.back_layout.setVisibility(View.GONE);
		mytitlebar.leftIM.setVisibility(View.GONE);
		mytitlebar.rightIM.setVisibility(View.VISIBLE);
		mytitlebar.leftTV.setVisibility(View.GONE);
		mytitlebar.rightIM.setOnClickListener(this);
		mytitlebar.leftIM.setOnClickListener(this);
		mytitlebar.setRightIM(R.drawable.wfx_camero);
	}
	
	
	
	@Override
	public void initEvent() {
		
	}


    @Override
	public void initData() {
		
	}
	
	/**
	 * Clears the busy flag under the lock before dismissing the dialog, so the next request can
	 * start.
	 */
	private void pdClose(){
		synchronized (lock) {
	          bRunning = false;
	      }
        DialogUtil.getInstance().dismiss();	
    }
	
	
	/**
	 * Loads one page of the current list tab for page and typeid; postion itself is never read. It
	 * returns at once if another request holds bRunning. Results go to the holder at getPostion(),
	 * which is read when the response arrives on the main thread, and each response sets a new
	 * MyWFXadapter on that tab's list.
	 */
	public void queryData(final int postion) {
	      synchronized (lock) {
	          if (bRunning) {
	              return;
	          }
	          bRunning = true;
	      }
	      try {
	    	  myErroView.setVisibility(View.GONE);
	  		  myErroView.pauGif();
		      new Thread(new Runnable() {
		      public void run() {
		    	  // The request runs on the worker thread; its result is read back from info
		    	  // inside the posted runnable.
		    	  info=new WFXlistInfo(page,typeid);
			      HttpConnect.postStringRequest(info);
			      myHandler.post(new Runnable() {
			      public void run() {
			    	  // Both refresh indicators stop and the busy flag clears before the response
			    	  // is checked, so a failed response still ends the spinner.
			    	  pull.get(getPostion()).onHeaderRefreshComplete();
			    	  pull.get(getPostion()).onFooterRefreshComplete();
				      pdClose();
				      JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
				      if (myJsonErro.checkJson_new(info)) {
				    	  pagecount=info.getPagecount();
				    	  if (!StringUtils.isList(info.getPs())) {
							  // The category list is replaced only when the response carries one.
							  serverDataList.clear();
							  serverDataList.addAll(info.getPs());
						  }
				    	  imgsData.addAll(info.getImgsList());
				    	  repData.addAll(info.getRepsList());
						  // A header refresh empties the tab's holder here, after the aggregate
						  // lists were appended, so the refreshed page replaces the tab's old
						  // rows.
						  if (isHeader){
							  isHeader=false;
							  wfXadapterItems.get(getPostion()).clear();
						  }
					      for (int i=0;i<info.getImgsList().size();i++) {
							  wfXadapterItems.get(getPostion()).getImgsData().add(info.getImgsList().get(i));
						  }
						  for (int i=0;i<info.getRepsList().size();i++) {
							  wfXadapterItems.get(getPostion()).getRepData().add(info.getRepsList().get(i));
						  }

				    	  if (!StringUtils.isList(info.getBeans())) {
							  myView.findViewById(R.id.horizontalScrollView).setVisibility(View.VISIBLE);
				    		  	ListData.addAll(info.getBeans());
						          replies.addAll(info.getReplies());
						          for (int i=0;i<info.getBeans().size();i++) {
										wfXadapterItems.get(getPostion()).getListData().add(info.getBeans().get(i));
								  }
								  for (int i=0;i<info.getReplies().size();i++) {
									  wfXadapterItems.get(getPostion()).getReplies().add(info.getReplies().get(i));
								  }
								  myListView.get(getPostion()).setAdapter(new MyWFXadapter(getActivity(), wfXadapterItems.get(getPostion()).getListData(),
											  wfXadapterItems.get(getPostion()).getImgsData(),
											  wfXadapterItems.get(getPostion()).getRepData(), pagesize,wfXadapterItems.get(getPostion()).getReplies()));

								  // After a next-page load the list jumps to row (page - 1) * 10 -
								  // 1, so page 3 gives row 19. A first-page reload also sets
								  // ispull, but page is 1 there, so only the flag is cleared.
								  if (ispull){
								         ispull=false;
								  		 if (page>1) {
												myListView.get(getPostion()).setSelection((page-1)*10-1);
										} 
								  
								  }
						     
						}
				    	else{
				    		 // The error view appears only when the aggregate list is empty, so an
				    		 // empty later page keeps the rows already loaded on screen.
				    		 if (StringUtils.isList(ListData)){
				    				   myErroView.setVisibility(View.VISIBLE);
								       myErroView.showGif(4);
								       myErroView.getText1().setText((StringUtils.isEmpty(info.errMsg)) ? myActivity.getResources().getString(R.string.error_msg_5): info.errMsg);
								  }
				    	}
				    	  
				      }
			     }
			    });
		    }
	     }).start();
	        
	 } catch (Exception ex) {
		  ex.printStackTrace();
		  // If starting the thread throws, the busy flag is released so later requests are not
		  // blocked.
		  synchronized (lock) {
          bRunning = false;
		 }
      }
	 
  }  
	
	

	/**
	 * Reacts to WfxSendActivity.Needtofresh. With the waterfall active, it reloads waterfall page
	 * 1 and leaves the flag set. Otherwise it clears the flag, empties the aggregate lists and
	 * requests the current list tab at the current value of page.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Biu");
		if(WfxSendActivity.Needtofresh){
			if (-99 == typeid) {
				mAdapterView.setPullLoadEnable(false);
				DialogUtil.getInstance().getDialog(myActivity).show();
				firstRef();
			} else {
				mAdapterView.setPullLoadEnable(false);
				if (WfxSendActivity.Needtofresh){
					WfxSendActivity.Needtofresh=false;
					ListData.clear();
					imgsData.clear();
					repData.clear();
					queryData(-1);
				}
			}
		}
	}
	 @Override
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd("Biu");
	    }

	@Override
	public void onDestroyView() {
		// Unregisters, on the same application context, both receivers registered in onCreateView;
		// each onCreateView needs this matching call.
		AppApplication.getMyContext().unregisterReceiver(broadcastReceiver);
		AppApplication.getMyContext().unregisterReceiver(broadcastwfx);
		super.onDestroyView();
	}
	
	
	private void InitLayout() {
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	/**
	 * 根据id更新对应的点赞 数据
	 */
	private void updateSingleRow(ListView listView, long id) {
	   // Only visible rows are scanned. i - start turns an adapter position into a child index,
	   // and calling getView with that child rebinds the row in place. Every visible item must be
	   // a WfxlistBean for the cast to hold.
	   if (listView != null) {
	        int start = listView.getFirstVisiblePosition();
	        int j = listView.getLastVisiblePosition();
	        for (int i=start; i<=j; i++) {
	            if (id == ((WfxlistBean)listView.getItemAtPosition(i)).getId()){
	                View view = listView.getChildAt(i-start);
	                fcAdapter.get(getPostion()).getView(i, view, listView);
	            }
	        }
	    }
	}


	/**
	 * Resets dataList to the two fixed tabs that precede the server categories: the first, typeid
	 * -99, is the waterfall and starts selected; the second carries typeid -100.
	 */
	private void testData(){
		dataList.clear();
		HeaderBean ibean=new HeaderBean();
		ibean.setName("最新");
		ibean.setTypeid("-99");
		ibean.setSelectFlag(true);
		dataList.add(ibean);
		HeaderBean ibean1=new HeaderBean();
		ibean1.setName("热门");
		ibean1.setTypeid("-100");
		dataList.add(ibean1);
	}
	@Override
	public void onClick(View v) {
		// The send screen needs at least one category, so with none loaded it shows a toast and
		// stops. Otherwise it clears every selection, gives WfxSendActivity an empty drrList (a
		// new list when isList reports none) and preselects the first category.
		switch (v.getId()) {
		case R.id.tb_im_right:
			if(StringUtils.isList(serverDataList)){
				toastMy.toshow("数据请求失败，请重新加载!");
				return ;
			}
			for (int i = 0; i < serverDataList.size(); i++) {
				serverDataList.get(i).setSelectFlag(false);
			}
			if (StringUtils.isList(WfxSendActivity.drrList)){
				WfxSendActivity.drrList =new ArrayList<>();
			}else {
				WfxSendActivity.drrList.clear();
			}
			serverDataList.get(0).setSelectFlag(true);
			startActivity(new Intent(myActivity, WfxSendActivity.class));
			break;
		}
	}


	  
	 /**
     *清空数据刷新
     */
    private void updateFirst(){
		// Restarts the current list tab from page 1: the aggregate lists are emptied, isHeader
		// makes the response clear the tab's holder, and the footer is re-enabled after the last
		// page may have disabled it. A failure reaching the pull view is only logged.
		page=1;
    	ListData.clear();
    	imgsData.clear();
    	repData.clear();
	    replies.clear();
	    ispull=true;
	    isHeader=true;
    	try {
    		PullToRefreshView_SX mpull=pull.get(getPostion());
    		mpull.setFooterViewVisable(true);
	       	mpull.setEnablePullLoadMoreDataStatus(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		queryData(headPosition);
    }
    
    
    
    /**
     * 创建网络请求
     */
    private void qureyWho() {
   	 // Chooses the loader by typeid. -99 means the waterfall tab, which gets page 1 with load-more
   	 // off until the response enables it; any other typeid reloads the current list tab.
   	 if (-99 == typeid) {
   		mAdapterView.setPullLoadEnable(false);
			firstRef();
		} else {
			updateFirst();
		}
   }
    
	
    /**
     * 开始刷新
     */
	@Override
	public void onRefresh() {
		// Pull-down on the waterfall is ignored while any request runs; otherwise it reloads page
		// 1, which replaces the adapter.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
		}
		firstRef();
	}

	 /**
     * 初始化刷新
     */
	private void firstRef() {
		// Page 1 makes queryData build a new StaggeredAdapter, dropping earlier items.
		currentPage = 1;
		queryData(currentPage,1);
	}

	/**
	 *更多页
	 */

	@Override
	public void onLoadMore() {
		// The busy check comes before reading isNextPage because a running request replaces
		// myAbst.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
		}
		if (!myAbst.isNextPage) {
			toastMy.toshow("已经是最后一页了");
			mAdapterView.setPullLoadEnable(false);
			mAdapterView.stopLoadMore();
			return;
		} else {
			++currentPage;
			queryData(currentPage,2);
		}
	}
	
	 /**
     * 瀑布流
     */
	private void initPuBu() {
		// Needs pubuView from initView; the XListView refresh and load-more callbacks come back to
		// onRefresh and onLoadMore.
		mAdapterView = (XListView) pubuView.findViewById(R.id.list);
		mAdapterView.setXListViewListener(this);
	}
	
	
	 /**
	  * Builds the tabs from dataList, where i is the number of server categories. It creates i + 2
	  * radio buttons, 88dp wide, with ids equal to their index, then the pages in the same order:
	  * the waterfall, norView, and one new list page per category. For each extra page, pull,
	  * myListView and wfXadapterItems grow together so index k still matches page k + 1. It
	  * appends without removing anything, so it runs only once, guarded by dataList being empty.
	  */
	 private void initViewPager(int i) {
		saveID();
		for (int J = 0; J < i + 2; J++) {
	            RadioButton childLayout = (RadioButton) View.inflate(getActivity(), R.layout.dl_selfpunish_illegal_base_radio_button, null);
	            childLayout.setId(iDs[J]);
	            childLayout.setText(dataList.get(J).getName());
	            int px = dip2px(getActivity(),88);
	            childLayout.setWidth(px);
	            mRadioGroup.addView(childLayout);
	        }
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		needRefresh=new ArrayList<>();
		needRefresh.add(false);
		needRefresh.add(true);
		mViews.add(pubuView);
		mViews.add(norView);
		otherView=new ArrayList<View>();
		for (int j=0;j<i;j++) {
			wfXadapterItems.add(new WFXadapterItem());
			View otherItem = inflater.inflate(
	 	                   R.layout.wfx_recentlistview, null);
	 	        otherView.add(otherItem);
	 	        needRefresh.add(true);
			mViews.add(otherItem);
			PullToRefreshView_SX mpull=(PullToRefreshView_SX) otherView.get(j).findViewById(R.id.pull);
			mpull.setOnHeaderRefreshListener(this);
			mpull.setOnFooterRefreshListener(this);
			pull.add(mpull);
			ListView ListView1=(ListView) otherView.get(j).findViewById(R.id.myListView);
			myListView.add(ListView1);
		}
		mViewPager.setAdapter(new RecentMsgPagerAdapter(mViews));
		mViewPager.setOnPageChangeListener(this);
		// Checking the first button fires onCheckedChanged, which selects page 0 and sets erroFlag
		// through setCurrentItem.
		RadioButton rb=(RadioButton) mRadioGroup.getChildAt(0);
		rb.setChecked(true);
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
		
		
	}
	
	

	/**
	 * Serves pages from the prebuilt view list. Each view is its own key, so isViewFromObject
	 * compares identity, and destroyItem only detaches a view, keeping it for the next
	 * instantiateItem.
	 */
	public class RecentMsgPagerAdapter extends PagerAdapter{
	        public List<View> mViews;
	        public RecentMsgPagerAdapter(List<View> mListViews) {
	             mViews = mListViews;
	        }
	        
	        @Override
	        public int getCount() {
	            return mViews != null ? mViews.size() : 0;
	        }

	        @Override
	        public Object instantiateItem(ViewGroup container, int position) {
	        	Log.i("ccc", "position=="+position);
	            container.addView(mViews.get(position), 0);
	            return mViews.get(position);
	        }
	        
	        @Override
	        public void destroyItem(ViewGroup container, int position, Object object) {
	            container.removeView(mViews.get(position));
	        }

	        @Override
	        public boolean isViewFromObject(View view, Object object) {
	            return view == object;
	        }
	    }
	
	
	 /**
     * 初始化数据请求及刷新
     */
	public void queryData(final int pageindex,final int type) {
	      synchronized (lock) {
	          if (bRunning) {
	              return;
	          }
	             bRunning = true;
	      }
	      try {
	    	  myErroView.setVisibility(View.GONE);
	  		  myErroView.pauGif();
		      new Thread(new Runnable() {
		      public void run() {
		    	   // The request carries the column width computed in onCreateView.
		    	   myAbst = new Wfx_Pub_Abst(pageindex,imageWidth);
			       HttpConnect.postStringRequest(myAbst);
			      mHandler.post(new Runnable() {
			      public void run() {
				       try {
				          synchronized (lock) {
				          bRunning = false;
				          }
				          DialogUtil.getInstance().dismiss();
				          // The finished request is removed from myAbstList when that list has
				          // entries.
				          if (!StringUtils.isList(myAbstList)) {
							  myAbstList.remove(myAbst);
						  }
				          JsonErroMsg myJsonErro = new JsonErroMsg(myActivity, myErroView);
					      if (myJsonErro.checkJson_new(myAbst)) {
					    	  if (StringUtils.isList(myAbst.getDuitangs())) {
					    		  mAdapterView.setPullLoadEnable(false);
							  }else{
								  // Load-more stays on unless the response reports no next page
								  // and a page count of 1. For example, isNextPage false with
								  // pagecount 2 leaves it on, and onLoadMore then reports the last
								  // page.
								  if (!myAbst.isNextPage && myAbst.getPagecount()==1) {
									  mAdapterView.setPullLoadEnable(false);
								  }else{
									  mAdapterView.setPullLoadEnable(true);
								  }
								  if (1 == pageindex ) {
									  mAdapter = new StaggeredAdapter();
									  mAdapterView.setAdapter(mAdapter);
								  }
								  mAdapterView.stopLoadMore();
								  mAdapter.addItemLast(myAbst.getDuitangs());
								  mAdapter.notifyDataSetChanged();
								  mAdapterView.stopRefresh();
							  }
							  // && binds tighter than ||. Empty results with no adapter yet show
							  // the error without touching mAdapter; otherwise the error shows
							  // when the existing adapter holds no items.
							  if (StringUtils.isList(myAbst.getDuitangs()) && mAdapter==null || StringUtils.isList(mAdapter.mInfos)) {
								   myErroView.setVisibility(View.VISIBLE);
								   myErroView.showGif(4);
								   myErroView.getText1().setText((StringUtils.isEmpty(myAbst.errMsg)) ? myActivity.getResources().getString(R.string.error_msg_5): myAbst.errMsg);
							 }
							 if (!StringUtils.isList(myAbst.getPs())&&dataList.size()==0) {
								 testData();
								 dataList.addAll(myAbst.getPs());
								  serverDataList.clear();
								  serverDataList.addAll(myAbst.getPs());
								 // With 3 server categories, dataList holds 5 entries, and
								 // initViewPager(3) builds 5 tabs and 5 pages.
								 initViewPager(dataList.size()-2);
								  myView.findViewById(R.id.horizontalScrollView).setVisibility(View.VISIBLE);
							  }
						  }
					    }catch (Exception e) {
						   e.printStackTrace();
					    }
			      }
		        });
		     }
	    }).start();
	    } catch (Exception ex) {
	      ex.printStackTrace();
	      // If starting the thread throws, the busy flag is released so the waterfall can be
	      // requested again.
	      synchronized (lock) {
	          bRunning = false;
	         }
	  }
	}

	
	/**
	 * Backs the waterfall with a LinkedList of DuitangInfo so items can be added at either end;
	 * getItemId always returns 0.
	 */
	public class StaggeredAdapter extends BaseAdapter {
        public LinkedList<DuitangInfo> mInfos;
        private SmileyParser parser;

        public StaggeredAdapter() {
            mInfos = new LinkedList<DuitangInfo>();
			SmileyParser.init(getActivity());
			 parser = SmileyParser.getInstance();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DuitangInfo duitangInfo = mInfos.get(position);
            
            ViewHolder holder;
            if(convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list, null);
                
                holder = new ViewHolder();
                holder.imageView = (ScaleImageView) convertView.findViewById(R.id.news_pic);
                holder.contentView = (TextView) convertView.findViewById(R.id.news_title);
                holder.tv_see=(TextView) convertView.findViewById(R.id.tv_see);
                holder.tv_shou=(TextView) convertView.findViewById(R.id.tv_shou);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is set on every bind, not only when the view is created, so a recycled
            // view opens the item at its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), WfxinfoActivity.class);
					intent.putExtra("name", "详情");
					intent.putExtra("praid", mInfos.get(position).getPraid());
					intent.putExtra("tid", mInfos.get(position).getAlbid());
					intent.putExtra("url", mInfos.get(position).getDetailurl());
					intent.putExtra("position", position);
					getActivity().startActivity(intent);
				}
			});

            
            // The item's width and height are given to the image view before any image is loaded.
            holder.imageView.setImageWidth(duitangInfo.getWidth());
            holder.imageView.setImageHeight(duitangInfo.getHeight());
            holder.contentView.setText(parser.addSmileySpans(duitangInfo.getMsg()));
            holder.tv_see.setText(duitangInfo.getViews());
            holder.tv_shou.setText(duitangInfo.getPratimes());
            // Items without an image source show a plain colour instead of starting a load.
            if (StringUtils.isEmpty(duitangInfo.getIsrc())) {
            	holder.imageView.setImageResource(R.color.wfx_normal);
			}else {
				 imageLoader.DisplayImage(duitangInfo.getIsrc(), holder.imageView, R.drawable.empty_photo);
			}
           
            return convertView;
        }

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        
        public void addItemLast(List<DuitangInfo> datas) {
            mInfos.addAll(datas);
        }
        
        /**
         * Each item goes to the front in turn, so a batch ends up reversed: adding [a, b] to [c]
         * gives [b, a, c].
         */
        public void addItemTop(List<DuitangInfo> datas) {
            for(DuitangInfo info : datas) {
                mInfos.addFirst(info);
            }
        }

        class ViewHolder {
            ScaleImageView imageView;
            TextView contentView,tv_see,tv_shou;
            TextView timeView;
        }
    }
	

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// A swipe clicks the matching radio button, which runs onCheckedChanged so the strip and
		// the data follow the page; this relies on each button index equalling its page index.
		mRadioGroup.getChildAt(position).performClick();
	}
	
	/**
	 * Treats positions as shifted by one: 0 moves to page 1, dataList.size() + 1 moves to page
	 * dataList.size(), and any other position clicks the button at position - 1. The checks repeat
	 * once per tab in the loop.
	 */
	private void toCurrentItem(int position) {
	    for (int i = 0; i < dataList.size(); i++) {
	        if (position == 0) {
	            mViewPager.setCurrentItem(1);
	        } else if (position == dataList.size() + 1) {
	            mViewPager.setCurrentItem(dataList.size());
	        } else if(position == iDs[i] + 1){
	            Log.i("ccc", "mRadioGroup==" + mRadioGroup);
	            Log.i("ccc", "mRadioGroup.getChildAt(position - 1)==" + mRadioGroup.getChildAt(position - 1));
	            mRadioGroup.getChildAt(position - 1).performClick();
	            System.out.println("position1:"+position+"--iDs length:"+iDs.length);
	            for (int j = 0; j < iDs.length; j++) {
                  System.out.println("iDs"+j+":"+iDs[j]);
	            }
	        }
	    }
	}
	
	/**
	 * Makes position the current tab and sets typeid from its header; if the id is not a number,
	 * typeid keeps its previous value. A list tab that already has rows is not reloaded. Otherwise
	 * tab 0 reloads the waterfall only on a later visit when it has no items, and list tabs above
	 * 1 get an adapter added to fcAdapter before qureyWho loads them.
	 */
	private void setCurrentItem(int position) {
		if (dataList==null||dataList.size()<=0)return;
		// This has to be set first, because getPostion, used below and by both loaders, reads it.
		headPosition=position;
		if (position>0&&wfXadapterItems.get(position-1).getListData().size()>0) {
            
	                try {
	                	typeid=Integer.parseInt(dataList.get(position).getTypeid());
					} catch (Exception e) {
						e.printStackTrace();
					}

		} else {
				try {
            	typeid=Integer.parseInt(dataList.get(position).getTypeid());
				} catch (Exception e) {
					e.printStackTrace();
				}
	                /**要加载刷新的加入集合中*/
				if (position==0) {
					 // The first selection, made by initViewPager, only sets erroFlag; later
					 // visits reload only when the waterfall holds no items.
					 if (erroFlag&&StringUtils.isList(myAbst.getDuitangs())) {
						 DialogUtil.getInstance().getDialog(myActivity).show();
						 firstRef();
					 }
					erroFlag=true;
				}else{
					 if (position==1) {
						
					}else if (position>1){
	            		MyWFXadapter myWFXadapter = new MyWFXadapter(getActivity(), wfXadapterItems.get(getPostion()).getListData(),
	      				  wfXadapterItems.get(getPostion()).getImgsData(),
	      				  wfXadapterItems.get(getPostion()).getRepData(), pagesize,wfXadapterItems.get(getPostion()).getReplies());
	      		        fcAdapter.add(myWFXadapter);
					}
					DialogUtil.getInstance().getDialog(myActivity).show();
					qureyWho();
				}
		}
	}
	

	@Override
	public void setMenuVisibility(final boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Hides the root view whenever the fragment is not menu-visible; before onCreateView,
		// getView is null, so nothing changes.
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}



	@Override
	public void onFooterRefresh(PullToRefreshView_SX view) {
		// Advances page while it is below pagecount and appends the next page. At the last page,
		// e.g. page 3 of 3, it hides the footer and disables load-more until updateFirst
		// re-enables it.
		ispull=true;
		if (page<pagecount) {
			page++;
			queryData(-1);
		}else{
			toastMy.toshow("亲，已经是最后一页啦！");
			PullToRefreshView_SX mpull=pull.get(getPostion());
			mpull.setFooterViewVisable(false);
			mpull.onFooterRefreshComplete();
	       	mpull.setEnablePullLoadMoreDataStatus(false);
		}
	}




	@Override
	public void onHeaderRefresh(PullToRefreshView_SX view) {
		// isHeader makes the coming response replace the tab's rows rather than append to them.
		isHeader=true;
		updateFirst();
	}

	/**
	 * Maps a tab index to a list-tab index: tabs 0 and 1 both give 0, so the waterfall tab reads
	 * the first list holder, and tab 3 gives 2.
	 */
	public static int  getPostion(){
		int nums=headPosition-1;
		if (nums<0) {
			nums=0;
		}
		return nums;
	}
	
}

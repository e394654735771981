/*
 * Shows one topic's detail screen: a header with image, title and description above a list of
 * games, loaded for the "tid" passed in the starting Intent. queryData runs the request for the
 * shared myAbst on a worker thread, merges each game's local download state from db, then posts to
 * mHandler to fill the header and adapter. Download-progress broadcasts are listened for only
 * while resumed, and package install/remove broadcasts from onStart to onDestroy; both are
 * forwarded to gameUstils.updateSingleRow with a numeric code. bRunning under lock allows one load
 * at a time, and rFlag with bResumed decide when the download receiver is registered.
 */
package com.brivotra.games.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.games.adapter.Game_ZT_Detial_Adapter;
import com.brivotra.games.entity.DownBean;
import com.brivotra.games.entity.GameCommonBean;
import com.brivotra.games.info.ZhuanTi_Detial_Abst;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.GameTopBarView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

public class Game_ZT_DetialActivity extends BaseActivity{

	/**
	 * Inflated with no parent and added as the list header in initData, so every list position is
	 * one higher than its dataList index.
	 */
	private View headView;
	/**
	 * Read from the "tid" extra and copied into myAbst in initData; null if the caller did not
	 * supply it.
	 */
	private String tid;
	private ImageView topIamge;
	private TextView game_title;
	private TextView game_neirong;
	private ListView myListView;
	private Game_ZT_Detial_Adapter myAdapter;
	private TextView myDown;
	// 专题详情
	private ZhuanTi_Detial_Abst myAbst;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_zt_detial_acty);
		// headView and tid are set before initAll, since initView reads headView's children and
		// initData copies tid.
		headView=LayoutInflater.from(context).inflate(R.layout.game_zt_detial_head, null);
		tid=getIntent().getStringExtra("tid");
		initAll();
		// Takes myAdapter and myListView, so it has to come after the setup that assigns them.
		gameUstils=new GameUtils(context, myAdapter, myListView,1);
		queryData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Install and remove broadcasts carry "package:" data URIs, so without this scheme the
		// filter would match none of them.
		filter.addDataScheme("package");
        registerReceiver(downReceiver2, filter);
	}
	
	
	/**
	 * Stays false until the first onResume finishes, so that first resume skips registering
	 * downReceiver; on first open, registration happens in queryData's finally block once loading
	 * ends.
	 */
	private boolean rFlag=false;
	/**
	 * True between onResume and onPause; the posted load callback checks it before registering
	 * downReceiver.
	 */
	private boolean bResumed=false;
	// 广播接收器
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//有消息到来时，下面的方法自动调用。

			if (intent != null&& intent.getAction() != null&& intent.getAction().equals("broad_update_file")) {
				// Each action maps to a code for updateSingleRow: 111 progress, 222 finished, 333
				// error, 444 deleted, always with the DownBean from the "type_bean" extra.
				DownBean updateBean = (DownBean) intent.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(updateBean, 111);
			} else if (intent != null&& intent.getAction() != null&& intent.getAction().equals("broad_update_file_end")) {
				DownBean endBean = (DownBean) intent.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(endBean, 222);
			} else if (intent != null&& intent.getAction() != null&& intent.getAction().equals("broad_update_file_error")) {
				DownBean erroBean = (DownBean) intent.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(erroBean, 333);
			} else if (intent != null&& intent.getAction() != null&& intent.getAction().equals("broad_update_file_del")) {
				DownBean endBean = (DownBean) intent.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(endBean, 444);
			}
		}
	};
	
	 private BroadcastReceiver downReceiver2=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				//安装
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
					// The scheme-specific part of "package:com.example.app" is "com.example.app";
					// installs pass code 555 and removals 666.
					String  packageName=intent.getData().getSchemeSpecificPart();
					gameUstils.updateSingleRow(packageName, 555);
				}
				//卸载
				else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
					String  packageName=intent.getData().getSchemeSpecificPart();
					gameUstils.updateSingleRow(packageName, 666);
				}
			}
		};
		
		@Override
		protected void onResume() {
			super.onResume();
			bResumed=true;
			if (rFlag) {
				rigits();
			}
			rFlag=true;
			// Redrawing on resume picks up download or install changes that happened while paused.
			if (myAdapter!=null) {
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
			bResumed=false;
			try {
				if (downReceiver!=null) {
					// unregisterReceiver throws IllegalArgumentException for a receiver that is
					// not registered, such as a pause before the first load finishes, so the catch
					// absorbs that.
					unregisterReceiver(downReceiver);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			try {
				if (downReceiver2!=null) {
					unregisterReceiver(downReceiver2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	@Override
	public void initView() {
		gameTopBar=(GameTopBarView) findViewById(R.id.myTopBar);
		myListView=(ListView) findViewById(R.id.myListView);
		myErroView=(ErroView) findViewById(R.id.myErroView);
		topIamge=(ImageView) headView.findViewById(R.id.game_img);
		// 20dp in pixels; at density 3 this is 60, so a 1080px-wide window gives an image 1020px
		// wide, with height from GameUtils.getZTHH(1020).
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20, context.getResources().getDisplayMetrics());
		android.widget.LinearLayout.LayoutParams lp=new android.widget.LinearLayout.LayoutParams(windowWidth-pageMargin, GameUtils.getZTHH( windowWidth-pageMargin));
		topIamge.setLayoutParams(lp);
		game_title=(TextView) headView.findViewById(R.id.game_title);
		game_neirong=(TextView) headView.findViewById(R.id.game_neirong);
		myDown=(TextView) findViewById(R.id.myDown);
	}

	@Override
	public void initData() {
		myAbst=new ZhuanTi_Detial_Abst();
		myAbst.tid=tid;
		// The header is added before setAdapter, since older Android versions reject addHeaderView
		// after an adapter is set.
		myListView.addHeaderView(headView);
		myAdapter=new Game_ZT_Detial_Adapter(context, myAbst.dataList);
		myListView.setAdapter(myAdapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 是头部视图
				if (position > 0 && !StringUtils.isList(myAbst.dataList)) {
					Intent intent=new Intent(context, Game_Detial_Activity.class);
					intent.putExtra("pid", myAbst.dataList.get(position-1).getPid());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void initViewData() {
		myDown.setOnClickListener(this);
		// The retry button on the error view reruns the whole first-page load.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//重新加载
				queryData();
			}
		});
	}

	@Override
	public void initEvent() {
		
	}

	// 查询数据
	public void queryData() {
		// A call made while a load is running returns at once; the flag is cleared on the main
		// thread when results arrive, or in the catch below if starting the thread fails.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		// 加载动画
		DialogUtil.getInstance().gameLoadDialog(context).show();
		// pageNum is reset to 0 before setCheck and then raised to 1, so every query asks for the
		// first page.
		myAbst.pageNum = 0;
		myAbst.setCheck();
		myAbst.pageNum++;
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Tracks the request while it is in flight; the posted callback removes it
					// again.
					myAbstList.add(myAbst);
					// Blocks this worker thread until the request returns and fills myAbst's
					// fields and dataList.
					HttpConnect.postStringRequest(myAbst);
					// 查询正在下载的数据
					if (!StringUtils.isList(myAbst.dataList)) {
						for (int i = 0; i < myAbst.dataList.size(); i++) {
							try {
								// If a game has no download record, the null bean throws and only
								// that game is skipped, keeping its default download fields.
								DownBean bean = db.down_Query_Bean2(myAbst.dataList.get(i).getPackage_name());
								myAbst.dataList.get(i).setAllsize(bean.getAllsize());
								myAbst.dataList.get(i).setNowsieze(bean.getNowsieze());
								myAbst.dataList.get(i).setDownType(gameUstils.getAppStatus(bean));
								myAbst.dataList.get(i).setDownloadSpeed(bean.getDownloadSpeed());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// Views may only be touched on the main thread, so all UI work is posted
					// through mHandler.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									// Cleared first, so a retry is possible even if a later step
									// throws.
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								// 移除数据
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
								// When the check fails, the header and list stay as they were, but
								// the finally block still runs.
								if (!myJsonErro.checkJson_new(myAbst)) {
									return;
								} 
								//没有
								if (StringUtils.isList(myAbst.dataList)) {
									myErroView.setVisibility(View.VISIBLE);
									myErroView.showGif(4);
									myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg)?context.getResources().getString(R.string.error_msg_5):myAbst.errMsg);
								}
								// 点击进来的主题
								game_title.setText(myAbst.getName());
								game_neirong.setText(myAbst.getDescription());
								imageLoader.DisplayImage(myAbst.getImage(), topIamge,R.drawable.img_default_focus);
								myAdapter.setData(myAbst.dataList);
							} catch (Exception e) {
								e.printStackTrace();
							}finally{
								// On first open, rFlag blocks registration in onResume, so
								// downReceiver is registered here once the load finishes while
								// resumed.
								if (bResumed) {
									rigits();
								}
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
	
	//更新单条
	private void updateSingleRow(final DownBean bean,int typeNum) {
		// Updates the adapter's data first, then redraws only the on-screen row whose pid equals
		// the bean's taid; rows off screen get the new data when next drawn.
		try {
			if (bean != null) {
				// 更新数据
				if (myAdapter != null) {
					myAdapter.updateData(bean, typeNum);
				}
				// 找到界面上的item
				if (myListView != null) {
					int start = myListView.getFirstVisiblePosition();
					for (int i = start, j = myListView.getLastVisiblePosition();
							i <= j; i++) {
						// The header was added without data, so its item is null and the check
						// skips it.
						if (myListView.getItemAtPosition(i)!=null) {
							GameCommonBean ibean=(GameCommonBean)myListView.getItemAtPosition(i);
							if (bean.getTaid().equals(ibean.getPid())) {
								// Child views are indexed from the first visible row: if the first
								// visible row is 5 and the match is at 7, this is child 2.
								View view = myListView.getChildAt(i - start);
								if (view != null) {
									switch (typeNum) {
									case 333:  //下载出错
										TextView game_down_btn = (TextView) view.findViewById(R.id.game_down_btn);
										TextView game_sudu = (TextView) view.findViewById(R.id.game_sudu);
										if (game_sudu!=null) {
											game_sudu.setVisibility(View.GONE);
										}
										if (game_down_btn != null) {
											// Error state: speed text hidden and the button shows
											// a fixed label in black on a gray background.
											game_down_btn.setText("\u7ee7\u7eed");
											game_down_btn.setTextColor(context.getResources().getColor(R.color.game_text_black));
											game_down_btn.setBackgroundResource(R.drawable.game_btn_gray_yuan);// 灰色
										}
										break;
									case 111:  //下载中
										// Progress is drawn only for rows whose item has its
										// download flag set; otherwise the method stops here.
										if (!ibean.isDownFlag()) {
											return;
										}
										LinearLayout level_layout = (LinearLayout) view.findViewById(R.id.level_layout);// 等级框
										if (level_layout!=null) {
											level_layout.setVisibility(View.VISIBLE);
										}
										TextView game_info = (TextView) view.findViewById(R.id.game_info);
										if (game_info!=null) {
											game_info.setVisibility(View.GONE);
										}
										ProgressBar index_level = (ProgressBar) view.findViewById(R.id.index_level);// 进度条
										TextView game_banfen = (TextView) view.findViewById(R.id.game_banfen);// 已下载/总大小
										TextView game_sudu2 = (TextView) view.findViewById(R.id.game_sudu);// 速度
										if (index_level!=null) {
											// Sizes are strings parsed as ints; a value that does
											// not parse throws, which the outer catch absorbs,
											// leaving the row unchanged.
											index_level.setMax(Integer.parseInt(bean.getAllsize()));
											index_level.setProgress(Integer.parseInt(bean.getNowsieze()));
											game_banfen.setText(new StringBuilder(String.valueOf(ContentData.changeSize(bean.getNowsieze()))).append("MB").append("/").append(ContentData.changeSize(bean.getAllsize()) + "MB").toString());
											game_sudu2.setVisibility(View.VISIBLE);
											game_sudu2.setText(ContentData.getDownSpeed(bean.getDownloadSpeed()));
										}
										break;
									case 222: // 下载完成
										TextView game_down_btn2 = (TextView) view.findViewById(R.id.game_down_btn);
										if (game_down_btn2 != null) {
											// Finished state: fixed label in white on green, with
											// the progress box hidden and the info text shown
											// again.
											game_down_btn2.setText("\u5b89\u88c5");
											game_down_btn2.setTextColor(context.getResources().getColor(R.color.white));
											game_down_btn2.setBackgroundResource(R.drawable.game_btn_selector_green);
										}
										LinearLayout level_layout2 = (LinearLayout) view.findViewById(R.id.level_layout);// 等级框
										if (level_layout2!=null) {
											level_layout2.setVisibility(View.GONE);
										}
										TextView game_info2 = (TextView) view.findViewById(R.id.game_info);
										if (game_info2!=null) {
											game_info2.setVisibility(View.VISIBLE);
										}
										break;
									}
								}
								// Only the first visible row with a matching id is updated.
								return;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
	
}

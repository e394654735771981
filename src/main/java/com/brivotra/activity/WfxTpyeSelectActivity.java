/*
 * Shows a list of selectable types, marks the one already held in WfxSendActivity.mySelctType, and
 * on a tap stores the tapped entry back into that static field and closes. The list is filled
 * locally by setTestData. serverQuery and queryData fetch from the network on a worker thread and
 * post results to the UI thread. Both share the bRunning flag under lock so only one request runs
 * at a time, and pdClose releases it. Scroll callbacks track the last visible position and, once
 * the list rests at its end, advance pageNo and call queryData.
 */
package com.brivotra.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brivotra.adapter.WfxSelectAdapter;
import com.brivotra.app.BaseActivity;
import com.brivotra.entity.WfxSelectBean;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.myvolleyutils.MyVolleyTools;
import com.brivotra.utils.HttpConnect;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类型展示：默认时选中，回调
 */
public class WfxTpyeSelectActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	// data:
	private int pageNo, pageSize, totalPages, totalCount;
	/**
	 * Gate for paging from onScrollStateChanged; it is cleared before a page is requested, so
	 * further idle scrolls do not request again.
	 */
	private boolean updateFlag;
	/**
	 * True while a request is in flight. It is read and written only inside synchronized(lock),
	 * set by serverQuery or queryData, and cleared by pdClose or by their exception handlers.
	 */
	boolean bRunning = false;
	Object lock = new Object();
	private int updateTime = -1;

	private List<WfxSelectBean> dataList;
	private WfxSelectAdapter myAdapter;

	// view:
	private View moreView;
	private ListView myListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfxtypeselect_acty);
		// Paging starts at page 1 with 10 rows. totalPages and totalCount stay -1 to mean not yet
		// known, which queryData treats as no upper limit.
		pageSize = 10;
		pageNo = 1;
		totalPages = -1;
		totalCount = -1;
		updateFlag = true;
		initAll();
	}

	@Override
	public void initView() {
		myListView = (ListView) findViewById(R.id.myListView);
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
		myTopBar.tv_submit.setVisibility(View.GONE);
		// ListView底部View
		moreView = getLayoutInflater().inflate(R.layout.progressbar, null);
	}

	@Override
	public void initViewData() {

	}
	
	/**
	 * 测试数据，并回显已选中的类型
	 */
	public void setTestData(){
		// Builds ten entries with ids "0" to "9"; for example, index 3 gets id "3", name 类型3 and
		// typeNum 3.
		for(int i=0;i<10;i++){
			WfxSelectBean ibean=new WfxSelectBean();
			ibean.set_id(""+i);
			ibean.setMyName("类型"+i);
			ibean.setSelectFlag(false);
			ibean.setTypeNum(i);
			dataList.add(ibean);
		}
		// Re-marks the earlier choice by id match, so with a saved id of "3" only entry 3 has its
		// flag set and all others are cleared.
		if(WfxSendActivity.mySelctType!=null){
			for(int i=0;i<dataList.size();i++){
				if(dataList.get(i).get_id().equals(WfxSendActivity.mySelctType.get_id())){
					dataList.get(i).setSelectFlag(true);
				}else{
					dataList.get(i).setSelectFlag(false);
				}
			}
		}
	}

	@Override
	public void initData() {
		// The list must exist before setTestData fills it and before the adapter is built on it.
		dataList = new ArrayList<WfxSelectBean>();
		setTestData();
		myAdapter = new WfxSelectAdapter(context, dataList);
		myListView.setAdapter(myAdapter);

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Indexes the list only when StringUtils.isList reports false for it; the tapped
				// position is used directly as the list index.
				if (!StringUtils.isList(dataList)) {
					WfxSendActivity.mySelctType = dataList.get(arg2);
					myCloseActivity();
				}
			}
		});
	}

	@Override
	public void initEvent() {

	}

	/**
	 * Creates the non-cancelable dialog once and reuses it on later calls.
	 */
	private void pdShow() {
		if (pd == null) {
			pd = new ProgressDialog(context);
			pd.setMessage("服务器响应中...");
			pd.setCancelable(false);
		}
		pd.show();
	}

	private void pdClose() {
		// Releasing the flag here lets the next serverQuery or queryData start; every response
		// path calls this on the UI thread.
		synchronized (lock) {
			bRunning = false;
		}
		if (pd != null) {
			pd.cancel();
		}
	}

	/**
	 * 来网数据请求
	 */
	public void serverQuery() {
		try {
			// Test-and-set under lock: a second call while a request runs returns at once without
			// showing the dialog.
			synchronized (lock) {
				if (bRunning) {
					return;
				}
				bRunning = true;
			}
			pdShow();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Map<String, String> map = new HashMap<String, String>();
					map.put("oldpassword", "");
					map.put("newpassword", "");
					// The request is only added to requestQueue here. Volley delivers onResponse
					// or onErrorResponse later, and each hops to the UI thread before touching the
					// dialog or toasts.
					JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET,
							MyVolleyTools.initParmas("http://bbs.example/api/index.php?mod=newthread", map), (JSONObject) null,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(final JSONObject js) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											pdClose();
											if (js == null) {
												toastMy.toDialog("亲！请求出错！");
											} else {
												LogTools.printLog("--onResponse--"+ js.toString());
												// On a non-OK reply an error text is shown only when
												// statusCode is present; an empty errmsg falls back
												// to the default message.
												if (!StringUtils.JSONOK(js)) {
													try {
														if(!js.isNull("statusCode")){
															String erro=js.getString("errmsg");
															toastMy.toDialog((StringUtils.isEmpty(erro))?"亲！请求出错！":erro);
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											}
										}
									});
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(final VolleyError arg0) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											pdClose();
											myServerErro();
											LogTools.printLog(arg0.getMessage());
										}
									});
								}
							});
					requestQueue.add(jr);

				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Clears the flag if starting the request throws, so later calls are not blocked.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	/**
	 * 来网数据请求2
	 */
	public void queryData() {
		// Once totalPages is known, a pageNo past it ends paging: for totalPages 3 and pageNo 4,
		// flagScroll is cleared and no request is made.
		if (totalPages != -1 && pageNo > totalPages) {
			flagScroll = false;
			toastMy.toshow("数据加载完!");
		} else {
			synchronized (lock) {
				if (bRunning) {
					return;
				}
				bRunning = true;
			}
			try {
				pdShow();
				new Thread(new Runnable() {
					public void run() {
						Map<String, String> map = new HashMap<String, String>();
						map.put("str", "1");
						// Runs on the worker thread; an unparsable reply leaves js null, which the
						// UI step reports as an error.
						String restult = HttpConnect.myPost("url", map);
						JSONObject js = null;
						try {
							js = new JSONObject(restult);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						final JSONObject jss = js;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pdClose();
								if (jss == null) {
									toastMy.toshow("请求出错");
								} else {
									LogTools.printLog("--onResponse--"+ jss.toString());
									if (!StringUtils.JSONOK(jss)) {
										try {
											String erro = jss.getString("errmsg");
											toastMy.toshow(StringUtils.isEmpty(erro) ? "亲！请求出错！" : erro);
											
											// Before the adapter is refreshed, the earlier choice
											// is re-marked by id, as in setTestData.
											if (WfxSendActivity.mySelctType != null) {
												for (int i = 0; i < dataList.size(); i++) {
													if (dataList
															.get(i)
															.get_id()
															.equals(WfxSendActivity.mySelctType
																	.get_id())) {
														dataList.get(i).setSelectFlag(true);
													} else {
														dataList.get(i).setSelectFlag(false);
													}
												}
											}
											myAdapter.setData(dataList);
											myAdapter.notifyDataSetChanged();
										} catch (JSONException e) {
											e.printStackTrace();
										}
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
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	private int lastItem;
	private int count;
	private int listPos;
	private boolean flagScroll = true;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// lastItem counts to just past the last visible row: first 5 with 6 visible gives 11.
		lastItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		listPos = 0;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 获得position的方法
			listPos = view.getFirstVisiblePosition();
		}
		// Loads the next page only when scrolling stops, lastItem has reached count, and
		// flagScroll still allows paging.
		if (lastItem >= count && flagScroll
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

			Log.i("xmf", "拉到最底部");

			if (updateFlag) {

				moreView.setVisibility(View.VISIBLE);
				updateFlag = false;
				// pageNo is advanced before queryData, which compares it with totalPages.
				pageNo += 1;
				// 调用来网的数据
				updateTime = (int) System.currentTimeMillis();
				queryData();
			}
		}
	}

}

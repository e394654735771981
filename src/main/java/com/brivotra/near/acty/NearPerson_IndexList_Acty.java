/*
 * Shows a paged list of nearby people with a "load more" footer row and a gender filter dialog.
 * onCreate builds the screen through initAll, then opens Near_wshInfoActy on top whenever the
 * current user's profile flag is not "1". queryData runs one request at a time, guarded by lock
 * and bRunning, and posts the result back through mHandler. Page 1 replaces dataList and later
 * pages append to it; the footer shows only when the response reports another page. Tapping a row
 * opens NearPersonMsg_Acty with that row's bean.
 */
package com.brivotra.near.acty;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.adapter.NearIndexListAdapter;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.near.info.NearIndexList_Abst;
import com.brivotra.utils.JsonErroMsg;
import com.mocuz.daganyu.R;
import com.obnomex.convinient.util.DialogUtil;
import com.pridania.app.AppApplication;

import java.util.ArrayList;

/**
 * 附近的人：按距离分页，可按性别筛选；资料不完善时先去完善资料
 */
public class NearPerson_IndexList_Acty extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView near_list;
	/**
	 * Footer row under the list; it stays hidden until a response reports a next page.
	 */
	private TextView list_more;// 加载更多
	private NearIndexListAdapter adapter;
	private ArrayList<NearPersonListBean> dataList = new ArrayList<NearPersonListBean>();
	private NearIndexList_Abst myAbst;
	/**
	 * Last page that loaded successfully; it only advances after checkJson_new passes, so a failed
	 * "load more" retries the same page.
	 */
	private int pageNum = 1;
	/**
	 * Gender filter sent with every request; it starts as "3" and changes only through the filter
	 * dialog.
	 */
	private String gender = "3";// 1 男，2 女，3 全部

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_person_list);
		initAll();
		// Comparing from the literal side means a null flag also opens the profile screen.
		if (!"1".equals(AppApplication.getUserItem().getIsperfect())) {
			startActivity(new Intent(this, Near_wshInfoActy.class));
		}
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
		near_list = (ListView) findViewById(R.id.near_list);
		myErroView = (ErroView) findViewById(R.id.myErroView);
		// Inflated against near_list with attachToRoot false so it gets ListView layout params,
		// then attached as a footer; on older Android versions footers must be added before
		// setAdapter.
		list_more = (TextView) LayoutInflater.from(this).inflate(R.layout.near_list_more, near_list, false);
		near_list.addFooterView(list_more);
	}

	@Override
	public void initData() {
		myTopBar.top_title.setText("附近的人");
		myTopBar.tv_submit.setText("筛选");
		myTopBar.tv_submit.setVisibility(View.VISIBLE);
		adapter = new NearIndexListAdapter(this, dataList);
		near_list.setAdapter(adapter);
		// Hidden until the first response decides whether more pages exist.
		list_more.setVisibility(View.GONE);
		queryData(1);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
		myTopBar.tv_submit.setOnClickListener(this);
		list_more.setOnClickListener(this);
		near_list.setOnItemClickListener(this);
		myErroView.getMyBtn().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == myTopBar.tv_submit) {
			shanXuan();
		} else if (v == list_more) {
			// Requests the page after the last loaded one: with pageNum 2 this asks for 3, and
			// pageNum becomes 3 only if that reply succeeds.
			queryData(pageNum + 1);
		} else if (v == myErroView.getMyBtn()) {
			queryData(1);
		}
	}

	/** 请求第 page 页 */
	private void queryData(final int page) {
		// A call made while a request is in flight returns at once, so repeated taps don't send
		// duplicate requests.
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		myErroView.setVisibility(View.GONE);
		DialogUtil.getInstance().getDialog(context).show();
		// A fresh request object per call, so the worker thread and the posted callback both use
		// this call's abst even if another call starts later.
		final NearIndexList_Abst abst = new NearIndexList_Abst(page);
		abst.setGender(gender);
		abst.setCheck();
		myAbst = abst;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking network call on the worker thread; results are read on the main thread
				// through mHandler.
				HttpConnect.postStringRequest(abst);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Cleared before the result is checked, so a failed reply still allows a
						// retry.
						synchronized (lock) {
							bRunning = false;
						}
						DialogUtil.getInstance().dismiss();
						// On failure the list and pageNum stay unchanged, and JsonErroMsg is given
						// myErroView to show the problem.
						if (new JsonErroMsg(context, myErroView).checkJson_new(abst)) {
							// Page 1 comes from setup, a filter change or the retry button, and
							// replaces the old rows.
							if (page == 1) {
								dataList.clear();
							}
							dataList.addAll(abst.dataList);
							pageNum = page;
							adapter.notifyDataSetChanged();
							list_more.setVisibility(abst.isNextPage ? View.VISIBLE : View.GONE);
						}
					}
				});
			}
		}).start();
	}

	/** 性别筛选 */
	private void shanXuan() {
		// Dialog is anchored bottom-left and its content is as wide as the window.
		final Dialog dog = new Dialog(context, R.style.dialog_2);
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.item_near_pop, null);
		WindowManager.LayoutParams lp = dog.getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
		dog.onWindowAttributesChanged(lp);
		dog.addContentView(view, new ViewGroup.LayoutParams(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		dog.setCanceledOnTouchOutside(true);
		dog.show();
		((TextView) view.findViewById(R.id.title)).setText("筛选");
		// Parallel arrays: index i ties button ids[i] to label texts[i] and filter value
		// genders[i], so the second button sets gender "2".
		final String[] texts = { "只看男生", "只看女生", "查看全部" };
		final String[] genders = { "1", "2", "3" };
		int[] ids = { R.id.item_popupwindows_camera1, R.id.item_popupwindows_camera2, R.id.item_popupwindows_camera3 };
		for (int i = 0; i < ids.length; i++) {
			// Copy of the loop index so the anonymous listener can capture it.
			final int n = i;
			Button b = (Button) view.findViewById(ids[i]);
			b.setText(texts[i]);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dog.dismiss();
					// The filter is stored before reloading page 1; if a request is already
					// running, queryData returns and the new gender applies to the next request.
					gender = genders[n];
					queryData(1);
				}
			});
		}
		Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dog.dismiss();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position equal to dataList.size() is the footer row, which is ignored here.
		if (position >= dataList.size()) {
			return;
		}
		NearPersonListBean ibean = dataList.get(position);
		Intent intent = new Intent(this, NearPersonMsg_Acty.class);
		// numType is 0 when isfriends is "1" and 1 for any other value, including null.
		intent.putExtra("numType", "1".equals(ibean.getIsfriends()) ? 0 : 1);
		intent.putExtra("ibean", ibean);
		startActivity(intent);
	}
}

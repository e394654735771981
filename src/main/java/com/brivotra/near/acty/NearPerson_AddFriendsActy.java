/*
 * Searches users by name and shows the results in pages. The search button resets the shared
 * Searchpeople_Abst query to page 1, and the footer row asks for the next page. queryData sends
 * that object from a worker thread; on the main thread it hands the object's list to the adapter
 * and shows the footer only when isNextPage is true. Tapping a result opens the profile screen
 * with numType 0 for an existing friend and 1 otherwise.
 */
package com.brivotra.near.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.adapter.NearSearchAdapter;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.near.info.Searchpeople_Abst;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;
import com.obnomex.convinient.util.DialogUtil;

/**
 * 添加好友：按用户名搜索用户，分页，点开资料加好友
 */
public class NearPerson_AddFriendsActy extends BaseActivity implements AdapterView.OnItemClickListener {

	private EditText search_name;
	private TextView search_btn;
	private ListView search_list;
	private TextView list_more;// 加载更多
	private NearSearchAdapter adapter;
	private Searchpeople_Abst myAbst = new Searchpeople_Abst();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_addfriends);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
		search_name = (EditText) findViewById(R.id.search_name);
		search_btn = (TextView) findViewById(R.id.search_btn);
		search_list = (ListView) findViewById(R.id.search_list);
		// Inflated against the list without being attached, then added as the footer; this runs
		// before initData sets the adapter.
		list_more = (TextView) LayoutInflater.from(this).inflate(R.layout.near_list_more, search_list, false);
		search_list.addFooterView(list_more);
	}

	@Override
	public void initData() {
		myTopBar.top_title.setText("添加好友");
		myTopBar.tv_submit.setVisibility(View.GONE);
		adapter = new NearSearchAdapter(this, myAbst.getNlist());
		search_list.setAdapter(adapter);
		list_more.setVisibility(View.GONE);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
		search_btn.setOnClickListener(this);
		list_more.setOnClickListener(this);
		search_list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == search_btn) {
			String name = search_name.getText().toString().trim();
			if (StringUtils.isEmpty(name)) {
				toastMy.toshow("请输入用户名");
				return;
			}
			StringUtils.hideSoftInput(context, search_name);
			myAbst.clearList();
			myAbst.setUname(name);
			myAbst.setPage(1);
			queryData();
		} else if (v == list_more) {
			// Checked before the page is bumped, so a tap during a running request leaves the page
			// number as it was instead of skipping a page.
			synchronized (lock) {
				if (bRunning)
					return;
			}
			myAbst.setPage(myAbst.getPage() + 1);
			queryData();
		}
	}

	/** 请求当前页，结果接在列表后面 */
	private void queryData() {
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		DialogUtil.getInstance().getDialog(context).show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpConnect.postStringRequest(myAbst);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (lock) {
							bRunning = false;
						}
						DialogUtil.getInstance().dismiss();
						if (myAbst.erroCode == 0) {
							adapter.setData(myAbst.getNlist());
							list_more.setVisibility(myAbst.isNextPage() ? View.VISIBLE : View.GONE);
							if (myAbst.getNlist().isEmpty()) {
								toastMy.toshow("没有找到该用户");
							}
						} else {
							// Undoes the bump made by a failed "more" request, so the next tap
							// asks for the same page again. For example, a failure on page 3 goes
							// back to 2, and the retry asks for 3.
							if (myAbst.getPage() > 1) {
								myAbst.setPage(myAbst.getPage() - 1);
							}
							toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg) ? "亲！请求出错！" : myAbst.errMsg);
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the adapter's count belong to the footer row, not a result, so they
		// are ignored.
		if (position >= adapter.getCount()) {
			return;
		}
		NearPersonListBean ibean = (NearPersonListBean) adapter.getItem(position);
		Intent intent = new Intent(this, NearPersonMsg_Acty.class);
		intent.putExtra("numType", "1".equals(ibean.getIsfriends()) ? 0 : 1);
		intent.putExtra("ibean", ibean);
		startActivity(intent);
	}
}

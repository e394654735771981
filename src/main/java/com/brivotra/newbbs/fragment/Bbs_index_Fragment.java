/*
 * Loads the forum home data on a background thread and shows it in an ExpandableListView with
 * every section expanded. queryData uses the shared lock and bRunning flag so only one request
 * runs at a time, and posts the result back through mHandler. There, a response that passes the
 * check replaces myAbst, and showData rebuilds the adapter and the set of followed fids. A board
 * tap opens its post list with fid, name and a 0/1 follow flag taken from that set; the error
 * view's button retries the load.
 */
package com.brivotra.newbbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.brivotra.app.BaseFragment;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.newbbs.acty.Bbs_search_Acty;
import com.brivotra.newbbs.acty.Bbs_theme_Acty;
import com.brivotra.newbbs.adapter.Bbs_index_Adapter;
import com.brivotra.newbbs.bean.Bbs_index_children_Bean;
import com.brivotra.newbbs.info.Bbs_index_Abst;
import com.brivotra.utils.JsonErroMsg;
import com.mocuz.daganyu.R;
import com.obnomex.convinient.util.DialogUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 论坛首页（主界面的论坛标签）：分区与版块，点版块进入版块帖子列表
 */
public class Bbs_index_Fragment extends BaseFragment {

	private ExpandableListView bbs_index_list;
	private Bbs_index_Abst myAbst;
	private Bbs_index_Adapter adapter;
	/** 我关注的版块 */
	private Set<Integer> focusFids = new HashSet<Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.bbs_index_fragment, container, false);
		bbs_index_list = (ExpandableListView) myView.findViewById(R.id.bbs_index_list);
		myErroView = (ErroView) myView.findViewById(R.id.myErroView);
		// Runs after the views are looked up, so whatever it starts can use them.
		initAll();
		return myView;
	}

	@Override
	public void initData() {
		queryData();
	}

	@Override
	public void initEvent() {
		myView.findViewById(R.id.bbs_index_search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(myActivity, Bbs_search_Acty.class));
			}
		});
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryData();
			}
		});
		bbs_index_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				Bbs_index_children_Bean bean = adapter.getChild(groupPosition, childPosition);
				Intent intent = new Intent(myActivity, Bbs_theme_Acty.class);
				intent.putExtra("fid", bean.getFid());
				intent.putExtra("name", bean.getName());
				// Looked up by fid, so the flag is 1 for a followed board even when it is tapped
				// outside the hot group.
				intent.putExtra("focus", focusFids.contains(bean.getFid()) ? 1 : 0);
				startActivity(intent);
				return true;
			}
		});
	}

	public void queryData() {
		// A second call while a request is pending returns at once, so repeated retry taps cannot
		// start parallel loads.
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		myErroView.setVisibility(View.GONE);
		DialogUtil.getInstance().getDialog(myActivity).show();
		final Bbs_index_Abst abst = new Bbs_index_Abst();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpConnect.postStringRequest(abst);
				mHandler.post(new Runnable() {
					public void run() {
						synchronized (lock) {
							// The flag is cleared before the isAdded check, so a later queryData
							// can run even when this result is dropped.
							bRunning = false;
						}
						DialogUtil.getInstance().dismiss();
						// When the fragment is no longer added, the result is discarded rather
						// than shown.
						if (!isAdded()) {
							return;
						}
						JsonErroMsg myJsonErro = new JsonErroMsg(myActivity, myErroView);
						// On a failed check, myAbst and the current adapter stay as they were.
						if (myJsonErro.checkJson_new(abst)) {
							myAbst = abst;
							showData();
						}
					}
				});
			}
		}).start();
	}

	private void showData() {
		adapter = new Bbs_index_Adapter(myActivity, myAbst.getParentList(), myAbst.getChildrenList(),
				myAbst.getMyfocusNum());
		focusFids.clear();
		// With myfocusNum 2 and hot-group fids 7, 9, 12, focusFids becomes {7, 9}.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			for (int j = 0; j < adapter.getChildrenCount(i); j++) {
				if (adapter.isMyfocus(i, j)) {
					focusFids.add(adapter.getChild(i, j).getFid());
				}
			}
		}
		bbs_index_list.setAdapter(adapter);
		// Runs after setAdapter, since the groups only exist once the adapter is set.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			bbs_index_list.expandGroup(i);
		}
	}
}

/*
 * Lists incoming friend requests. initData makes a new static names list, binds the adapter to it
 * and calls queryData, which runs the request on a worker thread and refills names on the main
 * thread through mHandler. names and needfresh are public static so another screen can edit them,
 * and onResume redraws when needfresh is set. A tap copies the request into a NearPersonListBean
 * and opens NearPersonMsg_Acty with numType 2 and the note.
 */
package com.brivotra.near.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.adapter.AddNewfriendsAdapter;
import com.brivotra.near.bean.GetNewFriendBean;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.near.info.NearNewFriend;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;
import com.obnomex.convinient.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的朋友：收到的好友请求，可接受（行右侧按钮）或点开资料接受/拒绝
 */
public class GetNewfriendsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 好友请求列表，资料页接受、拒绝后在此更新 */
	public static List<GetNewFriendBean> names = new ArrayList<GetNewFriendBean>();
	/** 资料页改过 names 后置 true，回到本页时刷新 */
	public static boolean needfresh;

	private ListView newfriends_list;
	private AddNewfriendsAdapter adapter;
	private NearNewFriend myInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_newfriend_list);
		initAll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This only redraws from the current names and makes no new request, so edits made
		// elsewhere must already be in the list.
		if (needfresh) {
			needfresh = false;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
		newfriends_list = (ListView) findViewById(R.id.newfriends_list);
		myErroView = (ErroView) findViewById(R.id.myErroView);
	}

	@Override
	public void initData() {
		myTopBar.top_title.setText("新的朋友");
		myTopBar.tv_submit.setVisibility(View.GONE);
		// The list is new on each creation. Because names is static, the adapter is built after
		// this assignment so that it holds the same list other screens edit.
		names = new ArrayList<GetNewFriendBean>();
		needfresh = false;
		adapter = new AddNewfriendsAdapter(this, names);
		newfriends_list.setAdapter(adapter);
		queryData();
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
		newfriends_list.setOnItemClickListener(this);
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryData();
			}
		});
	}

	/** 请求好友请求列表 */
	private void queryData() {
		// bRunning under lock turns a second call into a no-op while a request is in flight; two
		// quick taps on retry send one request.
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		myErroView.setVisibility(View.GONE);
		DialogUtil.getInstance().getDialog(context).show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				myInfo = new NearNewFriend();
				HttpConnect.postStringRequest(myInfo);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (lock) {
							bRunning = false;
						}
						DialogUtil.getInstance().dismiss();
						if (myInfo.erroCode == 0) {
							// Clearing and refilling in place keeps names the same object that was
							// passed to the adapter.
							names.clear();
							if (myInfo.getNames() != null) {
								names.addAll(myInfo.getNames());
							}
							adapter.notifyDataSetChanged();
						} else {
							toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！" : myInfo.errMsg);
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GetNewFriendBean bean = names.get(position);
		NearPersonListBean ibean = new NearPersonListBean();
		ibean.setUid(bean.getFuid());
		ibean.setUsername(bean.getUsername());
		ibean.setAvatar(bean.getAvatar());
		ibean.setGender(bean.getGender());
		ibean.setAge(bean.getAge());
		ibean.setRegdate(bean.getRegdate());
		ibean.setAffectivestatus(bean.getAffectivestatus());
		ibean.setSightml(bean.getSightml());
		String note = bean.getNote();
		// Keeps only the part after the first marker, up to a second marker if there is one. With
		// limit -1, "hi附言：see you" gives "see you", and a note that ends with the marker gives an
		// empty string.
		if (note != null && note.contains("附言：")) {
			note = note.split("附言：", -1)[1];
		}
		Intent intent = new Intent(this, NearPersonMsg_Acty.class);
		intent.putExtra("numType", 2);
		intent.putExtra("ibean", ibean);
		intent.putExtra("noteText", note);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
	}
}

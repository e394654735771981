/*
 * Shows the signed-in user's friends as a list sorted by the first pinyin letter of each username,
 * with a letter index bar, a text filter and a "new friends" header badge. The list data is the
 * shared static NearActivity.names, which is fetched here on a background thread only if it is
 * still null. That list is then tagged with first letters and sorted. A WindowManager overlay
 * briefly shows the touched letter. A broadcast receiver raises the new-friend count held in
 * NearActivity.newNum.
 */
package com.brivotra.near.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.pridania.view.PullToRefreshView;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.MyLetterListView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.adapter.NearFriendAdapter;
import com.brivotra.near.bean.GetFriendBean;
import com.brivotra.near.info.NearGetFriend;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.mocuz.daganyu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NearFriendActivity extends BaseActivity implements AbsListView.OnScrollListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private ListView list_contacts;//联系人列表
	private NearFriendAdapter adapter;
	private MyLetterListView myLetterListView01;// 字母索引栏
	private Handler handler;
	/**
	 * Letter counts per section; nothing shown here reads or writes this array.
	 */
	private int[] counts;
	private static final String ALL_CHARACTER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private WindowManager windowManager;
	/**
	 * Last scroll state from onScrollStateChanged; DisapearThread reads it to decide whether the
	 * letter overlay may be hidden.
	 */
	private int scrollState;

	private DisapearThread disapearThread;
	private EditText search;
	/**
	 * Text from the last filter run; it stays null until the user first types, so the watcher can
	 * skip calls before any typing.
	 */
	private CharSequence beforeSearch;
	/**
	 * Filtered result of the last search; the letter index uses it instead of the full list only
	 * while the search box has text.
	 */
	private List<GetFriendBean> searchList;
	
	private TextView msg_num;                                             // 新朋友提示数字
	/**
	 * Size of NearActivity.names when it was last tagged and sorted; onResume compares it to the
	 * current size to decide whether to sort again and rebuild the adapter.
	 */
	private int namecount; 
	
	private String [] sections = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	
	private TextView txtOverlay;
	
	private String mSortKey = "#";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(new SkinSettingManager(this).getCurrentSkinRes()); // 设置皮肤
		setContentView(R.layout.near_friend);
		// The loading dialog shown here is dismissed at the end of initData.
		DialogUtil.getInstance().getDialog(context).show();
		// A non-null but still empty list is put in place before loading, so the code below that
		// calls size() on it can run while the fetch is pending.
		if (NearActivity.names == null) {// 从附近页签进来时好友表还没有加载
			NearActivity.names = new ArrayList<GetFriendBean>();
			loadFriends();
		}
		
		initAll();
		
		// 注册接收通知的广播
		IntentFilter filter_dynamic = new IntentFilter();
		filter_dynamic.addAction("NOTIFY_NEWFRIEND_COUNT_UPDATE");
		registerReceiver(msgUpdateReceiver, filter_dynamic);
	}
	
	@Override
    protected void onDestroy() {
		
		super.onDestroy();
		// The receiver was registered in onCreate, so it must be unregistered here to avoid
		// leaking it.
		unregisterReceiver(msgUpdateReceiver);
		if (handler != null) {
			handler.removeCallbacks(disapearThread);
		}
		// The overlay was added straight to the window rather than to the layout, so it has to be
		// removed by hand or it outlives the activity.
		if (windowManager != null && txtOverlay != null) {
			windowManager.removeView(txtOverlay);
		}
	}
	
	/**
	 * 初始化HeadView
	 */
	private void initHeadView(){
		View newFriends = LayoutInflater.from(this).inflate(R.layout.near_newfriends,null);
		msg_num = (TextView)newFriends.findViewById(R.id.msg_num);
		// An empty count hides the badge; loadFriends and the receiver can show it again later.
		if(StringUtils.isEmpty(NearActivity.newNum)){
			msg_num.setVisibility(View.GONE);
		}else {
			msg_num.setText(NearActivity.newNum);
		}
		newFriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				msg_num.setVisibility(View.GONE); 
				NearActivity.newNum = null;
				Intent newfriends = new Intent(NearFriendActivity.this, GetNewfriendsActivity.class);
				startActivity(newfriends);
			}
		});
		list_contacts.addHeaderView(newFriends);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			startActivity(new Intent(this, NearPerson_AddFriendsActy.class));
			break;

		default:
			break;
		}
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		
		// A change in size means friends were added or removed elsewhere, so each entry's first
		// letter is recomputed before sorting. For example, namecount 10 and size 11 triggers
		// this; equal sizes skip it.
		if (namecount != NearActivity.names.size()) {
			for (int i = 0; i < NearActivity.names.size(); i++)//汉字转换成ASCII码     
			{
				char first = StringUtils.getPinYin(NearActivity.names.get(i).getUsername()).charAt(0);
				NearActivity.names.get(i).setFirstCar((int)first);
			}
			Collections.sort(NearActivity.names); //根据首字母字典序顺序排列
			namecount = NearActivity.names.size();
			
			adapter = new NearFriendAdapter(this, NearActivity.names);
			list_contacts.setAdapter(adapter);
		}
		
    }
	
	@Override
	public void initView() {
		
		search = (EditText) findViewById(R.id.search);
		search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence c, int arg1, int arg2, int arg3) {
				// Once beforeSearch is set, clearing the box still calls gotosearch, which then
				// restores the full list.
				if (beforeSearch != null || (c != null && c.length() > 0)) {
					beforeSearch = c;
					gotosearch(c,NearActivity.names);
				}

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		myTopBar = (TopBarCommonView)findViewById(R.id.myTopBar_friend);
		myTopBar.top_title.setText("好友");
		myTopBar.tv_submit.setText("添加");
		
		txtOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.contacts_popup, null);
		txtOverlay.setVisibility(View.INVISIBLE);
		// The overlay is not focusable or touchable, so touches pass through it to the list and
		// the letter bar beneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(txtOverlay, lp);

		handler = new Handler();
		disapearThread = new DisapearThread();
		
		myTopBar.tv_submit.setVisibility(View.VISIBLE);
		myTopBar.tv_submit.setOnClickListener(this);
		
		
		
		list_contacts = (ListView) findViewById(R.id.list_contacts);
		
		list_contacts.setOnScrollListener(this);
		list_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// The header view takes adapter slot 0, so list positions are shifted down by one
				// to index the adapter. List position 1 becomes friend 0.
				position--;
					Intent intent = new Intent(NearFriendActivity.this,ChatRoomActivity.class);
					intent.putExtra("contact_user", adapter.getItem(position).getUsername());
					intent.putExtra("recipients", adapter.getItem(position).getUid());
					startActivity(intent);
				
			}
		});

		myLetterListView01 = (MyLetterListView) findViewById(R.id.myLetterListView01);
		myLetterListView01.setOnTouchingLetterChangedListener(new LetterListViewListener());
		myLetterListView01.setOnResizeListener(new MyLetterListView.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {

			}
		});
		
	}

	
	
	/**
	 * The key is matched against the full pinyin, the short pinyin form and the upper-cased
	 * username. For example, "zh" becomes "ZH", and any name whose pinyin contains "ZH" is kept.
	 * Each call builds a new adapter for either the matches or the whole list.
	 */
	protected void gotosearch(CharSequence c, List<GetFriendBean> list) {

		if (c.length() > 0) {
			searchList = new ArrayList<GetFriendBean>();
			for (int i = 0; i < list.size(); i++) {
				String suoxie = StringUtils.getPinYinSimple(NearActivity.names.get(i).getUsername());
				String key = c.toString().toUpperCase();
				String pinyin = StringUtils.getPinYin(NearActivity.names.get(i).getUsername());
				Log.i("ccc", "suoxie=="+suoxie);
				Log.i("ccc", "key=="+key);
				Log.i("ccc", "pinyin=="+pinyin);
				if (pinyin.contains(key)  
						|| suoxie.contains(key) 
						|| NearActivity.names.get(i).getUsername().toUpperCase().contains(key)) {
					searchList.add(NearActivity.names.get(i));
				}
			}
			adapter = new NearFriendAdapter(this, searchList);
			list_contacts.setAdapter(adapter);
		} else {
			adapter = new NearFriendAdapter(this, NearActivity.names);
			list_contacts.setAdapter(adapter);
		}
	}


		// 查找用户名首字符与所选字母相同的第一项
		public static int binSearch(List<GetFriendBean> list, String str) {
			// This is a linear scan despite the name. It returns the index of the first entry
			// whose pinyin starts with str, ignoring case, or -1 if none does. On a list sorted by
			// first letter, that is the first entry of the section.
			String n;
			for (int i = 0; i < list.size(); i++) {
				n = list.get(i).getUsername();

				if (str.equalsIgnoreCase("" + StringUtils.getPinYin(n).charAt(0)))
					return i;
			}
			return -1;
		}
		
		
	
	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {

	}

	
	@Override
	public void initData() {
		// This relies on initView having already set list_contacts and myLetterListView01.
		// Recording the size here stops onResume from sorting the same data again.
		namecount = NearActivity.names.size();
		initHeadView();
		
		adapter = new NearFriendAdapter(this, NearActivity.names);
		list_contacts.setAdapter(adapter);
		myLetterListView01.setVisibility(View.VISIBLE);
		DialogUtil.getInstance().dismiss();
	}

	private class DisapearThread implements Runnable {

		public void run() {
			// If the list is still scrolling, the overlay stays up. onScrollStateChanged posts
			// this task again once scrolling goes idle.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				txtOverlay.setVisibility(View.INVISIBLE);
			}
		}

	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			
				txtOverlay.setText(s);
				txtOverlay.setVisibility(View.VISIBLE);
				// Removing the pending hide first makes each letter touch restart the one-second
				// timer instead of stacking hides.
				handler.removeCallbacks(disapearThread);
				handler.postDelayed(disapearThread, 1000);
				
				List<GetFriendBean> shown = (searchList != null && search.getText().length() > 0) ? searchList : NearActivity.names;
				int position = binSearch(shown, s);
				if (position != -1) {
					// Header views come before the data rows, so their count is added. For
					// example, a match at index 3 with one header selects row 4.
					list_contacts.setSelection(position + list_contacts.getHeaderViewsCount());
				}
			
		}
	}

	private NearGetFriend myInfo;

	/** 加载好友表（NearActivity 没有加载时） */
	private void loadFriends() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs off the main thread. Its result is handed to mHandler, so
				// the list and views below are only touched on the main thread.
				myInfo = new NearGetFriend(AppApplication.getUserItem().getUid(), AppApplication.getUserItem().getAuth());
				HttpConnect.postStringRequest(myInfo);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (myInfo.erroCode == 0 && myInfo.getNames() != null) {
							NearActivity.names.addAll(myInfo.getNames());
							NearActivity.newNum = myInfo.getNewNum();
							if (!StringUtils.isEmpty(NearActivity.newNum)) {
								msg_num.setText(NearActivity.newNum);
								msg_num.setVisibility(View.VISIBLE);
							}
							// Each friend's first letter is stored before sorting, and the sort
							// order is then the first-letter order noted in onResume.
							for (int i = 0; i < NearActivity.names.size(); i++) {
								char first = StringUtils.getPinYin(NearActivity.names.get(i).getUsername()).charAt(0);
								NearActivity.names.get(i).setFirstCar((int) first);
							}
							Collections.sort(NearActivity.names);
							// The sorted list is also saved as local contacts, so chats can show
							// friends' names.
							NearActivity.saveContacts(NearActivity.names);// 存入本地联系人，聊天里显示好友名字
							namecount = NearActivity.names.size();
							adapter = new NearFriendAdapter(NearFriendActivity.this, NearActivity.names);
							list_contacts.setAdapter(adapter);
						} else {
							new Toast_Dialog_My(context).toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！" : myInfo.errMsg);
						}
					}
				});
			}
		}).start();
	}

	private Object lock = new Object();
	public Handler mHandler = new Handler();
	public Toast_Dialog_My toastMy;

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		// Any change in scroll state hides the soft keyboard.
		StringUtils.hideSoftInput(context,search);

		if (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			handler.removeCallbacks(disapearThread);
			handler.postDelayed(disapearThread, 1000);
		}
	}
	
	private BroadcastReceiver msgUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 新朋友提示数加一
			
			if (StringUtils.isEmpty(NearActivity.newNum)) {
				NearActivity.newNum = "1";
			} else {
				// The count is kept as a string, so it is parsed, increased and stored back. For
				// example, "3" becomes "4".
				NearActivity.newNum = Integer.toString(Integer.parseInt(NearActivity.newNum)+1);
			}
			msg_num.setVisibility(View.VISIBLE);
			msg_num.setText(NearActivity.newNum);
		}
	};
	
	
}

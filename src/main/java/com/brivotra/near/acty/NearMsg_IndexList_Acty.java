/*
 * Session list: one row per chat from ConversationSqlManager.queryConversations, bound through a
 * SimpleCursorAdapter. The cursor is replaced on every resume and on each message-count broadcast.
 * The empty text shows when there are no rows. Tapping a row opens ChatRoomActivity with that
 * row's name and sessionId.
 */
package com.brivotra.near.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.chatting.ConversationSqlManager;
import com.brivotra.near.chatting.IMChattingHelper;
import com.mocuz.daganyu.R;

/**
 * 消息（聊天会话列表）：每个聊天对象一行，显示最后一条消息与未读数
 */
public class NearMsg_IndexList_Acty extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView msg_list;
	private TextView msg_empty;
	private SimpleCursorAdapter adapter;

	// 收到新消息时刷新列表
	private BroadcastReceiver msgUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_msg_list);
		initAll();
		// Registered for the activity's whole life, so the list also updates while a chat room is
		// on top.
		registerReceiver(msgUpdateReceiver, new IntentFilter(IMChattingHelper.ACTION_MESSAGE_COUNT));
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(msgUpdateReceiver);
		// Closes the current cursor.
		adapter.changeCursor(null);
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
		msg_list = (ListView) findViewById(R.id.msg_list);
		msg_empty = (TextView) findViewById(R.id.msg_empty);
	}

	@Override
	public void initData() {
		myTopBar.top_title.setText("消息");
		myTopBar.tv_submit.setVisibility(View.GONE);
		// The cursor arrives in refresh. name, snippet and unreadCount feed the three row views.
		adapter = new SimpleCursorAdapter(this, R.layout.near_msg_item, null,
				new String[] { "name", "snippet", "unreadCount" },
				new int[] { R.id.msg_name, R.id.msg_snippet, R.id.msg_unread }, 0);
		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				if (view.getId() == R.id.msg_unread) {// 未读数，没有时不显示
					int count = cursor.getInt(columnIndex);
					// Hidden at 0, so read sessions show no badge; the text is still set on every
					// bind.
					view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
					((TextView) view).setText(Integer.toString(count));
					return true;
				}
				// Other columns are bound as plain text by the adapter.
				return false;
			}
		});
		msg_list.setAdapter(adapter);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
		msg_list.setOnItemClickListener(this);
	}

	/** 重新读取会话表 */
	private void refresh() {
		adapter.changeCursor(ConversationSqlManager.getInstance().queryConversations());
		// Checked after the swap, so it reflects the new cursor.
		msg_empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor c = adapter.getCursor();
		// The row position is the cursor position, since this list has no header.
		if (c == null || !c.moveToPosition(position)) {
			return;
		}
		Intent intent = new Intent(this, ChatRoomActivity.class);
		// name becomes the chat title; sessionId is the peer uid the chat room sends to.
		intent.putExtra("contact_user", c.getString(c.getColumnIndex("name")));
		intent.putExtra("recipients", c.getString(c.getColumnIndex("sessionId")));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
	}
}

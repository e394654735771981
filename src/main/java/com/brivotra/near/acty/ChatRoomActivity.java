/*
 * Chat screen for one peer, identified by the recipients uid from the intent. Messages come from
 * ConversationSqlManager as a cursor bound to a SimpleCursorAdapter. refresh swaps in a fresh
 * cursor on resume, on each message-count broadcast and after a successful send; the first two
 * also mark the session read. Sending builds a text ECMessage, encrypted when NearUtils.isEncrypt
 * is set. Only when the send succeeds is it stored locally as a sent message and shown.
 */
package com.brivotra.near.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.near.chatting.ConversationSqlManager;
import com.brivotra.near.chatting.IMChattingHelper;
import com.brivotra.near.utils.NearUtils;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;
import com.pridania.app.AppApplication;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

/**
 * 聊天室：与一个用户（recipients = 对方 uid）的消息，发送文字消息
 */
public class ChatRoomActivity extends BaseActivity {

	private String contact_user;// 对方昵称
	private String recipients;// 对方 uid
	/**
	 * Peer profile passed by the caller. When it is null, the profile page is opened by uid
	 * instead.
	 */
	private NearPersonListBean ibean;

	private ListView chat_list;
	private EditText chat_input;
	private Button chat_send;
	private SimpleCursorAdapter adapter;

	// 收到新消息：本会话标为已读并刷新
	private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any count broadcast marks this session read, since new messages from the open chat
			// are seen at once.
			ConversationSqlManager.getInstance().setChattingSessionRead(recipients);
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_chatroom);
		contact_user = getIntent().getStringExtra("contact_user");
		recipients = getIntent().getStringExtra("recipients");
		ibean = (NearPersonListBean) getIntent().getSerializableExtra("ibean");
		initAll();
		// Registered from onCreate until onDestroy, so updates keep arriving while the screen is
		// in the background.
		registerReceiver(msgReceiver, new IntentFilter(IMChattingHelper.ACTION_MESSAGE_COUNT));
	}

	@Override
	protected void onResume() {
		super.onResume();
		ConversationSqlManager.getInstance().setChattingSessionRead(recipients);
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(msgReceiver);
		// Swapping in null closes the last cursor, since changeCursor closes the old one.
		adapter.changeCursor(null);
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
		chat_list = (ListView) findViewById(R.id.chat_list);
		chat_input = (EditText) findViewById(R.id.chat_input);
		chat_send = (Button) findViewById(R.id.chat_send);
	}

	@Override
	public void initData() {
		// Falls back to the uid when no nickname was passed.
		myTopBar.top_title.setText(StringUtils.isEmpty(contact_user) ? recipients : contact_user);
		myTopBar.tv_submit.setText("资料");
		myTopBar.tv_submit.setVisibility(View.VISIBLE);
		// The cursor starts null and onResume supplies it. The box_type and text columns feed the
		// sender and text views.
		adapter = new SimpleCursorAdapter(this, R.layout.near_chat_item, null,
				new String[] { "box_type", "text" }, new int[] { R.id.chat_sender, R.id.chat_text }, 0);
		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				if (view.getId() == R.id.chat_sender) {// 发出的显示“我”，收到的显示对方
					boolean send = cursor.getInt(columnIndex) == ConversationSqlManager.BOX_SEND;
					((TextView) view).setText(send ? "我" : myTopBar.top_title.getText());
					return true;
				}
				// False lets the adapter bind the text column itself.
				return false;
			}
		});
		chat_list.setAdapter(adapter);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
		chat_send.setOnClickListener(this);
		myTopBar.tv_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_send:
			sendText();
			break;
		case R.id.tv_submit:// 对方资料，从资料页发消息时回到这里
			Intent intent = new Intent(this, NearPersonMsg_Acty.class);
			// ischat tells the profile page it was opened from a chat.
			intent.putExtra("ischat", true);
			if (ibean != null) {
				// numType chooses what the profile page receives: 0 with the whole ibean, 3 with
				// just the uid.
				intent.putExtra("numType", 0);
				intent.putExtra("ibean", ibean);
			} else {
				intent.putExtra("numType", 3);
				intent.putExtra("user_uid", recipients);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/** 发送输入框里的文字 */
	private void sendText() {
		final String text = chat_input.getText().toString().trim();
		// Empty or whitespace-only input sends nothing.
		if (StringUtils.isEmpty(text)) {
			return;
		}
		final String uid = AppApplication.getUserItem().getUid();
		ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
		msg.setForm(uid);
		// The session id is the peer's uid, the same key refresh queries by.
		msg.setTo(recipients);
		msg.setSessionId(recipients);
		msg.setMsgTime(System.currentTimeMillis());
		// The sent body may be encrypted, while the local copy stored on success keeps the plain
		// text.
		msg.setBody(new ECTextMessageBody(NearUtils.isEncrypt ? NearUtils.aes.encrypt(text) : text));
		ECDevice.getECChatManager().sendMessage(msg, new ECChatManager.OnSendMessageListener() {
			@Override
			public void onSendMessageComplete(ECError error, ECMessage message) {
				// 200 is the only code treated as success.
				if (error.errorCode == 200) {
					// Stored with the message time returned by the SDK, as a sent message.
					ConversationSqlManager.getInstance().insertMessage(recipients, uid, text,
							ConversationSqlManager.BOX_SEND, message.getMsgTime());
					chat_input.setText("");
					refresh();
				} else {
					// The input is kept on failure so the text can be sent again.
					toastMy.toshow("发送失败");
				}
			}
		});
	}

	/** 重新读取本会话的消息 */
	private void refresh() {
		adapter.changeCursor(ConversationSqlManager.getInstance().queryMessages(recipients));
	}
}

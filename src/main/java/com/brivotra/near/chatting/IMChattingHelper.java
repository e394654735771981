/*
 * Receives incoming chat messages as the SDK listener, stores text messages through
 * ConversationSqlManager and broadcasts ACTION_MESSAGE_COUNT so screens can reload their counts.
 * SDKCoreHelper registers the single instance on login.
 */
package com.brivotra.near.chatting;

import android.content.Intent;

import com.brivotra.near.utils.NearUtils;
import com.pridania.app.AppApplication;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

/**
 * 收到的聊天消息：解密后存入会话表，并广播未读数更新
 */
public class IMChattingHelper implements OnChatReceiveListener {

	/** 会话或未读数变化时发出的广播 */
	public static final String ACTION_MESSAGE_COUNT = "NOTIFY_MESSAGE_COUNT_UPDATE";

	private static IMChattingHelper instance;

	public static synchronized IMChattingHelper getInstance() {
		if (instance == null) {
			instance = new IMChattingHelper();
		}
		return instance;
	}

	@Override
	public void OnReceivedMessage(ECMessage msg) {
		// A message whose body is not an ECTextMessageBody is ignored and never stored.
		if (!(msg.getBody() instanceof ECTextMessageBody)) {
			return;
		}
		String text = ((ECTextMessageBody) msg.getBody()).getMessage();
		if (NearUtils.isEncrypt) {
			// AES.decrypt returns its input on failure, so unencrypted text is stored as received.
			text = NearUtils.aes.decrypt(text);
		}
		// The sender id is both the session key and the sender, so each peer has one thread.
		ConversationSqlManager.getInstance().insertMessage(msg.getForm(), msg.getForm(), text,
				ConversationSqlManager.BOX_RECEIVE, msg.getMsgTime());
		// Sent after insertMessage commits, so receivers that query unread counts see the new
		// message.
		AppApplication.getMyContext().sendBroadcast(new Intent(ACTION_MESSAGE_COUNT));
	}
}

// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.ECChatManager). The IM server is not rebuilt: a sent
// message is kept in memory (sent) and reported delivered on the main thread.
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 消息发送 */
public class ECChatManager {

	/** 发送结果 */
	public interface OnSendMessageListener {
		void onSendMessageComplete(ECError error, ECMessage message);
	}

	/** 已发出的消息，测试可读 */
	public static final List<ECMessage> sent = Collections.synchronizedList(new ArrayList<ECMessage>());
	private static int nextId = 1;

	public ECMessage sendMessage(final ECMessage message, final OnSendMessageListener listener) {
		synchronized (ECChatManager.class) {
			message.setMsgId("msg-" + (nextId++));
		}
		message.setDirection(ECMessage.Direction.SEND);
		if (message.getMsgTime() == 0) {
			message.setMsgTime(System.currentTimeMillis());
		}
		sent.add(message);
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onSendMessageComplete(new ECError(200), message);
				}
			});
		}
		return message;
	}
}

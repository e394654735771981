// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.ECDevice), the SDK's entry. The IM server is not rebuilt:
// deliver(message) stands for the server pushing a message to this device; it reaches the receive listener on the
// main thread, as the SDK calls it.
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

/** 云通讯入口 */
public class ECDevice {

	private static final ECChatManager chatManager = new ECChatManager();
	private static OnChatReceiveListener receiveListener;

	public static ECChatManager getECChatManager() {
		return chatManager;
	}

	public static synchronized void setOnChatReceiveListener(OnChatReceiveListener listener) {
		receiveListener = listener;
	}

	/** 服务器推来一条消息 */
	public static void deliver(final ECMessage message) {
		message.setDirection(ECMessage.Direction.RECEIVE);
		if (message.getMsgTime() == 0) {
			message.setMsgTime(System.currentTimeMillis());
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				OnChatReceiveListener l;
				synchronized (ECDevice.class) {
					l = receiveListener;
				}
				if (l != null) {
					l.OnReceivedMessage(message);
				}
			}
		});
	}
}

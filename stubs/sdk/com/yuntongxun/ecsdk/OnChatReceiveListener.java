// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.OnChatReceiveListener): receives the messages that arrive.
package com.yuntongxun.ecsdk;

/** 收到消息的回调 */
public interface OnChatReceiveListener {
	void OnReceivedMessage(ECMessage msg);
}

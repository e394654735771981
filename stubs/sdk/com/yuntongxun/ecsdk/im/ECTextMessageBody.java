// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.im.ECTextMessageBody): a text message body.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

/** 文本消息体 */
public class ECTextMessageBody extends ECMessageBody {
	private String message;

	public ECTextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}

/*
 * Holds one private-message entry: values go in only through setters and come out only through
 * toString, which joins the dateline and the message.
 */
package com.obnomex.usecenter.item;

import com.mp.item.Item;

/** 短消息对话中的一条消息（space do=pm subop=view 的 pmlist[]，gson 填充） */
public class ChatMsgItem extends Item {
	private String avatar;
	private String msgfromid;
	private int msgtoid;
	private String message;
	private String dateline;

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setMsgfromid(String msgfromid) {
		this.msgfromid = msgfromid;
	}

	public void setMsgtoid(int msgtoid) {
		this.msgtoid = msgtoid;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	/** 对话里的一行：时间和内容 */
	@Override
	public String toString() {
		// Two spaces separate the fields, and a null field prints as "null". For example, dateline
		// "10:05" with a null message gives "10:05  null".
		return dateline + "  " + message;
	}
}

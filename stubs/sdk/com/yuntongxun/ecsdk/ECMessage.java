// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.ECMessage): an IM message (sender, receiver, body, time).
package com.yuntongxun.ecsdk;

/** 即时消息 */
public class ECMessage {

	/**
	 * Only TXT here, unlike the SDK, whose Type also has voice, image, file and other kinds.
	 */
	public enum Type {
		TXT
	}

	public enum Direction {
		SEND, RECEIVE
	}

	private Type type;
	private Direction direction = Direction.SEND;
	private String msgId;
	private String form;
	private String to;
	private String sessionId;
	private long msgTime;
	private ECMessageBody body;

	public static ECMessage createECMessage(Type type) {
		ECMessage m = new ECMessage();
		m.type = type;
		return m;
	}

	public Type getType() {
		return type;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	/** 发送者（SDK 原名如此） */
	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public ECMessageBody getBody() {
		return body;
	}

	public void setBody(ECMessageBody body) {
		this.body = body;
	}
}

/*
 * Read-only record filled by gson, with getters only; it is Serializable with a fixed
 * serialVersionUID so the whole object passes through an Intent to the private chat screen.
 */
package com.brivotra.entity;

import java.io.Serializable;

/** 我的短消息中的一条：gson 由 mod=space do=pm 的 pmlist 填充；作为 Intent 的 "item" 传给私信对话 */
public class MyMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int msgtoid;
	private int pmid;
	private String subject;
	private String message;
	private String lastupdate;

	public int getMsgtoid() {
		return msgtoid;
	}

	public String getSubject() {
		return subject;
	}

	public String getMessage() {
		return message;
	}

	public String getLastupdate() {
		return lastupdate;
	}

	public int getPmid() {
		return pmid;
	}
}

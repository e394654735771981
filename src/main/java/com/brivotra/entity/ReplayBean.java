/*
 * One reply record, either parsed by gson or built locally through the setters after a reply is
 * posted; pid has no setter, so a locally built reply keeps a null pid.
 */
package com.brivotra.entity;

/** 微分享的一条回复：gson 由 threadlist 每项的 replylist 填充；本地回复后也新建一条加入列表 */
public class ReplayBean {
	private String pid;
	private String author;
	private String authorid;
	private String message;
	private String requtename;

	public String getPid() {
		return pid;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRequtename() {
		return requtename;
	}

	public void setRequtename(String requtename) {
		this.requtename = requtename;
	}
}

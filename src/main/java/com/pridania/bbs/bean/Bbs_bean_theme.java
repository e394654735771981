/*
 * Holder for one thread row in a forum listing. Most fields have a getter and a setter. tid,
 * displayorder, showcommendicon and fid have only setters, so they can be filled but not read back
 * through this class.
 */
package com.pridania.bbs.bean;

/** 版块主题列表的一项（forumdisplay 的 threadlist[]） */
public class Bbs_bean_theme {
	private int tid;
	private int displayorder;
	private int showcommendicon;
	private String subject;
	private String dateline;
	private String typehtml;
	/**
	 * replies and views are strings, so counts are shown as the text supplied, with no parsing.
	 */
	private String replies;
	private int fid;
	private String author;
	private String avatar;
	private String views;
	/**
	 * hasimageattachment and haslock are ints and default to 0 when never set, while string fields
	 * that are never set stay null.
	 */
	private int hasimageattachment;
	private int haslock;
	/**
	 * color is stored as raw text; nothing here checks that it is a valid color.
	 */
	private String color;

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}

	public void setShowcommendicon(int showcommendicon) {
		this.showcommendicon = showcommendicon;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getTypehtml() {
		return typehtml;
	}

	public void setTypehtml(String typehtml) {
		this.typehtml = typehtml;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public int getHasimageattachment() {
		return hasimageattachment;
	}

	public void setHasimageattachment(int hasimageattachment) {
		this.hasimageattachment = hasimageattachment;
	}

	public int getHaslock() {
		return haslock;
	}

	public void setHaslock(int haslock) {
		this.haslock = haslock;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}

/*
 * Holds one post row's server fields, set through setters and read by Bbs_theme_Adapter. Replies,
 * views and dateline stay Strings, so they are shown exactly as received.
 */
package com.brivotra.newbbs.bean;

/**
 * 版块帖子列表中的一个帖子（threadlist[]；列表第 0 项是空的表头）
 */
public class Bbs_theme_Bean {

	/**
	 * A tid of 0 makes Bbs_theme_Adapter draw the row as an empty placeholder.
	 */
	private int tid;
	/**
	 * Any value above 0 shows the pinned label in the list.
	 */
	private int displayorder;
	private int showcommendicon;
	private int fid;
	/**
	 * 0 hides the attachment icon; any other value shows it.
	 */
	private int hasimageattachment;
	/**
	 * Same rule as hasimageattachment, applied to the lock icon.
	 */
	private int haslock;
	private String subject;
	private String dateline;
	/**
	 * Inserted into HTML as-is, in grey ahead of the subject, when not empty.
	 */
	private String typehtml;
	private String replies;
	private String author;
	private String avatar;
	private String views;
	/**
	 * Optional font color for the subject; empty or null leaves the subject uncolored.
	 */
	private String color;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}

	public void setShowcommendicon(int showcommendicon) {
		this.showcommendicon = showcommendicon;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public void setHasimageattachment(int hasimageattachment) {
		this.hasimageattachment = hasimageattachment;
	}

	public void setHaslock(int haslock) {
		this.haslock = haslock;
	}

	public void setSubject(String subject) {
		this.subject = subject;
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

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getDisplayorder() {
		return displayorder;
	}

	public int getHasimageattachment() {
		return hasimageattachment;
	}

	public int getHaslock() {
		return haslock;
	}

	public String getSubject() {
		return subject;
	}

	public String getDateline() {
		return dateline;
	}

	public String getReplies() {
		return replies;
	}

	public String getAuthor() {
		return author;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getViews() {
		return views;
	}

	public String getColor() {
		return color;
	}
}

/*
 * Read-only post record filled by gson, with getters only. The lock flag, date and reply count
 * stay the server's strings; only the image-attachment flag is parsed into an int.
 */
package com.brivotra.entity;

/** 我的主题 / 我的回复中的一条：gson 由 mod=space 的 threadlist 填充 */
public class MyPostsBean {
	private String haslock;
	private int hasimageattachment;
	private String subject;
	private String forumname;
	private String dateline;
	private String replies;

	public String getHaslock() {
		return haslock;
	}

	public int getHasimageattachment() {
		return hasimageattachment;
	}

	public String getSubject() {
		return subject;
	}

	public String getForumname() {
		return forumname;
	}

	public String getDateline() {
		return dateline;
	}

	public String getReplies() {
		return replies;
	}
}

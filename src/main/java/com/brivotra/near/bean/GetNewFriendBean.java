/*
 * Carries one incoming friend request: the requester's id, profile strings, the request note and
 * an isFriend flag. Every field is read-only except isFriend, whose setter lets the flag change on
 * an existing object without rebuilding it.
 */
package com.brivotra.near.bean;

/**
 * 新的朋友：一条好友请求（gson 由 mod=space do=notice 的 list[] 填充；isFriend 为 "1" 表示已添加）
 */
public class GetNewFriendBean {

	private String fuid;
	private String username;
	private String avatar;
	private String note;
	private String affectivestatus;
	private String sightml;
	private String age;
	private String regdate;
	private String gender;
	private String isFriend;

	public String getFuid() {
		return fuid;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNote() {
		return note;
	}

	public String getAffectivestatus() {
		return affectivestatus;
	}

	public String getSightml() {
		return sightml;
	}

	public String getAge() {
		return age;
	}

	public String getRegdate() {
		return regdate;
	}

	public String getGender() {
		return gender;
	}

	public String getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}
}

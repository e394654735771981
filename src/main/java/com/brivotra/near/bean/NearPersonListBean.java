/*
 * Holds one user's profile as strings, including distance and time fields and a friendship flag.
 * It implements Serializable so the whole object can travel as an Intent extra, as
 * NearPerson_IndexList_Acty does under "ibean". Setters exist only for the profile fields, not for
 * distance, datetime or isfriends, so objects built by hand leave those null.
 */
package com.brivotra.near.bean;

import java.io.Serializable;

/**
 * 附近的人 / 用户资料（gson 由 lbs_gotye、spacecp 搜索的 list 填充；放进 Intent 的 ibean）
 */
public class NearPersonListBean implements Serializable {

	/**
	 * Fixed serialization version; when an extra is read back, Java serialization accepts the data
	 * only if the class declares this same value.
	 */
	private static final long serialVersionUID = 1L;

	private String uid;
	private String username;
	private String avatar;
	private String distance;
	private String datetime;
	private String gender;
	private String age;
	private String regdate;
	private String affectivestatus;
	private String sightml;
	/**
	 * NearPerson_IndexList_Acty reads this: "1" sends numType 0 to the profile screen, and any
	 * other value, including null, sends 1.
	 */
	private String isfriends;

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getDistance() {
		return distance;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getGender() {
		return gender;
	}

	public String getAge() {
		return age;
	}

	public String getRegdate() {
		return regdate;
	}

	public String getAffectivestatus() {
		return affectivestatus;
	}

	public String getSightml() {
		return sightml;
	}

	public String getIsfriends() {
		return isfriends;
	}

	// 由新的朋友（GetNewFriendBean）生成资料页的 ibean 时使用

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public void setAffectivestatus(String affectivestatus) {
		this.affectivestatus = affectivestatus;
	}

	public void setSightml(String sightml) {
		this.sightml = sightml;
	}
}

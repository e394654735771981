/*
 * Holds one friend's profile strings and an int sort key, firstCar, which decides the order when
 * friends are sorted.
 */
package com.brivotra.near.bean;

/**
 * 好友列表中的一个好友（gson 由 mod=space do=friend 的 list[] 填充；按 firstCar 排序）
 */
public class GetFriendBean implements Comparable<GetFriendBean> {

	private String uid;
	private String username;
	private String avatar;
	private String affectivestatus;
	private String sightml;
	private String age;
	private String regdate;
	private String gender;
	/**
	 * Sort key read only by compareTo; it stays 0 until setFirstCar is called.
	 */
	private int firstCar;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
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

	public void setFirstCar(int firstCar) {
		this.firstCar = firstCar;
	}

	/**
	 * Ascending by firstCar: keys 3 and 5 give 3 - 5 = -2, so the first sorts ahead; equal keys
	 * give 0 and keep their order under a stable sort such as Collections.sort.
	 */
	@Override
	public int compareTo(GetFriendBean another) {
		return firstCar - another.firstCar;
	}
}

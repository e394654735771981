/*
 * Serializable bean for the logged-in user, kept in memory by AppApplication and read by screens
 * such as SignActy. Every field is a String except the thread and post counts, and most fields
 * have a getter and a setter. threads and posts have only getters, so nothing in this class
 * assigns them and a freshly built item reports 0 for both.
 */
package com.obnomex.usecenter.item;

import java.io.Serializable;

/**
 * 登录用户（本地 account 表的一行）
 */
public class UserItem implements Serializable {

	/**
	 * AppApplication uses a non-empty uid as the only Baidu push tag for this user; a null or
	 * empty uid means no tags are set or deleted.
	 */
	private String uid;
	/**
	 * At startup AppApplication restores the account row whose status is '1' as the current user.
	 */
	private String status;
	private String username;
	private String password;
	private String avatar;
	/**
	 * SignActy treats a null or empty auth the same as no user and sends the user to the login
	 * screen, so clearing it logs the user out of that screen.
	 */
	private String auth;
	private String ttauth;
	private String houseauth;
	private String sightml;
	private String gender;
	private String affectivestatus;
	private String birth;
	private String isperfect;
	private String credits;
	private String grouptitle;
	private String mobile;
	private String email;
	private String dateline;
	/**
	 * Stored as int, unlike credits, which is kept as a String.
	 */
	private int threads;
	private int posts;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getTtauth() {
		return ttauth;
	}

	public void setTtauth(String ttauth) {
		this.ttauth = ttauth;
	}

	public String getHouseauth() {
		return houseauth;
	}

	public void setHouseauth(String houseauth) {
		this.houseauth = houseauth;
	}

	public String getSightml() {
		return sightml;
	}

	public void setSightml(String sightml) {
		this.sightml = sightml;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAffectivestatus() {
		return affectivestatus;
	}

	public void setAffectivestatus(String affectivestatus) {
		this.affectivestatus = affectivestatus;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getIsperfect() {
		return isperfect;
	}

	public void setIsperfect(String isperfect) {
		this.isperfect = isperfect;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public String getGrouptitle() {
		return grouptitle;
	}

	public void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public int getThreads() {
		return threads;
	}

	public int getPosts() {
		return posts;
	}

}

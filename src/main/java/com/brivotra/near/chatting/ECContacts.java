/*
 * Plain holder for one contact row: nine string fields, each with a getter and a setter that store
 * the value as given, with no parsing or checks.
 */
package com.brivotra.near.chatting;

/**
 * 本地联系人（contacts 表的一行）：好友或聊过天的陌生人
 */
public class ECContacts {
	private String contactid;
	private String nickname;
	/** 头像地址 */
	private String remark;
	private String affectivestatus;
	private String sightml;
	/**
	 * age and regdate are strings, so no range check or date parsing happens here.
	 */
	private String age;
	private String regdate;
	/**
	 * gender is free text as well; any field never set stays null.
	 */
	private String gender;
	/** "0" 好友，"1" 陌生人 */
	private String isfrend;

	public String getContactid() {
		return contactid;
	}

	public void setContactid(String contactid) {
		this.contactid = contactid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAffectivestatus() {
		return affectivestatus;
	}

	public void setAffectivestatus(String affectivestatus) {
		this.affectivestatus = affectivestatus;
	}

	public String getSightml() {
		return sightml;
	}

	public void setSightml(String sightml) {
		this.sightml = sightml;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIsfrend() {
		return isfrend;
	}

	public void setIsfrend(String isfrend) {
		// Any string is stored; values other than the two documented ones are kept as given, not
		// rejected.
		this.isfrend = isfrend;
	}
}

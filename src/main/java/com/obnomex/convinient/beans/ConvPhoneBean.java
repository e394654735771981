/*
 * Holder for one directory entry; the fields are public and also have setters that store the value
 * unchanged.
 */
package com.obnomex.convinient.beans;

/**
 * 常用电话的一个号码
 */
public class ConvPhoneBean {

	public String phoneID;
	public String phoneName;
	public String phoneNumber;

	public void setPhoneID(String phoneID) {
		this.phoneID = phoneID;
	}

	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}

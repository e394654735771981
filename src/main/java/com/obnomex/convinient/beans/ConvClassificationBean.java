/*
 * Holds one property listing row as received strings: title, detail link, time, address and price,
 * each with a getter and setter, plus a cover image reference.
 */
package com.obnomex.convinient.beans;

/**
 * 分类信息（房产）列表的一行
 */
public class ConvClassificationBean {

	private String title;
	private String detailURL;
	private String time;
	private String address;
	private String jiage;
	/**
	 * Public and set-only, unlike the private fields above, so readers access it directly.
	 */
	public String cover;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetailURL() {
		return detailURL;
	}

	public void setDetailURL(String detailURL) {
		this.detailURL = detailURL;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getJiage() {
		return jiage;
	}

	public void setJiage(String jiage) {
		this.jiage = jiage;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}

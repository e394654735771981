/*
 * One delivery address. It is Serializable so it can travel inside Intent extras, and BuyInfo
 * fills it from JSON with Gson.
 */
package com.obnomex.groupon.item;

import java.io.Serializable;

/**
 * 团购收货地址（地址列表、订单的收货人）
 */
public class AddressItem implements Serializable {

	/**
	 * Compared as a string in SubmitOrderActy, which also parses it to an int for requests.
	 */
	private String aid;
	private String name;
	private String phone;
	private String address;
	/**
	 * chooseImg and selected have setters only. Nothing shown here reads them.
	 */
	private boolean chooseImg;
	private boolean selected;

	public String getAid() {
		return aid;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public void setChooseImg(boolean chooseImg) {
		this.chooseImg = chooseImg;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

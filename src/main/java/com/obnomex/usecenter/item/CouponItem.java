/*
 * Read-only holder for one group-buy coupon: its name, number, password and expiry date, exposed
 * only through getters.
 */
package com.obnomex.usecenter.item;

/** 团购券（user/coupon 接口 res[]，gson 填充） */
public class CouponItem {
	private String name;
	private String number;
	private String password;
	private String overdate;

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getPassword() {
		return password;
	}

	public String getOverdate() {
		return overdate;
	}
}

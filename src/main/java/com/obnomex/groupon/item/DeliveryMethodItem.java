/*
 * One delivery method. toString gives the text ArrayAdapter shows for it.
 */
package com.obnomex.groupon.item;

/**
 * 快递方式（order/expresslist 的 res 一项）
 */
public class DeliveryMethodItem {

	private String id;
	private String name;
	/**
	 * Parsed with Float.parseFloat for the freight. Empty or null adds nothing.
	 */
	private String price;


	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	@Override
	public String toString() {
		return name + "\t￥" + price;
	}
}

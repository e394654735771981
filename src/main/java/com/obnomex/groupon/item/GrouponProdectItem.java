/*
 * One product-list row. It extends Item so ItemAdapter can hold it. toString gives the row text,
 * for example "tea\t￥9.9\t12人已购".
 */
package com.obnomex.groupon.item;

import com.mp.item.Item;

/**
 * 团购商品列表的一行（GetProductList 的 res 一项）
 */
public class GrouponProdectItem extends Item {

	private String name;
	private String nowprice;
	private String sells_count;

	/**
	 * A string that GrouponIndexActy parses to an int before opening the detail page.
	 */
	private String id;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNowprice() {
		return nowprice;
	}

	public String getSells_count() {
		return sells_count;
	}

	@Override
	public String toString() {
		return name + "\t￥" + nowprice + "\t" + sells_count + "人已购";
	}
}

package com.obnomex.groupon.item;

import com.mp.item.Item;

/**
 * 团购商品列表的一行（GetProductList 的 res 一项）
 */
public class GrouponProdectItem extends Item {

	private String id;

	public String getId() {
		return id;
	}
}

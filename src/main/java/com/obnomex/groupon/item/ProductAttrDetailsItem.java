/*
 * Holds one selectable value of a product attribute as four strings: id, name, price_moves and
 * binding. It has getters only, and no setter or constructor here assigns them.
 */
package com.obnomex.groupon.item;

import java.io.Serializable;

/**
 * 商品属性的一个可选值（attr_list[].attrs 一项；choose_pay 的 res.buyattrs 一项）
 */
public class ProductAttrDetailsItem implements Serializable {

	private String id;
	private String name;
	private String price_moves;
	private String binding;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice_moves() {
		return price_moves;
	}

	public String getBinding() {
		return binding;
	}
}

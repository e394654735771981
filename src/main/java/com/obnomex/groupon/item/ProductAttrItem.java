/*
 * Holds one attribute category of a product: its id, name, the required flag kept as a string, and
 * its list of selectable values. getAttrs returns that list itself, so changes made through it
 * change this item.
 */
package com.obnomex.groupon.item;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品的一个属性类别（商品详情 attr_list 一项）
 */
public class ProductAttrItem implements Serializable {

	private String id;
	private String name;
	private String required;
	private ArrayList<ProductAttrDetailsItem> attrs;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getRequired() {
		return required;
	}

	public ArrayList<ProductAttrDetailsItem> getAttrs() {
		return attrs;
	}
}

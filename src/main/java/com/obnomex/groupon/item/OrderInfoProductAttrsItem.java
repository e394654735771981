package com.obnomex.groupon.item;

/**
 * 订单里选中的一个商品属性（order_info 的 res.selected_attrs.attrs 一项：属性类别 cat 与所选值 attr）
 */
public class OrderInfoProductAttrsItem {

	private ProductAttrItem cat;
	private ProductAttrDetailsItem attr;

	public ProductAttrItem getCat() {
		return cat;
	}

	public ProductAttrDetailsItem getAttr() {
		return attr;
	}
}

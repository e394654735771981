/*
 * One filter tag: a flag paired with a display name.
 */
package com.obnomex.groupon.item;

/**
 * 团购分类筛选标签（GetCatalogList 的 res 一项）
 */
public class GrouponFilterItem {

	private String flag;
	private String name;


	public String getFlag() {
		return flag;
	}

	public String getName() {
		return name;
	}
}

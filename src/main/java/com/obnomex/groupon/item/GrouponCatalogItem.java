/*
 * One home-screen catalog. Its flag becomes the catalog_flag extra and its name is shown in the
 * grid.
 */
package com.obnomex.groupon.item;

/**
 * 团购首页的一个目录（GetTuanCenter 的 res.catalog 一项）
 */
public class GrouponCatalogItem {

	private String flag;
	private String name;

	public String getFlag() {
		return flag;
	}

	public String getName() {
		return name;
	}
}

package com.obnomex.groupon.item;

/**
 * 团购首页的一块广告位（GetTuanCenter 的 mocuzindextop / mocuzindexcenter 各项）
 */
public class GrouponIndexAdvertItem {

	private String title;
	private String img;


	public String getTitle() {
		return title;
	}
}

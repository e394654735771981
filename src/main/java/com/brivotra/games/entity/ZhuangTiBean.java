package com.brivotra.games.entity;

/**
 * 专题（gson 由 GetAppTopicList 的 result[] 填充）
 */
public class ZhuangTiBean {

	private String name;

	public String getName() {
		return name;
	}
}

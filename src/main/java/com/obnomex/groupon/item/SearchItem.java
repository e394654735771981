/*
 * Holds one hot search keyword. toString returns the name alone, so anything that shows the object
 * by its string shows just the keyword.
 */
package com.obnomex.groupon.item;

import com.mp.item.Item;

/**
 * 搜索热门关键词的一行
 */
public class SearchItem extends Item {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}

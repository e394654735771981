/*
 * Read-only holder for one news entry: id and url come from getters, and the title only from
 * toString.
 */
package com.obnomex.usecenter.item;

import com.mp.item.Item;

/** 我评论/收藏的新闻（list[]，gson 填充） */
public class MyNewsItem extends Item {
	private int nid;
	private String url;
	private String title;

	public int getNid() {
		return nid;
	}

	public String getUrl() {
		return url;
	}

	/** 列表里的一行：新闻标题 */
	@Override
	public String toString() {
		return title;
	}
}

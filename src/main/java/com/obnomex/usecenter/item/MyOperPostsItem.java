/*
 * Read-only holder for one thread entry; getSubject and toString both return the subject, so list
 * text and lookup value match.
 */
package com.obnomex.usecenter.item;

import com.mp.item.Item;

/** 我发表/回复的帖子（space do=thread 的 threadlist[]，gson 填充） */
public class MyOperPostsItem extends Item {
	private int tid;
	private String subject;

	public int getTid() {
		return tid;
	}

	public String getSubject() {
		return subject;
	}

	/** 列表里的一行：帖子标题 */
	@Override
	public String toString() {
		return subject;
	}
}

/*
 * One product review. toString is the row text, for example "amy\t4分\ngood" for username amy,
 * score 4 and content good.
 */
package com.obnomex.groupon.item;

import com.mp.item.Item;

import java.io.Serializable;

/**
 * 团购商品的一条评价（GetCommentList 的 res 一项、商品详情的 recent_list 一项；随商品详情放进 Intent，故可序列化）
 */
public class GrouponCommentItem extends Item implements Serializable {

	private String username;
	/**
	 * Used only in toString.
	 */
	private String score;
	private String content;


	public String getUsername() {
		return username;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return username + "\t" + score + "分\n" + content;
	}
}

/*
 * Read-only comment record for gson; the adapter shows username, avatar, message and dateline, and
 * uid has no getter.
 */
package com.brivotra.games.entity;

/**
 * 游戏的一条评论（gson 由 GetAppCommentList 的 result[] 填充）
 */
public class Game_PinLun_Bean {
	private String uid;
	private String username;
	private String avatar;
	private String message;
	private String dateline;

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getMessage() {
		return message;
	}

	public String getDateline() {
		return dateline;
	}
}

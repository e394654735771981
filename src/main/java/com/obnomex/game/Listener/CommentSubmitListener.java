package com.obnomex.game.Listener;

/** 评论栏：提交评论、收藏 */
public interface CommentSubmitListener {

	/** 点了发送，comment 为输入的评论 */
	void commentSubmit(String comment);

	/** 在分享列表里点了收藏 */
	void collect();
}

/*
 * Callback the comment bar fires after a successful comment, so the host can collapse the input.
 */
package com.obnomex.game.Listener;

/** 评论栏：评论输入收起 */
public interface CommentCloseListener {

	void close();
}

/*
 * Holds one comment on a humour article as strings: author name, avatar, channel, timestamp and
 * message. It has setters only, so readers use the public fields.
 */
package com.obnomex.convinient.beans;

/**
 * 快乐公社文章的一条评论
 */
public class ConvHappyCommentBean {

	public String avatar;
	public String channelName;
	public String commentID;
	public String dateline;
	public String message;
	public String username;

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setCommentID(String commentID) {
		this.commentID = commentID;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}

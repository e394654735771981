/*
 * Holds one humour article summary as plain strings set one at a time. The fields are public and
 * there are no getters, so readers use the fields directly.
 */
package com.obnomex.convinient.beans;

/**
 * 快乐公社（开心一刻）文章
 */
public class ConvHappyBean {

	public String articleID;
	public String dateLine;
	public String imageUrl;
	public String summary;
	public String title;
	public String articleURL;
	/**
	 * The participant count is kept as received text and is not parsed to a number.
	 */
	public String paticipantNum;

	public void setArticleID(String articleID) {
		this.articleID = articleID;
	}

	public void setDateLine(String dateLine) {
		this.dateLine = dateLine;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setArticleURL(String articleURL) {
		this.articleURL = articleURL;
	}

	public void setPaticipantNum(String paticipantNum) {
		this.paticipantNum = paticipantNum;
	}
}

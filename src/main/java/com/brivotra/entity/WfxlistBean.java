/*
 * One shared thread filled by gson; most fields are read-only strings kept as the server sends
 * them. Three values change locally: id records the list row view assigned to this thread, while
 * praiselist and praid have setters so the thread's like data can be replaced in place.
 */
package com.brivotra.entity;

import java.util.List;

/** 微分享的一条主题：gson 由 forum_thread 的 threadlist 填充；id 为本地记下的列表行视图 id */
public class WfxlistBean {
	private int id;
	private String tid;
	private String author;
	private String avatar;
	private String message;
	private String dateline;
	private String showtime;
	private String typehtml;
	/**
	 * Null when the server omits the list, so readers have to check before iterating.
	 */
	private List<String> praiselist;
	private String praid;
	private String detailurl;
	private String sharetext;
	private String weiurl;
	private String views;
	private String pratimes;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTid() {
		return tid;
	}

	public String getAuthor() {
		return author;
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

	public String getShowtime() {
		return showtime;
	}

	public String getTypehtml() {
		return typehtml;
	}

	public List<String> getPraiselist() {
		return praiselist;
	}

	public void setPraiselist(List<String> praiselist) {
		this.praiselist = praiselist;
	}

	public String getPraid() {
		return praid;
	}

	public void setPraid(String praid) {
		this.praid = praid;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public String getSharetext() {
		return sharetext;
	}

	public String getWeiurl() {
		return weiurl;
	}

	public String getViews() {
		return views;
	}

	public String getPratimes() {
		return pratimes;
	}
}

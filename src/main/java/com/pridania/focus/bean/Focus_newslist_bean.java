/*
 * Holds one news row as NewsListAdapter shows it. nid picks the article that opens on tap, title,
 * summary and dateline are shown as given, and only the first picList entry is displayed. Fields
 * start as nid 0 and null.
 */
package com.pridania.focus.bean;

import java.util.ArrayList;

/** 首页新闻条目 */
public class Focus_newslist_bean {
	private int nid;
	private String title;
	private String summary;
	private String dateline;
	private ArrayList<String> picList;

	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	/**
	 * Returns the stored list itself, which may be null.
	 */
	public ArrayList<String> getPicList() {
		return picList;
	}

	public void setPicList(ArrayList<String> picList) {
		this.picList = picList;
	}
}

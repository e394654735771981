/*
 * Plain holder for one waterfall cell: nine fields, each with a getter and a setter that store and
 * return the value unchanged, with no checks.
 */
package com.brivotra.myviews.xmfpubu.entity;

/** 瀑布流的一格：由 Wfx_Pub_Abst 从微分享主题及其首图拼成 */
public class DuitangInfo {
	private String albid;
	private String isrc;
	private String msg;
	/**
	 * width and height are ints and default to 0 when never set, while the String fields default
	 * to null.
	 */
	private int width;
	private int height;
	/**
	 * views and pratimes are strings, so any number formatting is up to whoever fills them.
	 */
	private String views;
	private String pratimes;
	private String detailurl;
	private String praid;

	public String getAlbid() {
		return albid;
	}

	public void setAlbid(String albid) {
		this.albid = albid;
	}

	public String getIsrc() {
		return isrc;
	}

	public void setIsrc(String isrc) {
		this.isrc = isrc;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getPratimes() {
		return pratimes;
	}

	public void setPratimes(String pratimes) {
		this.pratimes = pratimes;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

	public String getPraid() {
		return praid;
	}

	public void setPraid(String praid) {
		this.praid = praid;
	}
}

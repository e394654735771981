/*
 * Holder for one app's details: string fields plus a comment list and a screenshot list, all
 * filled through setters. pid is the only field with a getter, so it is the only value other code
 * can read back through this class.
 */
package com.obnomex.game.item;

import java.util.ArrayList;

/**
 * 应用详情（GetAppInfoInfo 由 GetAppInfo 的 result 逐项填充；GCSendCommentInfo 取其 pid）
 */
public class AppDetailsItem {

	private String pid;
	private String name;
	private String icon;
	private String size;
	private String url;
	private String share_url;
	private String price;
	private String price_format;
	private String support;
	private String description;
	/**
	 * The lists are kept as the references passed in, so later changes by the caller show here,
	 * and a null stays null.
	 */
	private ArrayList<GameCommentItem> commentlist;
	private ArrayList<String> screenshots;
	private String iapflag;
	private String adflag;
	/**
	 * These flags are strings, not booleans, so they hold whatever text the source supplies.
	 */
	private String isGameCenterEnabled;
	private String isChineseSupport;
	/**
	 * commentnum is a separate string; nothing here keeps it in step with the size of commentlist.
	 */
	private String commentnum;
	private String packageName;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrice_format(String price_format) {
		this.price_format = price_format;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCommentlist(ArrayList<GameCommentItem> commentlist) {
		this.commentlist = commentlist;
	}

	public void setScreenshots(ArrayList<String> screenshots) {
		this.screenshots = screenshots;
	}

	public void setIapflag(String iapflag) {
		this.iapflag = iapflag;
	}

	public void setAdflag(String adflag) {
		this.adflag = adflag;
	}

	public void setIsGameCenterEnabled(String isGameCenterEnabled) {
		this.isGameCenterEnabled = isGameCenterEnabled;
	}

	public void setIsChineseSupport(String isChineseSupport) {
		this.isChineseSupport = isChineseSupport;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}

/*
 * Mutable holder for one game's detail page, written through its setters. The flag fields
 * is_network, adflag and isChineseSupport are strings whose notes give "1" as yes, so they are
 * checked by string comparison, not as booleans. Screenshots are Game_Detial_Img_Bean items, each
 * of which decides its own rotation. Several fields, such as share_url, price, price_format,
 * support and commentnum, have setters but no getters in this class.
 */
package com.brivotra.games.entity;

import java.util.ArrayList;

/**
 * 游戏详情（Game_Detial_Abst 由 GetAppInfo 的 result 逐项填充）
 */
public class GameDetialBean {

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
	 * Stored as passed; a null list stays null.
	 */
	private ArrayList<Game_Detial_Img_Bean> screenshots;
	private String is_network;// 1 需要联网
	private String adflag;// 1 有广告
	private String isChineseSupport;// 1 支持中文
	/**
	 * Comment count kept as the server's string.
	 */
	private String commentnum;
	private String packageName;// 来自 "package_name"
	private String download_count;
	private String version;

	/**
	 * All getters return the stored value unchanged, so any field that was never set reads as
	 * null.
	 */
	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUrl() {
		return url;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setScreenshots(ArrayList<Game_Detial_Img_Bean> screenshots) {
		this.screenshots = screenshots;
	}

	public String getIs_network() {
		return is_network;
	}

	public void setIs_network(String is_network) {
		this.is_network = is_network;
	}

	public String getAdflag() {
		return adflag;
	}

	public void setAdflag(String adflag) {
		this.adflag = adflag;
	}

	public String getIsChineseSupport() {
		return isChineseSupport;
	}

	public void setIsChineseSupport(String isChineseSupport) {
		this.isChineseSupport = isChineseSupport;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDownload_count() {
		return download_count;
	}

	public void setDownload_count(String download_count) {
		this.download_count = download_count;
	}

	/** 服务器没有 version 字段，Game_Detial_Abst 也不设置，始终为 null */
	public String getVersion() {
		return version;
	}
}

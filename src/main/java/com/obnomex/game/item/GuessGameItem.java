/*
 * Carries one app entry with two kinds of data. Server fields cover id, name, icon, link, package
 * name, version, size and price; local fields describe the copy installed on the device. It
 * extends Item, and getLayout returns the layout id set through setLayout, which is how a generic
 * item adapter gets this row's layout.
 */
package com.obnomex.game.item;

import com.mp.item.Item;

/**
 * 应用中心的一个应用（gson 由 GetAppList、GetAppTopicInfo、GetGuessAppList 的列表填充；
 * GetAppListForHash 的更新项和本机已装应用也用它；搜索页放进 ItemAdapter）
 */
public class GuessGameItem extends Item {

	private String pid;
	private String name;
	private String icon;
	private String url;
	private String package_name;
	private String version;
	private String size;
	/**
	 * Price and its formatted form are set-only; nothing in this class reads them back.
	 */
	private String price;
	private String price_format;

	/** 以下不来自列表接口 */
	private int layout;// 列表行布局
	private String updataContent;// 更新说明
	private String localPackageName;// 本机包名
	private String localVersionName;// 本机版本名
	/**
	 * The version code is kept as a string, like every other field here.
	 */
	private String localVersionCode;// 本机版本号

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrice_format(String price_format) {
		this.price_format = price_format;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	/**
	 * Returns 0 unless setLayout was called first.
	 */
	@Override
	public int getLayout() {
		return layout;
	}

	public void setUpdataContent(String updataContent) {
		this.updataContent = updataContent;
	}

	public String getLocalPackageName() {
		return localPackageName;
	}

	public void setLocalPackageName(String localPackageName) {
		this.localPackageName = localPackageName;
	}

	public String getLocalVersionName() {
		return localVersionName;
	}

	public void setLocalVersionName(String localVersionName) {
		this.localVersionName = localVersionName;
	}

	public void setLocalVersionCode(String localVersionCode) {
		this.localVersionCode = localVersionCode;
	}
}

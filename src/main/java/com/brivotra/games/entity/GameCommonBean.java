/*
 * Holds one game entry in the list screens, filled by gson, plus local download fields that the
 * list code sets. Server fields have getters only, apart from url, so they are filled by gson's
 * reflection and not changed by app code.
 */
package com.brivotra.games.entity;

/**
 * 游戏列表的一项（gson 由 GetIndexList、GetAppList 的 result[] 和 GetAppTopicInfo 的 result.list[] 填充），
 * 另带本地下载状态
 */
public class GameCommonBean {

	private String pid;
	private String name;
	private String icon;
	private String url;
	/**
	 * Keeps the JSON key's spelling, so gson's default field naming maps it without annotations.
	 */
	private String package_name;
	private String version;
	private String size;
	/**
	 * Kept as the string the server sends; nothing here parses it as a number.
	 */
	private String download_count;
	private String record;// 简介
	private String categoryname;

	/** 以下为本地下载状态，不来自服务器 */
	private String allsize;
	private String nowsieze;
	private int downType;// 0 下载 1 安装 2 打开 3 继续 4 暂停 5 更新
	private int downloadSpeed;
	private boolean downFlag;

	public String getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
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

	public String getVersion() {
		return version;
	}

	public String getSize() {
		return size;
	}

	public String getDownload_count() {
		return download_count;
	}

	public String getRecord() {
		return record;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public String getAllsize() {
		return allsize;
	}

	public void setAllsize(String allsize) {
		this.allsize = allsize;
	}

	public String getNowsieze() {
		return nowsieze;
	}

	public void setNowsieze(String nowsieze) {
		this.nowsieze = nowsieze;
	}

	public int getDownType() {
		return downType;
	}

	public void setDownType(int downType) {
		this.downType = downType;
	}

	public int getDownloadSpeed() {
		return downloadSpeed;
	}

	public void setDownloadSpeed(int downloadSpeed) {
		this.downloadSpeed = downloadSpeed;
	}

	/**
	 * Local only, like the other fields below the note, so it starts false on every freshly parsed
	 * entry.
	 */
	public boolean isDownFlag() {
		return downFlag;
	}

	public void setDownFlag(boolean downFlag) {
		this.downFlag = downFlag;
	}
}

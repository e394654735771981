/*
 * Serializable record of one download task with progress, speed and file details; getSdname falls
 * back to a derived path.
 */
package com.brivotra.games.entity;

import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;

import java.io.Serializable;

/**
 * 下载任务（DBService 的 down 表一行；下载广播里以 "type_bean" 传递）
 */
public class DownBean implements Serializable {

	/**
	 * An explicit value keeps serialized instances compatible when the class is recompiled,
	 * instead of relying on a computed id.
	 */
	private static final long serialVersionUID = 1L;

	private String _id;
	/**
	 * Passed to GameUtils.stopTask when the download manager pauses a task.
	 */
	private String taid;// 游戏 pid
	private String downname;
	private String downurl;
	private String sdname;// 本地文件路径
	/**
	 * allsize and nowsieze are strings; the download manager formats each with
	 * ContentData.changeSize and shows them as "now MB/all MB".
	 */
	private String allsize;
	private String nowsieze;
	private int shownum;// 下载进度 0..100
	private String packagename;
	/**
	 * Formatted by ContentData.getDownSpeed for the progress row.
	 */
	private int downloadSpeed;
	private String version;
	private String icon;
	/**
	 * Shown unchanged as the size text of finished rows.
	 */
	private String size;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getTaid() {
		return taid;
	}

	public void setTaid(String taid) {
		this.taid = taid;
	}

	public String getDownname() {
		return downname;
	}

	public void setDownname(String downname) {
		this.downname = downname;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}

	/** 未设置时为安装、删除所用的同一路径 ContentData.getApkFileName(taid, downname) */
	public String getSdname() {
		// An empty stored path falls back to the derived name, so a bean loaded without sdname
		// still resolves to the file used for install and delete.
		if (StringUtils.isEmpty(sdname)) {
			return ContentData.getApkFileName(taid, downname);
		}
		return sdname;
	}

	public void setSdname(String sdname) {
		this.sdname = sdname;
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

	public int getShownum() {
		return shownum;
	}

	public void setShownum(int shownum) {
		this.shownum = shownum;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public int getDownloadSpeed() {
		return downloadSpeed;
	}

	public void setDownloadSpeed(int downloadSpeed) {
		this.downloadSpeed = downloadSpeed;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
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
}

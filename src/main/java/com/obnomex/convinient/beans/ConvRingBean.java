/*
 * Describes one ringtone and, through media_STATUS, its playback state, so that state travels with
 * the ring's list data.
 */
package com.obnomex.convinient.beans;

/**
 * 一首铃声（推荐列表、搜索结果、已下载铃声）
 */
public class ConvRingBean {

	/** 铃声在共用播放器里的状态 */
	public enum MP_MEDIA_STATUS {
		/**
		 * Four player states; MEDIA_NORMAL is the one a freshly built bean starts in.
		 */
		MEDIA_NORMAL, MEDIA_PLAY, MEDIA_PAUSE, MEDIA_STOP
	}

	public String ringID;
	public String duration;
	public String title;
	/**
	 * Unlike the other values, the date is an int, so setDataLine takes a number rather than text.
	 */
	public int dataLine;
	public String size;
	public String downloadTimes;
	public String url;
	public String file_type;
	public boolean isSelected;
	/**
	 * Defaults to MEDIA_NORMAL, so a ring fresh from parsing never shows as playing or paused.
	 */
	public MP_MEDIA_STATUS media_STATUS = MP_MEDIA_STATUS.MEDIA_NORMAL;

	public void setRingID(String ringID) {
		this.ringID = ringID;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDataLine(int dataLine) {
		this.dataLine = dataLine;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setDownloadTimes(String downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFile_type() {
		return file_type;
	}

	public void setFile_type(String file_type) {
		this.file_type = file_type;
	}
}

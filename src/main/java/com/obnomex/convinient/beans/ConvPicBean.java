/*
 * Holder for one wallpaper: four public string fields, each with a setter that stores the value as
 * given, so either can fill them.
 */
package com.obnomex.convinient.beans;

/**
 * 精品壁纸的一张图
 */
public class ConvPicBean {

	public String picID;
	public String viewNum;
	public String thumbUrl;
	public String image;

	public void setPicID(String picID) {
		this.picID = picID;
	}

	public void setViewNum(String viewNum) {
		this.viewNum = viewNum;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setImage(String image) {
		this.image = image;
	}
}

/*
 * Serializable so a list of these can ride in an Intent extra to the image pager, carrying only
 * the image URL.
 */
package com.brivotra.entity;

import java.io.Serializable;

/**
 * 大图浏览的一张图片（ImageViewPagerActivity 的 "ibs"）
 */
public class ImagePageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 图片地址 */
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}

package com.brivotra.entity;

import java.io.Serializable;

/** 微分享的一张图片：gson 由 threadlist 每项的 sortlist 填充；作为 Intent 的 "ibs" 传给看图页 */
public class WfxImgsBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String thumb;
	private String height;
	private String weight;

	public String getThumb() {
		return thumb;
	}

	public String getHeight() {
		return height;
	}

	public String getWeight() {
		return weight;
	}
}

/*
 * Read-only listing filled by gson. All fields stay strings, tid included; the list adapter parses
 * tid to an int and uses 0 when parsing fails.
 */
package com.brivotra.fangchan.entity;

/**
 * 房产列表中的一条房源（gson 由列表接口 list[] 填充；url 为房源详情页，tid 为房源所在的帖子）
 */
public class FcListBean {

	private String id;
	private String tid;
	private String title;
	private String thumb;
	private String address;
	private String price;
	private String url;

	public String getId() {
		return id;
	}

	public String getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getAddress() {
		return address;
	}

	public String getPrice() {
		return price;
	}

	public String getUrl() {
		return url;
	}
}

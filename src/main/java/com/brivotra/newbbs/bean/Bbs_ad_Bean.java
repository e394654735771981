/*
 * Holds one advert entry: image, id, source, type name, title and a typedata JSON object. Values
 * are set one by one through setters. typedata is kept as the raw JSONObject, so reading its
 * fields is left to whoever handles the ad type.
 */
package com.brivotra.newbbs.bean;

import org.json.JSONObject;

/**
 * 版块列表的广告（advert.result[]）
 */
public class Bbs_ad_Bean {

	private String image;
	private int ad_id;
	private String source;
	private String typename;
	private JSONObject typedata;
	private String title;

	public void setImage(String image) {
		this.image = image;
	}

	public void setAd_id(int ad_id) {
		this.ad_id = ad_id;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public void setTypedata(JSONObject typedata) {
		this.typedata = typedata;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public int getAd_id() {
		return ad_id;
	}

	public String getTypename() {
		return typename;
	}

	public JSONObject getTypedata() {
		return typedata;
	}

	public String getTitle() {
		return title;
	}
}

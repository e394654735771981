/*
 * A plain holder for one advert's fields. The type-specific payload typedata is kept as a raw
 * JSONObject, which consumers read according to typename. Strings start as null, ad_id as 0 and
 * welcome as false.
 */
package com.pridania.bbs.bean;

import org.json.JSONObject;

/** 广告（getAdvertList 的 result[] / advert_index[]，及页面 JS 传来的广告） */
public class AvertBean {
	private String image;
	private int ad_id;
	private String ad_name;
	private String source;
	private String typename;
	/**
	 * The same JSONObject instance that was passed in is returned, so changes made through the
	 * getter show up here.
	 */
	private JSONObject typedata;
	private String title;
	private boolean welcome;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getAd_id() {
		return ad_id;
	}

	public void setAd_id(int ad_id) {
		this.ad_id = ad_id;
	}

	public String getAd_name() {
		return ad_name;
	}

	public void setAd_name(String ad_name) {
		this.ad_name = ad_name;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public JSONObject getTypedata() {
		return typedata;
	}

	public void setTypedata(JSONObject typedata) {
		this.typedata = typedata;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isWelcome() {
		return welcome;
	}
}

/*
 * A plain holder for one module entry whose fields are all strings that start as null.
 * requiredlogin is kept as the raw text, so callers must compare strings rather than test a
 * boolean.
 */
package com.pridania.bbs.bean;

/** 论坛首页热门生活的模块（hotlifemods[]） */
public class Mods {
	private String code;
	private String name;
	private String icon;
	private String data;
	private String requiredlogin;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getRequiredlogin() {
		return requiredlogin;
	}

	public void setRequiredlogin(String requiredlogin) {
		this.requiredlogin = requiredlogin;
	}
}

/*
 * Board record for a subforum list with fid, name, description and icon. All four are set through
 * setters, but only fid and name have getters, so description and icon cannot be read back through
 * this class.
 */
package com.brivotra.newbbs.bean;

/**
 * 子版块（sublist[]；列表第 0 项是空的表头）
 */
public class Bbs_subforum_Bean {

	private int fid;
	private String name;
	private String description;
	private String icon;

	public void setFid(int fid) {
		this.fid = fid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getFid() {
		return fid;
	}

	public String getName() {
		return name;
	}
}

/*
 * Read-only board record with fid, name, description and icon; with no setters or constructor, its
 * private fields can only be filled by reflection.
 */
package com.brivotra.newbbs.bean;

/**
 * 论坛首页分区下的一个版块（gson 由 catlist[].forumlist[]、myfocus[]、recommend[] 填充）
 */
public class Bbs_index_children_Bean {

	private int fid;
	private String name;
	private String description;
	private String icon;

	public int getFid() {
		return fid;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getIcon() {
		return icon;
	}
}

/*
 * One thread type: an int id and a name, each with a getter and a setter that store the value
 * unchanged.
 */
package com.pridania.bbs.bean;

/** 主题分类：threadtypes.types 中的一项 */
public class Post_classification {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

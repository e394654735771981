/*
 * Plain id and name pair for one post category, filled through setters and read back through
 * getters.
 */
package com.brivotra.newbbs.bean;

/**
 * 帖子分类（threadtypes.types[] 的 id / name）
 */
public class Bbs_classification_Bean {

	private int id;
	private String name;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

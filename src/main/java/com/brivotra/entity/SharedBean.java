/*
 * Plain holder for one share-panel entry, filled entirely through setters: a numeric id, a display
 * name and rid, the int used for the icon.
 */
package com.brivotra.entity;

/**
 * 分享面板的一项：编号、名称、图标
 */
public class SharedBean {
	private int id;
	private String name;
	private int rid;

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

	public int getRid() {
		return rid;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}
}

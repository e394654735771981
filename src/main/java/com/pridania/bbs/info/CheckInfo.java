/*
 * A plain holder for an option's id and display name, plus the ischeck flag, which is false until
 * set.
 */
package com.pridania.bbs.info;

/**
 * 可勾选的一项：多选框的选项，或级联选择中的一级（ischeck 表示有下一级）
 */
public class CheckInfo {
	private String id;
	private String name;
	private boolean ischeck;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}

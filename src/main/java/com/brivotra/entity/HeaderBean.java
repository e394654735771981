/*
 * Gson fills name, type id and forum id; selectFlag starts false for every parsed category and
 * changes only through setSelectFlag, so callers track the highlighted category here.
 */
package com.brivotra.entity;

/** 微分享的一个分类：gson 由 forum_thread 的 threadclass 填充；selectFlag 为本地的选中状态 */
public class HeaderBean {
	private String name;
	private String typeid;
	private String fid;
	private boolean selectFlag;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getFid() {
		return fid;
	}

	public boolean isSelectFlag() {
		return selectFlag;
	}

	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}
}

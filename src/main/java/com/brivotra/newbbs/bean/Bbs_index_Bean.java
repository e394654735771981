/*
 * Plain fid and name for one forum section; Bbs_index_Adapter compares fid with HOT_FID to find
 * the hot group.
 */
package com.brivotra.newbbs.bean;

/**
 * 论坛首页的一个分区（catlist[] 的 fid / name）
 */
public class Bbs_index_Bean {

	private int fid;
	private String name;

	public void setFid(int fid) {
		this.fid = fid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFid() {
		return fid;
	}

	public String getName() {
		return name;
	}
}

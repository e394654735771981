package com.brivotra.entity;

/** 我的收藏中的一条：gson 由 mod=space do=favorite 的 favlist 填充（代码未读取其字段） */
public class MyCollectPostsBean {
	private int favid;
	private String title;

	public int getFavid() {
		return favid;
	}

	public String getTitle() {
		return title;
	}
}

package com.brivotra.entity;

/** 发帖分类：gson 由 threadtypes 的 types / typelists.type1 / type2 填充 */
public class SendType {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

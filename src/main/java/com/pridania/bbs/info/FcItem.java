/*
 * A plain holder pairing a string id with a string name; both are null until set.
 */
package com.pridania.bbs.info;

/** 发帖分类信息的一项：id 为选项标识（"tupian" 表示图片路径），name 为取值 */
public class FcItem {
	private String id;
	private String name;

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
}

/*
 * Holds one smiley: its image file name, the text code inserted into posts, and an int resource
 * id, where 0 means no drawable, as SimleAdapter checks.
 */
package com.pridania.bbs.bean;

/** 表情（assets/smiley.xml 的一项：图片名、文字码、drawable id） */
public class SmileyBean {
	private String name;
	private String str;
	private int id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}

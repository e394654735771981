/*
 * A plain holder pairing a key with a list of strings. The list starts as null, and the setter
 * stores the caller's list without copying it.
 */
package com.pridania.bbs.info;

import java.util.ArrayList;

/** 发帖分类信息的多选项：key 为选项标识，value 为选中的值 */
public class MyListItem {
	private String key;
	private ArrayList<String> value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public ArrayList<String> getValue() {
		return value;
	}

	public void setValue(ArrayList<String> value) {
		this.value = value;
	}
}

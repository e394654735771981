/*
 * Filter group parsed by gson; item starts as an empty list, so a group whose JSON lacks item
 * yields an empty list.
 */
package com.brivotra.fangchan.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 房产筛选弹框的一组条件（id 分组参数名，name 分组标题，item 可选项）
 */
public class FcDialogBean {

	private String id;
	private String name;
	private List<FcItem> item = new ArrayList<FcItem>();

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<FcItem> getItem() {
		return item;
	}
}

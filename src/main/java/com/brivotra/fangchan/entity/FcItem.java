/*
 * Mutable filter option; FangChan_List_Abst sends each selected one as a request parameter whose
 * key is name and whose value is id.
 */
package com.brivotra.fangchan.entity;

/**
 * 房产筛选的一个选项（id 选项值，name 选项名；提交筛选时 name 存放所属分组的 id）
 */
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

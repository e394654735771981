/*
 * Holds one home-page group: its type, name, id and topic type. The child item list is public and
 * created up front, so callers add entries straight into it.
 */
package com.obnomex.game.item;

import java.util.ArrayList;

/**
 * 应用中心首页的一组（GetAppCenter 的 result[]）：type 1 为专题组（topic_list），0 为应用组（product_list）
 */
public class GCTopicBean {

	private int type;
	private String tName;
	private String tId;
	private String topicType;
	public ArrayList<ItemBean> list = new ArrayList<ItemBean>();

	public void setType(int type) {
		this.type = type;
	}

	public void settName(String tName) {
		this.tName = tName;
	}

	public void settId(String tId) {
		this.tId = tId;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}
}

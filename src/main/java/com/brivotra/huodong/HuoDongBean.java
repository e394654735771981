/*
 * Read-only activity entry filled by gson. Every field is a string, including the dates, the ids
 * and the isover flag, so nothing is parsed here.
 */
package com.brivotra.huodong;

/**
 * 活动列表中的一个活动（gson 由 get_activity_list 的 list[] 填充；isover 为 "1" 表示已结束）
 */
public class HuoDongBean {

	private String type;
	private String tid;
	private String eventlink;
	private String eventid;
	private String name;
	private String isover;
	private String icon;
	private String start;
	private String end;

	public String getType() {
		return type;
	}

	public String getTid() {
		return tid;
	}

	public String getEventlink() {
		return eventlink;
	}

	public String getEventid() {
		return eventid;
	}

	public String getName() {
		return name;
	}

	public String getIsover() {
		return isover;
	}

	public String getIcon() {
		return icon;
	}

	/**
	 * start and end are returned unformatted, exactly as the server sent them.
	 */
	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}
}

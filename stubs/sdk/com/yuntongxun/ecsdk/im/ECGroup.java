// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.im.ECGroup): a group as the IM stand-in keeps it.
package com.yuntongxun.ecsdk.im;

/** 群组 */
public class ECGroup {
	private String groupId;
	private String name;

	public ECGroup(String groupId, String name) {
		this.groupId = groupId;
		this.name = name;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}
}

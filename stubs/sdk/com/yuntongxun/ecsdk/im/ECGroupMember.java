// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.im.ECGroupMember): a member (IM account) of a group.
package com.yuntongxun.ecsdk.im;

/** 群组成员 */
public class ECGroupMember {
	private String groupId;
	private String voipAccount;

	public ECGroupMember(String groupId, String voipAccount) {
		this.groupId = groupId;
		this.voipAccount = voipAccount;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getVoipAccount() {
		return voipAccount;
	}
}

// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.ECGroupManager): the group query listeners.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

/** 群组管理 */
public interface ECGroupManager extends ECManager {

	/** 查询自己加入的群组 */
	public interface OnQueryOwnGroupsListener extends ECManager.OnBaseListener {
		void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups);
	}

	/** 查询群组成员 */
	public interface OnQueryGroupMembersListener extends ECManager.OnBaseListener {
		void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members);
	}
}

/*
 * Keeps group members loaded page by page from GroupStore and uses the last member's VoIP account
 * as the cursor for the next page. hasNewItems compares the list size against the size seen at its
 * previous call and then stores the new size. clearAll and release leave the list null until the
 * next load.
 */
package com.yuntongxun.ecsdk.core.groupcache;

import com.yuntongxun.ecsdk.logging.LogUtil;
import com.yuntongxun.ecsdk.core.GroupStore;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

public final class GroupMemberListCache implements GroupCache<ECGroupMember> {
	
	/**
	 * Stays -1 until the first hasNewItems, which then returns true even for an empty list.
	 */
	private int lastSize;
	private List<ECGroupMember> members;

	public GroupMemberListCache() {
		this.lastSize = -1;
		this.members = new ArrayList();
	}

	@Override
	public final boolean hasNewItems() {
		boolean result = false;
		
		int sizeCurr = 0;
		
		if (this.members != null && !this.members.isEmpty()) {
			sizeCurr = members.size();
		}
		// For example, with lastSize 0 and 50 members loaded this returns true and stores 50;
		// calling it again without a load returns false.
		result = sizeCurr > lastSize;

		this.lastSize = sizeCurr;
		return result;
	}
	
	@Override
	public final boolean loadPageForAccount(String groupId, String requestId) {
		// Appends the page that follows requestId for groupId, and returns false when the store
		// gives null or no rows.
		List groups = GroupStore.queryGroupMembers(groupId, requestId);

		if (members == null) {
			members = new ArrayList();
		}

		boolean ret = (groups != null) && (!groups.isEmpty());

		if (ret) {
			members.addAll(groups);
		}

		return ret;
	}
	
	@Override
	public final boolean loadPage(String requestId) {
		return this.loadPageForAccount(null, requestId);
	}

	@Override
	public final String getLastRequestId() {

		String requestId = null;

		if ((members != null) && (!members.isEmpty())) {
			ECGroupMember member = members.get(members.size() - 1);
			requestId = member.getVoipAccount();
			LogUtil.d("ECSDK.GroupMemberLruCacheImpl",
					"[getLastRequestId] request id :" + requestId);
		}

		return requestId;
	}

	public final void clearAll() {

		lastSize = -1;
		if (members != null)
			members.clear();

		// Left null, so getItems returns null until loadPageForAccount recreates the list.
		members = null;
		LogUtil.d("ECSDK.GroupMemberLruCacheImpl",
				"[dellAllCache] clear cache .");
	}
	
	@Override
	public final List<ECGroupMember> getItems() {
		return members;
	}

	public final void release() {
		if (members != null) {
			members.clear();
		}
		members = null;
	}
}

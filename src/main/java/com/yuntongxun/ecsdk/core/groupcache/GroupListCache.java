/*
 * Keeps own groups loaded page by page from GroupStore in a list and uses the last group's id as
 * the cursor for the next page. lastSize remembers the size seen at the previous hasNewItems call,
 * so callers can tell whether a load grew the list.
 */
package com.yuntongxun.ecsdk.core.groupcache;

import com.yuntongxun.ecsdk.logging.LogUtil;
import com.yuntongxun.ecsdk.core.GroupStore;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.List;

public final class GroupListCache implements GroupCache<ECGroup> {
	
	/**
	 * -1 means never checked, so the first hasNewItems after construction or clearAll returns true
	 * even for an empty list.
	 */
	private int lastSize;
	private List<ECGroup> groups;

	public GroupListCache() {

		lastSize = -1;
		groups = new ArrayList();
	}

	/**
	 * 判断是否有新数据
	 */
	public final boolean hasNewItems() {
		int sizeCurr = 0;
		
		if (this.groups != null && !this.groups.isEmpty()) {
			sizeCurr = groups.size();
		}

		boolean flag;
		if (sizeCurr > lastSize) {
			flag = true;
		} else {
			flag = false;
		}
		
		// Each call overwrites the marker, so a second call with no load in between returns false.
		this.lastSize = sizeCurr;
		
		return flag;
	}

	@Override
	public final boolean loadPage(String requestId) {

		// Rows from the query are appended. A null or empty result leaves the list unchanged and
		// returns false.
		List groups = GroupStore.queryGroups(requestId);

		// The list is recreated here because clearAll and release set it to null.
		if (this.groups == null) {
			this.groups = new ArrayList();
		}

		boolean result = groups != null && !groups.isEmpty();

		if (result) {
			this.groups.addAll(groups);
		}

		return result;
	}

	@Override
	public final boolean loadPageForAccount(String accountId, String requestId) {
		// This cache takes no account-scoped pages, so it always reports that nothing was loaded.
		return false;
	}

	@Override
	public final String getLastRequestId() {

		String requestId = null;

		if (groups != null && !groups.isEmpty()) {
			ECGroup group = this.groups.get(groups.size() - 1);

			requestId = group.getGroupId();
			LogUtil.d("ECSDK.GroupLruCacheImpl",
					"[getLastRequestId] request id :" + requestId);
		}

		return requestId;
	}

	@Override
	public final void clearAll() {

		lastSize = -1;
		if (groups != null)
			groups.clear();

		groups = null;
		LogUtil.d("ECSDK.GroupLruCacheImpl", "[dellAllCache] clear cache .");
	}
	
	@Override
	public final List<ECGroup> getItems() {
		return groups;
	}

	public final void release() {
		if (groups != null) {
			groups.clear();
		}
		groups = null;
	}
}

/*
 * Delivers a member-query result to the listener stored on the service, then fires the service's
 * cache-updated callback if one is set.
 */
package com.yuntongxun.ecsdk.core.groupcache;

import com.yuntongxun.ecsdk.platformtools.StringEncoder;

import java.util.List;

final class GroupMembersResultRunnable extends Object implements Runnable {
	
	final GroupCacheServiceImpl owner;
	private final int errorCode;
	private final List members;

	GroupMembersResultRunnable(GroupCacheServiceImpl owner, int errorCode,
			List members) {
		this.owner = owner;
		this.errorCode = errorCode;
		this.members = members;
	}

	@Override
	public final void run() {
		// The listener is read from the owner when run executes, not when the runnable was
		// created.
		owner.groupMembersListener.onQueryGroupMembersComplete(
				StringEncoder.buildError(this.errorCode), members);
		if (owner.callback != null) {
			owner.callback.onCacheUpdated(owner);
		}
	}
}

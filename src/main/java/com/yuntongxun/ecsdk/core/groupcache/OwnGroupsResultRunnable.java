/*
 * Delivers an own-groups result to the stored listener, then fires the owner's cache-updated
 * callback if one is present.
 */
package com.yuntongxun.ecsdk.core.groupcache;

import com.yuntongxun.ecsdk.platformtools.StringEncoder;

import java.util.List;

final class OwnGroupsResultRunnable implements Runnable {
	
	final GroupCacheServiceImpl owner;
	private final int errorCode;
	private final List groups;

	OwnGroupsResultRunnable(GroupCacheServiceImpl owner, int errorCode,
			List groups) {
		this.owner = owner;
		this.errorCode = errorCode;
		this.groups = groups;
	}

	@Override
	public final void run() {
		// StringEncoder.buildError turns the code into the error object, and the listener is
		// looked up from the owner at run time.
		owner.ownGroupsListener.onQueryOwnGroupsComplete(
				StringEncoder.buildError(this.errorCode), groups);
		if (owner.callback != null) {
			owner.callback.onCacheUpdated(owner);
		}
	}
}

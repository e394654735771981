/*
 * Contract for a paged in-memory list filled from local storage, where the last item supplies the
 * cursor for the next page request.
 */
package com.yuntongxun.ecsdk.core.groupcache;

import java.util.List;

public abstract interface GroupCache<T> {

	public abstract boolean hasNewItems();

	public abstract boolean loadPage(String requestId);

	public abstract boolean loadPageForAccount(String alias, String requestId);

	public abstract String getLastRequestId();

	public abstract void clearAll();

	public abstract List<T> getItems();

	public abstract void release();
}

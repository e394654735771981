/*
 * Pages own groups or group members from the native group service into an in-memory cache and
 * reports the result to the caller's listener. queryCommand empties the cache, stores the listener
 * and calls postQueryPageRequest. That method requests the next 50 entries after the cache's last
 * id whenever the cache grew since the previous check. Each sync call loads the matching page from
 * GroupStore into the cache and requests another page if the page had rows and the code is 200;
 * otherwise it delivers the whole cache. Results reach listeners through runnables posted with
 * ECHandlerHelper.postRunnOnUI, which then fire the ServiceCallback.
 */
package com.yuntongxun.ecsdk.core.groupcache;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECManager;
import com.yuntongxun.ecsdk.logging.LogUtil;
import com.yuntongxun.ecsdk.core.NativeGroupServiceImpl;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.List;

// Request type 26 queries the own groups, 27 queries the members of a group.
public final class GroupCacheServiceImpl implements ECGroupManager.OnQueryGroupMembersListener,
		ECGroupManager.OnQueryOwnGroupsListener, GroupCacheService {
	
	/**
	 * The listener fields are package-visible because the result runnables read them when they
	 * run, and clear() sets them to null.
	 */
	ECGroupManager.OnQueryGroupMembersListener groupMembersListener;
	ECGroupManager.OnQueryOwnGroupsListener ownGroupsListener;
	private NativeGroupServiceImpl service;
	GroupCacheService.ServiceCallback callback;
	private ECHandlerHelper handler;
	/**
	 * Created lazily by ensureCache and dropped by clear().
	 */
	private GroupCache ownGroupsCache;
	private GroupCache groupMembersCache;

	public GroupCacheServiceImpl(NativeGroupServiceImpl service,
			ECHandlerHelper handler, GroupCacheService.ServiceCallback callback) {
		this.service = service;
		this.handler = handler;
		this.callback = callback;
	}

	/**
	 * Every type other than 26 maps to the member cache, so an unknown type still creates and uses
	 * that cache.
	 */
	private void ensureCache(int requestType) {
		if (requestType == 26) {
			if (ownGroupsCache == null) {
				ownGroupsCache = new GroupListCache();
			}
		} else {
			if (groupMembersCache == null) {
				groupMembersCache = new GroupMemberListCache();
			}
		}
	}

	/**
	 * Delivers the whole cached list, which may be null after clearAll, in the argument slot that
	 * matches the request type.
	 */
	private void dispatchCachedResult(int requestType, int responseCode) {
		GroupCache cache = getCache(requestType);
		List items = cache.getItems();
		if (requestType == 26) {
			notifyResult(requestType, responseCode, items, null);
		} else {
			notifyResult(requestType, responseCode, null, items);
		}
	}

	private void notifyResult(int requestType, int responseCode,
			List<ECGroup> ownGroup, List<ECGroupMember> members) {
		LogUtil.d("ECSDK.GroupCacheServiceImpl",
				"[nofityGetResult] notify result , error: " + responseCode
						+ " ,requestType:" + requestType);
		// Nothing is posted when no listener of the matching kind is stored.
		if ((ownGroupsListener != null) && (requestType == 26)) {
			ECHandlerHelper.postRunnOnUI(new OwnGroupsResultRunnable(this,
					responseCode, ownGroup));
			return;
		}
		if ((groupMembersListener != null) && (requestType == 27)) {
			ECHandlerHelper.postRunnOnUI(new GroupMembersResultRunnable(this,
					responseCode, members));
		}
	}
	
	private GroupCache getCache(int requestType) {
		ensureCache(requestType);
		if (requestType == 26) {
			return ownGroupsCache;
		}
		return groupMembersCache;
	}
	
	/**
	 * Returns true when a page request went to the service, and false when the cached result was
	 * delivered instead.
	 */
	private boolean postQueryPageRequest(int requestType, String groupId) {

		String lastRequestId = null;

		GroupCache cache = getCache(requestType);
		if (cache == null) {
			lastRequestId = null;
		} else {
			lastRequestId = cache.getLastRequestId();
		}

		LogUtil.d("ECSDK.GroupCacheServiceImpl",
				"[queryLastGroupId] local last requestId :" + lastRequestId);

		boolean needSync = false;
		if (this.service != null) {

			ensureCache(requestType);
			GroupCache groupCache = getCache(requestType);

			// hasNewItems also records the current size, and that drives paging. After clearAll,
			// lastSize is -1, so the empty cache gives 0 > -1 and the first page is requested.
			// After a 50-row load, 50 > 0 requests the next page, using the 50th entry's id as the
			// cursor.
			if (groupCache.hasNewItems()) {

				if (requestType == 26) {

					// pages of 50 entries
					this.service.queryOwnGroups(lastRequestId, 50, this);

					LogUtil.i("ECSDK.GroupCacheServiceImpl",
							"[postQueryPageRequest] sync groups by last groupid: %s ",
							new Object[] { lastRequestId });
					needSync = true;

				} else if (requestType == 27) {

					// Member pages are scoped to groupId and use the last cached member's account
					// as the cursor.
					this.service.queryGroupMembers(groupId, lastRequestId, 50, this);

					LogUtil.i(
							"ECSDK.GroupCacheServiceImpl",
							"[postQueryPageRequest] sync group memberd by last groupid: %s  , requestid %s",
							new Object[] { groupId, lastRequestId });
					needSync = true;

				} else {

					LogUtil.e(
							"ECSDK.GroupCacheServiceImpl",
							"[postQueryPageRequest] request error , requestType: %d , requestId: %s"
									+ requestType, new Object[] { lastRequestId });
					LogUtil.d("ECSDK.GroupCacheServiceImpl",
							"[postQueryPageRequest] don't sync groups !");
					needSync = false;
				}

			} else {

				LogUtil.d("ECSDK.GroupCacheServiceImpl",
						"[postQueryPageRequest] don't sync groups !");

				needSync = false;
			}

		} else {

			LogUtil.d("ECSDK.GroupCacheServiceImpl",
					"[postQueryPageRequest] don't sync groups !");

			needSync = false;
		}

		if (needSync) {
			return true;
		}

		LogUtil.d("ECSDK.GroupCacheServiceImpl",
				"[queryCommandInner] get result from cache.");
		// When no request is sent, the cache contents are delivered immediately with code 200,
		// even if the cache is empty.
		dispatchCachedResult(requestType, 200);
		return false;
	}
	
	@Override
	public final void clear() {
		
		// After this, the next getCache call recreates an empty cache, and results are dropped
		// until a listener is stored again.
		if (ownGroupsCache != null) {
			ownGroupsCache.release();
			ownGroupsCache = null;
		}
		
		if (groupMembersCache != null) {
			groupMembersCache.release();
			groupMembersCache = null;
		}
		
		groupMembersListener = null;
		ownGroupsListener = null;
	}
	
	@Override
	public final void queryCommand(int requestType, String groupId, ECManager.OnBaseListener listener) {
		try{
			// Each new query starts from an empty cache, and clearAll resets the size marker so
			// the first hasNewItems returns true. Any exception here is printed and ignored.
			this.getCache(requestType).clearAll();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		if (requestType == 26) {
			// The listener is cast to the type-specific interface, so a listener of another kind
			// throws ClassCastException.
			this.ownGroupsListener = (ECGroupManager.OnQueryOwnGroupsListener) listener;
			this.postQueryPageRequest(requestType, null);
		} else if (requestType == 27) {
			this.groupMembersListener = (ECGroupManager.OnQueryGroupMembersListener) listener;
			this.postQueryPageRequest(requestType, groupId);
		} else {
			LogUtil.e("ECSDK.GroupCacheServiceImpl",
					"[queryCommand] handle request error , requestType :"
							+ requestType);
		}
	}
	
	@Override
	public final boolean syncOwnGroups(int responseCode, String targetRequestId) {
		
		// loadPage appends the GroupStore page for targetRequestId and returns true only when at
		// least one row was added.
		boolean loadPageResult = getCache(26).loadPage(
				targetRequestId);
		
		// Paging continues only while rows arrive and the code is 200. An empty page or any other
		// code ends the sequence by delivering the cache with that code.
		if (loadPageResult && responseCode == 200) {
			postQueryPageRequest(26, null);
			return loadPageResult;
		}
		
		this.dispatchCachedResult(26, responseCode);
		
		return loadPageResult;
	}
	
	@Override
	public final boolean syncGroupMembers(int responseCode, String groupId,
			String requestId) {

		// Follows the same flow as syncOwnGroups, with the page scoped to groupId.
		boolean loadResult = getCache(27).loadPageForAccount(
				groupId, requestId);
		
		if (loadResult && responseCode == 200) {
			postQueryPageRequest(27, groupId);
			return loadResult;
		}
	
		this.dispatchCachedResult(27, responseCode);
		return loadResult;
	}

	@Override
	public final void onQueryGroupMembersComplete(ECError error,
			List<ECGroupMember> membersList) {
		
		// Invoked as the listener passed to queryGroupMembers. It forwards the list the service
		// supplied, not the cached items.
		notifyResult(27, error.errorCode, null, membersList);
	}

	@Override
	public final void onQueryOwnGroupsComplete(ECError error,
			List<ECGroup> groupList) {
		
		notifyResult(26, error.errorCode, groupList, null);
	}

	/**
	 * Required by the base listener interface and left with no action.
	 */
	@Override
	public final void onComplete(ECError error) {
		
	}
}

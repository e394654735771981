// Stand-in for the Yuntongxun IM SDK's native group service (com.yuntongxun.ecsdk.core.NativeGroupServiceImpl). The IM
// server is not rebuilt: the groups and members it would hold are kept in memory, set by a run or test (putGroup).
// A query answers as the native code does: on its own thread it writes the next page (after lastId, at most pageSize
// rows) into the local tables (GroupStore) and hands the page to the group cache (syncOwnGroups / syncGroupMembers);
// a listener that is no group cache gets the page itself.
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.groupcache.GroupCacheService;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 群组服务（内存中的群组与成员） */
public class NativeGroupServiceImpl {

	private static final Map<String, ECGroup> groups = new LinkedHashMap<String, ECGroup>();
	private static final Map<String, List<ECGroupMember>> members = new LinkedHashMap<String, List<ECGroupMember>>();
	/** 收到的分页请求：类型与 lastId，测试可读 */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	/** 服务器上的一个群组及其成员 */
	public static synchronized void putGroup(ECGroup group, List<ECGroupMember> list) {
		groups.put(group.getGroupId(), group);
		members.put(group.getGroupId(), new ArrayList<ECGroupMember>(list));
	}

	/** 清空服务器上的群组、本地表与请求记录 */
	public static synchronized void reset() {
		groups.clear();
		members.clear();
		requests.clear();
		GroupStore.clear();
	}

	public void queryOwnGroups(final String lastId, final int pageSize,
			final ECGroupManager.OnQueryOwnGroupsListener listener) {
		requests.add("groups:" + lastId);
		new Thread(new Runnable() {
			public void run() {
				List<ECGroup> page;
				synchronized (NativeGroupServiceImpl.class) {
					List<String> ids = new ArrayList<String>(groups.keySet());
					page = new ArrayList<ECGroup>();
					for (String id : after(ids, lastId, pageSize)) {
						page.add(groups.get(id));
					}
				}
				GroupStore.insertGroups(page);
				if (listener instanceof GroupCacheService) {
					((GroupCacheService) listener).syncOwnGroups(200, lastId);
				} else {
					listener.onQueryOwnGroupsComplete(new ECError(200), page);
				}
			}
		}).start();
	}

	public void queryGroupMembers(final String groupId, final String lastId, final int pageSize,
			final ECGroupManager.OnQueryGroupMembersListener listener) {
		requests.add("members:" + groupId + ":" + lastId);
		new Thread(new Runnable() {
			public void run() {
				List<ECGroupMember> page = new ArrayList<ECGroupMember>();
				synchronized (NativeGroupServiceImpl.class) {
					List<ECGroupMember> all = members.get(groupId);
					if (all != null) {
						List<String> ids = new ArrayList<String>();
						for (ECGroupMember m : all) {
							ids.add(m.getVoipAccount());
						}
						for (String id : after(ids, lastId, pageSize)) {
							page.add(all.get(ids.indexOf(id)));
						}
					}
				}
				GroupStore.insertGroupMembers(groupId, page);
				if (listener instanceof GroupCacheService) {
					((GroupCacheService) listener).syncGroupMembers(200, groupId, lastId);
				} else {
					listener.onQueryGroupMembersComplete(new ECError(200), page);
				}
			}
		}).start();
	}

	/** lastId 之后的至多 size 个 id（lastId 为空时从头开始） */
	private static List<String> after(List<String> ids, String lastId, int size) {
		int from = lastId == null ? 0 : ids.indexOf(lastId) + 1;
		return ids.subList(Math.min(from, ids.size()), Math.min(from + size, ids.size()));
	}
}

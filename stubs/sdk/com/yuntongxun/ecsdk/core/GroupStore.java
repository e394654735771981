// Stand-in for the Yuntongxun IM SDK's local group tables (com.yuntongxun.ecsdk.core.GroupStore), kept in memory:
// the groups table and the group members table, filled page by page by NativeGroupServiceImpl.
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 本地群组表与成员表 */
public class GroupStore {

	private static final Map<String, ECGroup> groups = new LinkedHashMap<String, ECGroup>();
	private static final Map<String, Map<String, ECGroupMember>> members = new LinkedHashMap<String, Map<String, ECGroupMember>>();

	static synchronized void insertGroups(List<ECGroup> list) {
		for (ECGroup g : list) {
			groups.put(g.getGroupId(), g);
		}
	}

	static synchronized void insertGroupMembers(String groupId, List<ECGroupMember> list) {
		Map<String, ECGroupMember> table = members.get(groupId);
		if (table == null) {
			table = new LinkedHashMap<String, ECGroupMember>();
			members.put(groupId, table);
		}
		for (ECGroupMember m : list) {
			table.put(m.getVoipAccount(), m);
		}
	}

	static synchronized void clear() {
		groups.clear();
		members.clear();
	}

	/** 表中 requestId 之后的群组（requestId 为空时全部） */
	public static synchronized List queryGroups(String requestId) {
		return after(new ArrayList<Object>(groups.values()), new ArrayList<String>(groups.keySet()), requestId);
	}

	/** 表中该群 requestId 之后的成员 */
	public static synchronized List queryGroupMembers(String groupId, String requestId) {
		Map<String, ECGroupMember> table = members.get(groupId);
		if (table == null) {
			return new ArrayList<Object>();
		}
		return after(new ArrayList<Object>(table.values()), new ArrayList<String>(table.keySet()), requestId);
	}

	private static List after(List<Object> rows, List<String> ids, String requestId) {
		int from = requestId == null ? 0 : ids.indexOf(requestId) + 1;
		return new ArrayList<Object>(rows.subList(from, rows.size()));
	}
}

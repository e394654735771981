/*
 * Seeds 120 groups into NativeGroupServiceImpl, where g0 has 60 members. It then runs
 * GroupCacheServiceImpl's command 26 with an own-groups listener and command 27 for g0's members.
 * For each command it waits for the listener results on the main looper and checks the results,
 * the paged requests and the rows in GroupStore.
 */
package com.yuntongxun.ecsdk.core.groupcache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.GroupStore;
import com.yuntongxun.ecsdk.core.NativeGroupServiceImpl;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupCacheServiceImplTest {
	final List<Object> got = new ArrayList<Object>();

	@Test
	public void ownGroupsAndMembersAreFetchedPageByPageIntoTheTables() throws Exception {
		// The service's groups and requests are reached statically, so the reset runs before
		// seeding.
		NativeGroupServiceImpl.reset();
		List<ECGroupMember> members = new ArrayList<ECGroupMember>();
		for (int i = 0; i < 60; i++) members.add(new ECGroupMember("g0", "m" + i));
		for (int i = 0; i < 120; i++) NativeGroupServiceImpl.putGroup(new ECGroup("g" + i, "群" + i), i == 0 ? members : new ArrayList<ECGroupMember>());
		// A one-element array lets the lambda count update notifications; one is expected per
		// query, so two in all.
		final int[] updates = { 0 };
		GroupCacheServiceImpl cache = new GroupCacheServiceImpl(new NativeGroupServiceImpl(), new ECHandlerHelper(), s -> updates[0]++);
		cache.queryCommand(26, null, new ECGroupManager.OnQueryOwnGroupsListener() {
			public void onQueryOwnGroupsComplete(ECError e, List<ECGroup> groups) { got.add(e.errorCode); got.add(groups.size()); }
			public void onComplete(ECError e) { }
		});
		waitFor(2);
		assertEquals(Arrays.asList((Object) 200, 120), got);
		// The expected cursors mean pages of 50, 50 and 20, each request continuing after the
		// previous page's last group.
		assertEquals(Arrays.asList("groups:null", "groups:g49", "groups:g99", "groups:g119"), NativeGroupServiceImpl.requests);
		assertEquals(120, GroupStore.queryGroups(null).size());
		got.clear();
		cache.queryCommand(27, "g0", new ECGroupManager.OnQueryGroupMembersListener() {
			public void onQueryGroupMembersComplete(ECError e, List<ECGroupMember> list) { got.add(list.size()); got.add(list.get(59).getVoipAccount()); }
			public void onComplete(ECError e) { }
		});
		waitFor(2);
		assertEquals(Arrays.asList((Object) 60, "m59"), got);
		assertEquals(60, GroupStore.queryGroupMembers("g0", null).size());
		assertEquals(2, updates[0]);
	}

	void waitFor(int n) throws Exception {
		// Idles the main looper on each pass because results are posted through it; gives up after
		// about 3 s and leaves failure to the assertions.
		for (int i = 0; i < 100 && got.size() < n; i++) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle(); }
	}
}

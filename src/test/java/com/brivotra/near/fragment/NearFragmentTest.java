/*
 * Checks that the main screen's near tab and the standalone near hub work under Robolectric.
 * Opening the tab must post the device position to the location route, and each of the three tiles
 * must start the expected screen. A signed-in user and a fixed position go into static state
 * before the main activity is built, because the tab reads them during setup. The StubServer
 * answers the route and records each request so its parameters can be checked.
 */
package com.brivotra.near.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.LocationClient;
import com.brivotra.activity.MainActivity;
import com.brivotra.near.acty.NearActivity;
import com.brivotra.near.acty.NearFriendActivity;
import com.brivotra.near.acty.NearMsg_IndexList_Acty;
import com.brivotra.near.acty.NearPerson_IndexList_Acty;
import com.brivotra.near.acty.Near_messageActivity;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NearFragmentTest {

	@Test
	public void theTabAndTheHubOpenChatsFriendsAndNearbyPeopleAndSendThePosition() throws Exception {
		StubServer server = StubServer.start();
		// The answer is registered before the activity exists, so the first request the tab sends
		// already finds it.
		server.answer("api.example/index.php?mod=lbs_gotye", "{\"errcode\":\"0\",\"errmsg\":\"\",\"code\":\"0\"}");
		UserItem me = new UserItem(); me.setUid("7"); me.setAuth("AU"); AppApplication.setUserItem(me);
		LocationClient.setPosition(34.8, 119.1);
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		host.findViewById(R.id.main_tab_near).performClick();
		host.getSupportFragmentManager().executePendingTransactions();
		NearFragment tab = (NearFragment) host.getSupportFragmentManager().findFragmentById(R.id.main_content);
		// Polls up to 100 rounds of a 30 ms sleep and a main-looper drain, about 3 seconds in all.
		// If nothing arrives, the get(0) below fails rather than this loop.
		for (int i = 0; i < 100 && server.received("api.example/index.php?mod=lbs_gotye").isEmpty(); i++) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle(); }
		JSONObject p = server.received("api.example/index.php?mod=lbs_gotye").get(0).params;
		assertEquals("coordinate", p.getString("type")); assertEquals("34.8", p.getString("latitude")); assertEquals("119.1", p.getString("longitude"));
		// Indexed in step with tiles. The tab and the hub differ only in the message tile, which
		// starts a different screen from each host.
		Class<?>[] tabOpens = { NearMsg_IndexList_Acty.class, NearFriendActivity.class, NearPerson_IndexList_Acty.class };
		Class<?>[] hubOpens = { Near_messageActivity.class, NearFriendActivity.class, NearPerson_IndexList_Acty.class };
		NearActivity hub = Robolectric.buildActivity(NearActivity.class).setup().get();
		int[] tiles = { R.id.n_msg, R.id.n_frd, R.id.n_man };
		for (int i = 0; i < 3; i++) {
			tab.getView().findViewById(tiles[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each round checks only the
			// start caused by its own click.
			assertEquals(tabOpens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
			hub.findViewById(tiles[i]).performClick();
			assertEquals(hubOpens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
		// Resets the fixed position set above so the static value does not reach later tests.
		LocationClient.clearPosition();
	}
}

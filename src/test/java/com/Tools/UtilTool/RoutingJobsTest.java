/*
 * Robolectric tests for the app's routing code: ad clicks from the web bridge, home-module taps,
 * the all-modules menu, daily sign-in, the news page and QR scan results. Each test checks which
 * activity gets started and with which extras. Every test gets its own StubServer, started in
 * setUp. answer() sets a canned reply for a route and received() lists the requests that arrived
 * there. signIn() stores a user in AppApplication, and several tests clear that user part-way
 * through to reach the signed-out branch. Asynchronous work is awaited through idle(), which polls
 * a condition while draining the main looper.
 */
package com.Tools.UtilTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.Tools.QRCode.CaptureActivity;
import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.activity.MainActivity;
import com.brivotra.fangchan.acty.FangChan_Index_Acty;
import com.brivotra.games.acty.*;
import com.brivotra.huodong.HuoDongInfoActivity;
import com.brivotra.newbbs.acty.*;
import com.google.gson.Gson;
import com.google.zxing.client.android.camera.CameraManager;
import com.mocuz.daganyu.R;
import com.obnomex.convinient.activity.*;
import com.obnomex.groupon.acty.*;
import com.obnomex.groupon.item.GrouponCatalogItem;
import com.obnomex.usecenter.acty.*;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.Mods;
import com.pridania.focus.activity.*;
import com.pridania.focus.adapter.MyFristAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RoutingJobsTest {
	/**
	 * Routes given to the stub server carry no scheme. This prefix is shared by the module API
	 * routes, and tests append a "module/act/action" tail such as common/act/advertClickStats.
	 */
	static final String P = "www.appplatform.example/api_index/index/device/android/version/2.0/mod/";
	StubServer server;

	@Before
	public void setUp() throws Exception {
		// A fresh server for each test, so answers and recorded requests set up here belong to
		// this test alone.
		server = StubServer.start();
	}

	void idle(BooleanSupplier done) throws Exception {
		// Polls at most 60 times with a 30 ms sleep each, so about 1.8 s of wall time. Each pass
		// drains the main looper so that callbacks posted from background threads actually run. On
		// timeout it returns quietly, and the caller's own assertion reports the failure.
		for (int i = 0; i < 60 && !done.getAsBoolean(); i++) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle(); }
		// One last drain after the loop, so work posted just as the condition turned true also
		// runs before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void signIn() {
		// Uid 8, name xm and auth AU are the values expected later in filled URLs (u=8, n=xm) and
		// in the authcode parameter.
		UserItem u = new UserItem(); u.setUid("8"); u.setUsername("xm"); u.setAuth("AU");
		AppApplication.setUserItem(u);
	}

	/**
	 * String.valueOf lets int and String extras both compare as text against the table. An absent
	 * key gives "null" rather than throwing.
	 */
	static String extra(Intent i, String key) { return String.valueOf(i.getExtras().get(key)); }

	/** Taps module i of the home page's module pager (8 a page), as Frag_focus hosts it */
	static Intent tap(Activity a, List<Mods> mods, int i) {
		// Builds the same pager adapter the home page uses, over the given module list.
		MyFristAdapter adapter = new MyFristAdapter(mods, a);
		// Each page holds 8 modules, so i / 8 picks the page and i % 8 the cell. For example,
		// module 10 is page 1, cell 2.
		GridView page = (GridView) adapter.instantiateItem(new ViewPager(a), i / 8);
		page.performItemClick(null, i % 8, i % 8);
		// Returns null when the tap started nothing, which the signed-out check relies on.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void eachAdTypeOpensItsScreenAfterCountingTheClick() throws Exception {
		// Signed in, so the link ad's mocuzuid and mocuzusername placeholders are filled.
		signIn();
		server.answer(P + "common/act/advertClickStats", "{\"code\":0}");
		// Each row holds a typename, its typedata JSON and the expected activity class, then
		// key/value pairs of expected extras. The two forum_activity rows show the split: type 2
		// goes to the event screen, while no type opens the thread page with islink 1.
		String[][] ads = {
				{ "thread_info", "{\"id\":\"12\"}", Bbs_Detial_Web_Acty.class.getName(), "tid", "12", "name", "焦点" },
				{ "news_info", "{\"id\":\"5\"}", GetNewsinformation.class.getName(), "nid", "5" },
				{ "app_info", "{\"id\":\"33\"}", Game_Detial_Activity.class.getName(), "pid", "33" },
				{ "news_list", "{}", MainActivity.class.getName() },
				{ "app_list", "{\"id\":\"4\"}", NewArrivalsActivity.class.getName(), "catid", "4", "title", "广告" },
				{ "link", "{\"link\":\"http://portal.example/a?u=mocuzuid&n=mocuzusername\"}", ClearWebViewActivity.class.getName(), "URL", "http://portal.example/a?u=8&n=xm", "title", "广告" },
				{ "topic", "{\"id\":9}", Game_ZT_DetialActivity.class.getName(), "tid", "9" },
				{ "forum_activity", "{\"type\":\"2\",\"tid\":\"21\",\"eventid\":\"3\"}", HuoDongInfoActivity.class.getName(), "tid", "21", "eventid", "3" },
				{ "forum_activity", "{\"tid\":\"22\",\"eventid\":\"4\"}", Bbs_Detial_Web_Acty.class.getName(), "tid", "22", "islink", "1" } };
		// The bridge object registered as "myjs" is taken from the page's WebView and called
		// directly, without running any page script.
		ClearWebViewActivity page = Robolectric.buildActivity(ClearWebViewActivity.class,
				new Intent().putExtra("URL", "http://portal.example/").putExtra("type", 0)).setup().get();
		Object myjs = shadowOf((WebView) page.findViewById(R.id.conv_webview)).getJavascriptInterface("myjs");
		// Looked up by reflection because the bridge class is never named here. setAccessible lets
		// the call through even if that class is not public.
		Method webAd = myjs.getClass().getMethod("webAd", String.class);
		webAd.setAccessible(true);
		for (int n = 0; n < ads.length; n++) {
			String[] ad = ads[n];
			// ad_id runs 1 to 9, so each ad gets a distinct id that the stats check can count
			// later.
			webAd.invoke(myjs, "{\"image\":\"\",\"ad_id\":" + (n + 1) + ",\"typename\":\"" + ad[0] + "\",\"typedata\":" + ad[1] + ",\"title\":\"t\",\"ad_name\":\"广告\"}");
			// The bridge posts its navigation to the main thread, so the looper is drained before
			// the started activity is read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent i = shadowOf(page).getNextStartedActivity();
			assertEquals(ad[0], ad[2], i.getComponent().getClassName());
			// Extras pairs start at index 3. For the thread row, k=3 checks tid=12 and k=5 checks
			// name.
			for (int k = 3; k < ad.length; k += 2) {
				assertEquals(ad[0] + " " + ad[k], ad[k + 1], extra(i, ad[k]));
			}
		}
		// Signed out, the same link ad keeps its mocuzuid placeholder unreplaced in the URL.
		AppApplication.setUserItem(null);
		webAd.invoke(myjs, "{\"ad_id\":1,\"typename\":\"link\",\"typedata\":{\"link\":\"http://portal.example/a?u=mocuzuid\"}}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://portal.example/a?u=mocuzuid", shadowOf(page).getNextStartedActivity().getStringExtra("URL"));
		// Stats requests go out asynchronously. The wait is for all 9 ads plus the signed-out
		// click, which makes 10.
		idle(() -> server.received(P + "common/act/advertClickStats").size() == ads.length + 1);
		assertEquals(ads.length + 1, server.received(P + "common/act/advertClickStats").size());
		// The signed-out click reused ad_id 1, so the 10 requests carry only 9 distinct ids. The
		// TreeSet collapses the duplicate.
		java.util.Set<Integer> ids = new java.util.TreeSet<Integer>();
		for (StubServer.Request r : server.received(P + "common/act/advertClickStats")) ids.add(r.params.getInt("id"));
		assertEquals(ads.length, ids.size());
	}

	/**
	 * Module code mapped to the screen a tap must open.
	 */
	@Test
	public void eachModuleOpensItsScreenAndSignInComesFirstWhereNeeded() throws Exception {
		signIn();
		Object[][] table = {
				{ "1002", MoreMods.class }, { "2001", GrouponIndexActy.class }, { "2002", ConvPhoneActivity.class },
				{ "2003", ConvClassficationActivity.class }, { "2004", ConvWebActivity.class }, { "2007", ConvHappyActivity.class },
				{ "2008", ConvRingActivity.class }, { "2009", ConvPicActivity.class }, { "2010", CaptureActivity.class },
				{ "1001", ClearWebViewActivity.class }, { "1003", Bbs_theme_Acty.class }, { "2011", SignActy.class },
				{ "2013", FangChan_Index_Acty.class } };
		List<Mods> mods = new ArrayList<Mods>();
		for (Object[] row : table) {
			Mods m = new Mods();
			// Only code 1002 is marked as needing login, so the signed-out taps below show which
			// modules check sign-in on their own.
			m.setCode((String) row[0]); m.setName("模块"); m.setRequiredlogin(row[0].equals("1002") ? "1" : "0");
			// Code 1001 carries a URL with placeholders. Every other module carries "12", which
			// the forum module (1003) reads as its forum id.
			m.setData(row[0].equals("1001") ? "http://portal.example/m?u=mocuzuid&d=mocuzdevicetype" : "12");
			mods.add(m);
		}
		// A bare Activity stands in as the host of the pager.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		for (int n = 0; n < table.length; n++) {
			// With 13 modules the taps cover page 0 (cells 0–7) and page 1 (cells 0–4).
			Intent i = tap(home, mods, n);
			assertEquals((String) table[n][0], ((Class<?>) table[n][1]).getName(), i.getComponent().getClassName());
		}
		// Index 9 is module 1001. mocuzuid becomes 8 and mocuzdevicetype becomes android, and the
		// "show" flag is set.
		Intent web = tap(home, mods, 9);
		assertEquals("http://portal.example/m?u=8&d=android", web.getStringExtra("URL"));
		assertTrue(web.getBooleanExtra("show", false));
		// Index 10 is module 1003, whose data "12" arrives as the int extra fid.
		assertEquals(12, tap(home, mods, 10).getIntExtra("fid", 0));

		AppApplication.setUserItem(null);
		// Index 0 is 1002, which requires login, so signed out it opens the login screen instead
		// of MoreMods.
		assertEquals(View_info_login.class.getName(), tap(home, mods, 0).getComponent().getClassName());
		// The web module still opens when signed out, but the uid placeholder stays as it is.
		assertEquals("http://portal.example/m?u=mocuzuid&d=android", tap(home, mods, 9).getStringExtra("URL"));
		// Index 11 is 2011. Although its requiredlogin is "0", a signed-out tap starts nothing and
		// only shows a toast.
		assertEquals(null, tap(home, mods, 11));
		assertEquals("暂未登录!", ShadowToast.getTextOfLatestToast());

		Gson gson = new Gson();
		// A catalog item with a flag opens the groupon index with catalog_flag set. An item
		// without a flag opens the category screen instead.
		ADSUtil.grouponIndexJump(home, gson.fromJson("{\"flag\":\"hot\",\"name\":\"热卖\"}", GrouponCatalogItem.class));
		Intent g = shadowOf(home).getNextStartedActivity();
		assertEquals(GrouponIndexActy.class.getName(), g.getComponent().getClassName());
		assertEquals("hot", g.getStringExtra("catalog_flag"));
		ADSUtil.grouponIndexJump(home, gson.fromJson("{\"name\":\"全部\"}", GrouponCatalogItem.class));
		assertEquals(GrouponCategoryActy.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void allModulesShowsTheServersMenuAndATapRoutesIt() throws Exception {
		// Two menu entries come back from the server. Entry 2007 is marked requiredlogin 1.
		server.answer(P + "care/act/getCaremenuList", "{\"code\":0,\"result\":[{\"id\":2008,\"name\":\"铃声\",\"icon\":\"\",\"link\":\"\",\"requiredlogin\":\"0\"},"
				+ "{\"id\":2007,\"name\":\"笑话\",\"icon\":\"\",\"link\":\"\",\"requiredlogin\":\"1\"}]}");
		MoreMods a = Robolectric.buildActivity(MoreMods.class).setup().get();
		GridView grid = a.findViewById(R.id.more_mods_grid);
		// The menu arrives through an async fetch, so the test waits until the adapter has
		// entries.
		idle(() -> grid.getAdapter().getCount() > 0);
		// Makes the shadow GridView create its item views, so getChildAt returns rows whose titles
		// can be read.
		shadowOf(grid).populateItems();
		assertEquals("铃声", ((TextView) grid.getChildAt(0).findViewById(R.id.conv_modelitem_title)).getText().toString());
		assertEquals("笑话", ((TextView) grid.getChildAt(1).findViewById(R.id.conv_modelitem_title)).getText().toString());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(ConvRingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// Tapping the entry marked requiredlogin 1 leads to the login screen here rather than to
		// its module.
		assertEquals(View_info_login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dailySignInSignsAndShowsTheServersMessageOrAsksToLogIn() throws Exception {
		String route = "bbs.example/mocuz/plugin.php?id=mocuz_app_exchange:api";
		// The reply's msg and result fields feed the two text views checked below.
		server.answer(route, "{\"code\":\"0\",\"msg\":\"签到成功\",\"result\":\"+5 金币\"}");
		signIn();
		SignActy a = Robolectric.buildActivity(SignActy.class).setup().get();
		TextView msg = a.findViewById(R.id.sign_tv_msg);
		// The sign request runs asynchronously, so the test waits for the message text to appear.
		idle(() -> msg.getText().toString().equals("签到成功"));
		assertEquals("签到成功", msg.getText().toString());
		assertEquals("+5 金币", ((TextView) a.findViewById(R.id.sign_tv_result)).getText().toString());
		// The request carries operation qiandao and the signed-in user's auth as authcode.
		assertEquals("qiandao", server.received(route).get(0).params.getString("operation"));
		assertEquals("AU", server.received(route).get(0).params.getString("authcode"));

		AppApplication.setUserItem(null);
		SignActy out = Robolectric.buildActivity(SignActy.class).setup().get();
		// Signed out, the screen sends the user to login and finishes itself without a request.
		assertEquals(View_info_login.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
		assertTrue(out.isFinishing());
	}

	@Test
	public void aNewsArticleLoadsItsPageWithTheWebHeader() throws Exception {
		signIn();
		// nid 5 with no url extra, so the page builds its own viewnews address from the id.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), GetNewsinformation.class).putExtra("nid", 5);
		GetNewsinformation a = Robolectric.buildActivity(GetNewsinformation.class, in).setup().get();
		WebView web = a.findViewById(R.id.news_info_webview);
		assertEquals("http://bbs.example/mocuz/index.php?mod=viewnews&nid=5", shadowOf(web).getLastLoadedUrl());
		// The signed-in auth goes as an extra HTTP header named "auth" on the load.
		assertEquals("AU", shadowOf(web).getLastAdditionalHttpHeaders().get("auth"));
		// When a url extra is present, it is loaded instead of the built address.
		in.putExtra("url", "http://portal.example/n/5");
		GetNewsinformation b = Robolectric.buildActivity(GetNewsinformation.class, in).setup().get();
		assertEquals("http://portal.example/n/5", shadowOf((WebView) b.findViewById(R.id.news_info_webview)).getLastLoadedUrl());
	}

	@Test
	public void aScannedLinkOpensInTheBrowserPageAndOtherTextIsShown() throws Exception {
		// setCode presets the decoded result, so the capture screen reports that text without any
		// camera input.
		CameraManager.setCode("http://portal.example/qr");
		CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// A URL result hands off to the browser page and finishes the capture screen, so the test
		// waits for finishing.
		idle(() -> a.isFinishing());
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ClearWebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("http://portal.example/qr", i.getStringExtra("URL"));
		assertTrue(a.isFinishing());
		CameraManager.setCode("会员卡 0001");
		CaptureActivity b = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Text that is not a link is shown in capture_result, and the screen stays open.
		assertEquals("会员卡 0001", ((TextView) b.findViewById(R.id.capture_result)).getText().toString());
		// Clears the preset so later tests do not get a decoded code.
		CameraManager.clearCode();
	}
}

/*
 * Checks the shared search screen from two entry points against a stub server. The group-buying
 * home keeps recent keywords and searches products. The app list shows hot words and searches
 * apps, with a no-result view. The open helper clicks an entry, asserts that it started
 * SearchActy, and builds that activity from the captured intent. The row and tap helpers read and
 * click list rows whether they are plain text rows or result rows.
 */
package com.obnomex.groupon.acty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.games.acty.Game_Detial_Activity;
import com.brivotra.games.acty.NewArrivalsActivity;
import com.mocuz.daganyu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GrouponSearchTest {
	static final String PRODUCTS = "shop.example/tuan/index.php?mod=index&code=GetProductList";
	static final String APPS = "www.appplatform.example/api_index/index/device/android/version/2.0/mod/app/act/GetAppList";
	StubServer server;

	@Before
	public void setUp() throws Exception { server = StubServer.start(); }

	/** 搜索发出的应用列表请求（不含 AppModel 的 GetAppListForHash） */
	java.util.List<StubServer.Request> appSearches() {
		java.util.List<StubServer.Request> l = server.received(APPS);
		// Keeps only requests whose route equals APPS exactly, so the counts taken later see only
		// searches.
		l.removeIf(r -> !r.route.equals(APPS));
		return l;
	}

	/**
	 * Polls up to 100 times at 30 ms while idling the main looper. It does not fail on timeout;
	 * the following assertion does.
	 */
	static void waitFor(java.util.function.BooleanSupplier c) throws Exception {
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle(); }
	}

	/** 点开标题栏的搜索入口，按它发出的 Intent 启动搜索页 */
	static SearchActy open(Activity caller, View entry) {
		entry.performClick();
		Intent i = shadowOf(caller).getNextStartedActivity();
		assertEquals(SearchActy.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(SearchActy.class, i).setup().get();
	}

	static String row(ListView lv, int position) {
		View v = lv.getAdapter().getView(position, null, lv);
		// Recent-keyword and hot-word rows are plain TextViews, while result rows hold their name
		// in igi_tv_name.
		return ((TextView) (v instanceof TextView ? v : v.findViewById(R.id.igi_tv_name))).getText().toString();
	}

	static Intent tap(Activity a, ListView lv, int position) {
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		// Returns null when the click starts no activity, for example when tapping a keyword only
		// runs a search; callers then ignore the result.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void goodsSearchKeepsTheKeywordAndOpensTheProduct() throws Exception {
		server.answer(PRODUCTS, "{\"code\":\"0\",\"res\":[{\"id\":\"5\",\"name\":\"火锅套餐\",\"nowprice\":\"10\",\"sells_count\":\"8\"}]}");
		GrouponIndexActy home = Robolectric.buildActivity(GrouponIndexActy.class).setup().get();
		ListView products = (ListView) home.findViewById(R.id.gi_lv_products);
		waitFor(() -> products.getAdapter().getCount() == 1);
		// The home's products are loaded before the title-bar search entry is opened.
		SearchActy s = open(home, home.findViewById(R.id.tb_im_right));
		assertEquals("最近搜索", ((TextView) s.findViewById(R.id.ags_tv_notice)).getText().toString());
		((EditText) s.findViewById(R.id.ags_et_content)).setText("火锅");
		s.findViewById(R.id.ags_im_search).performClick();
		ListView lv = (ListView) s.findViewById(R.id.ags_lv_listView);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		// The last product request must carry the typed keyword as kw.
		assertEquals("火锅", server.received(PRODUCTS).get(server.received(PRODUCTS).size() - 1).params.getString("kw"));
		// A product row joins name, price and sold count with tabs.
		assertEquals("火锅套餐\t￥10\t8人已购", row(lv, 0));
		Intent detail = tap(s, lv, 0);
		assertEquals(GrouponDetailsActy.class.getName(), detail.getComponent().getClassName());
		assertEquals(5, detail.getIntExtra("id", 0));

		// 再次进入：关键词在最近搜索里，点它即搜
		SearchActy again = open(home, home.findViewById(R.id.tb_im_right));
		// Reopening shows only the recent keyword 火锅. Tapping it searches page 1, and the same
		// list then holds the one result, which opens the product details.
		ListView recent = (ListView) again.findViewById(R.id.ags_lv_listView);
		assertEquals(1, recent.getAdapter().getCount());
		assertEquals("火锅", row(recent, 0));
		int n = server.received(PRODUCTS).size();
		tap(again, recent, 0);
		waitFor(() -> server.received(PRODUCTS).size() == n + 1 && recent.getAdapter().getCount() == 1);
		assertEquals(1, server.received(PRODUCTS).get(n).params.getInt("page"));
		assertEquals(GrouponDetailsActy.class.getName(), tap(again, recent, 0).getComponent().getClassName());
	}

	@Test
	public void appSearchShowsHotWordsFindsAppsAndShowsNoResult() throws Exception {
		server.answer("www.appplatform.example/api_index/index/device/android/version/2.0/mod/common/act/GetAppHotKeywords",
				"{\"code\":0,\"result\":[\"消消乐\",\"跑酷\"]}");
		server.answer(APPS, "{\"code\":0,\"result\":[{\"pid\":\"7\",\"name\":\"消消乐\",\"icon\":\"\",\"url\":\"http://www.appplatform.example/down/7\",\"version\":\"1.2\",\"size\":\"2.5MB\"}]}");
		// The app list opened with catid 6 supplies the search entry through its lay_two view.
		NewArrivalsActivity apps = Robolectric.buildActivity(NewArrivalsActivity.class, new Intent().putExtra("catid", "6").putExtra("title", "应用")).setup().get();
		SearchActy s = open(apps, apps.findViewById(R.id.lay_two));
		ListView lv = (ListView) s.findViewById(R.id.ags_lv_listView);
		// Before any typing, the list shows the two hot words.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals("热门搜索词（点击搜索）", ((TextView) s.findViewById(R.id.ags_tv_notice)).getText().toString());
		assertEquals("跑酷", row(lv, 1));
		// Tapping the first hot word searches it as the keyword. The result row shows version and
		// size as "1.2 | 2.5MB", and tapping the row opens the game detail with pid 7.
		tap(s, lv, 0);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("消消乐", appSearches().get(0).params.getString("keyword"));
		assertEquals("1.2 | 2.5MB", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.igi_tv_info)).getText().toString());
		Intent detail = tap(s, lv, 0);
		assertEquals(Game_Detial_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals("7", detail.getStringExtra("pid"));

		// An empty result list for a typed keyword must show the no-result view and hide the
		// pull-to-refresh list; waiting for two searches makes sure this second search has been
		// sent.
		server.answer(APPS, "{\"code\":0,\"result\":[]}");
		((EditText) s.findViewById(R.id.ags_et_content)).setText("无此应用");
		s.findViewById(R.id.ags_im_search).performClick();
		waitFor(() -> appSearches().size() == 2 && s.findViewById(R.id.ags_search_noresult).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, s.findViewById(R.id.ags_search_noresult).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.ags_prv_pull).getVisibility());
	}
}

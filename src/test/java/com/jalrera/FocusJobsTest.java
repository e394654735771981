/*
 * Robolectric tests drive the home tab fragment Frag_focus inside a bare FragmentActivity while a
 * StubServer answers its news, advert and weather routes. Each test queues JSON answers with
 * server.answer, calls start() to attach the fragment, then polls with idle until the views
 * reflect the answer. Assertions read three things: the requests the server received, the
 * fragment's views, and the next activity Intent the host started, checked through opened. The
 * UserItem installed in setUp is shared application state, and the shortcut test changes it.
 */
package com.jalrera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.games.acty.Game_Detial_Activity;
import com.brivotra.huodong.HuoDongActivity;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.newbbs.acty.Bbs_theme_Acty;
import com.mocuz.daganyu.R;
import com.obnomex.convinient.activity.ConvPhoneActivity;
import com.obnomex.usecenter.acty.SignActy;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;
import com.pridania.focus.activity.GetNewsinformation;
import com.pridania.focus.activity.MoreMods;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** 首页（Frag_focus）放在 FragmentActivity 里，如 MainActivity 的首页标签 */
@RunWith(RobolectricTestRunner.class)
public class FocusJobsTest {
	/**
	 * Route keys the StubServer matches requests against; the same strings are passed to
	 * received() to read back what the fragment sent.
	 */
	static final String NEWS = "bbs.example/mocuz/index.php?mod=news";
	static final String ADS = "www.appplatform.example/api_index/index/device/android/version/2.0/mod/common/act/getAdvertList";
	static final String WEATHER = "weather.example/weather/index?areacode=320721";
	/**
	 * server is started anew in setUp; host and tab are replaced on every start() call, so after a
	 * second call v and opened see only the newest fragment and its host.
	 */
	StubServer server;
	FragmentActivity host;
	Frag_focus tab;

	/**
	 * An empty UserItem leaves the user without auth, which is why the sign-in shortcut opens the
	 * login screen until a test sets one.
	 */
	@Before
	public void setUp() throws Exception { server = StubServer.start(); AppApplication.setUserItem(new UserItem()); }

	/**
	 * Each round sleeps 30 ms so background loads can finish, then runs everything queued on the
	 * main looper, where their results reach the views. It stops as soon as done holds or after
	 * 200 rounds (about 6 s), and it returns without failing, so the next assertion reports a
	 * timeout.
	 */
	void idle(BooleanSupplier done) throws Exception { for (int i = 0; i < 200 && !done.getAsBoolean(); i++) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle(); } }

	/**
	 * executePendingTransactions makes the commit happen now, so the fragment's view exists and
	 * its first requests are sent before start returns; without it v would find no view.
	 */
	Frag_focus start() {
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		tab = new Frag_focus();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return tab;
	}

	/**
	 * Valid only after start(), since tab.getView() is null before the fragment is attached.
	 */
	View v(int id) { return tab.getView().findViewById(id); }

	String text(int id) { return ((TextView) v(id)).getText().toString(); }

	/** 下一个打开的界面：断言它的类，交回它的 Intent */
	Intent opened(Class<?> screen) { Intent it = shadowOf(host).getNextStartedActivity(); assertEquals(screen.getName(), it.getComponent().getClassName()); return it; }

	/**
	 * Builds a news answer with perpage fixed at 2. The separator check puts a comma before every
	 * item but the first, so news(4, 1, 2) gives a list of ids 1 and 2 titled 新闻1 and 新闻2 with
	 * total 4.
	 */
	static String news(int total, int... ids) {
		StringBuilder s = new StringBuilder("{\"errcode\":0,\"errmsg\":\"\",\"total\":" + total + ",\"perpage\":2,\"list\":[");
		for (int id : ids) s.append(s.charAt(s.length() - 1) == '[' ? "" : ",").append("{\"id\":" + id + ",\"title\":\"新闻" + id + "\",\"summary\":\"摘要\",\"dateline\":\"昨天\",\"thumb\":[]}");
		return s.append("]}").toString();
	}

	@Test
	public void newsPagesRefreshWithoutRepeatsOpenTheArticleAndTheErrorViewRetries() throws Exception {
		// An errcode other than 0 must show the error view with errmsg as its text instead of a
		// list.
		server.answer(NEWS, "{\"errcode\":1,\"errmsg\":\"服务器忙\"}");
		start();
		ErroView err = (ErroView) v(R.id.myErroView);
		idle(() -> err.getVisibility() == View.VISIBLE);
		assertEquals("服务器忙", err.getText1().getText().toString());
		// The retry button reloads; two news items give an adapter count of 3, one entry more than
		// the news items, as every count in this test shows.
		server.answer(NEWS, news(4, 1, 2));
		err.getMyBtn().performClick();
		ListView lv = (ListView) v(R.id.pullListView);
		idle(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		assertEquals(View.GONE, err.getVisibility());
		// Page 2 repeats id 2, so only id 3 is added and the count goes from 3 to 4, not 5.
		server.answer(NEWS, news(4, 2, 3));
		tab.onFooterRefresh((PullToRefreshView_SX) v(R.id.pull));
		idle(() -> lv.getAdapter().getCount() == 4);
		assertEquals(4, lv.getAdapter().getCount());
		// received() keeps every request in order: index 0 was the error, 1 the retry and 2 the
		// footer refresh, which asked for page 2.
		assertEquals(2, server.received(NEWS).get(2).params.getInt("page"));
		server.answer(NEWS, news(1, 5));
		// A header refresh asks for page 1 again and replaces the rows, so one news item leaves a
		// count of 2.
		tab.onHeaderRefresh((PullToRefreshView_SX) v(R.id.pull));
		idle(() -> lv.getAdapter().getCount() == 2);
		assertEquals(1, server.received(NEWS).get(3).params.getInt("page"));
		// Position 1 holds the first news item because the extra adapter entry sits at position 0.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("新闻5", ((TextView) row.findViewById(R.id.focus_news_title)).getText().toString());
		row.performClick();
		// The tapped row passes its item id as the int extra nid.
		assertEquals(5, opened(GetNewsinformation.class).getIntExtra("nid", 0));
	}

	static final String AD_ANSWER = "{\"code\":0,\"notice\":{\"tid\":\"88\",\"title\":\"停水通知\"},\"hotlifemods\":[%s],"
			+ "\"result\":[{\"image\":\"http://bbs.example/a1.png\",\"ad_id\":1,\"typename\":\"thread_info\",\"typedata\":{\"id\":\"31\"},\"title\":\"第一张\"},"
			+ "{\"image\":\"http://bbs.example/a2.png\",\"ad_id\":2,\"typename\":\"news_info\",\"typedata\":{\"id\":\"77\"},\"title\":\"第二张\"}],"
			+ "\"advert_index\":[{\"image\":\"http://bbs.example/r.png\",\"ad_id\":3,\"typename\":\"app_info\",\"typedata\":{\"id\":\"555\"},\"title\":\"右上\"}]}";

	@Test
	public void theCarouselTurnsByItselfAndSlidesNoticeAndTitleBarAdOpenTheirTargets() throws Exception {
		// An empty format argument gives no hot-life modules, leaving the two carousel ads, the
		// notice and the title-bar ad.
		server.answer(ADS, String.format(AD_ANSWER, ""));
		start();
		idle(() -> text(R.id.news_title).length() > 0);
		// The advert request must carry positionid 1.
		assertEquals(1, server.received(ADS).get(0).params.getInt("positionid"));
		ViewPager pager = (ViewPager) v(R.id.news_pager);
		LinearLayout dots = (LinearLayout) v(R.id.direction);
		assertEquals("第一张", text(R.id.news_title));
		assertEquals(2, dots.getChildCount());
		// With two ads the pager starts at item 1, which shows the first ad, and one dot is made
		// per ad.
		assertEquals(1, pager.getCurrentItem());
		// Advancing the main looper clock by five seconds must turn the carousel by itself to item
		// 2, the second ad, and move the selected dot to index 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(2, pager.getCurrentItem());
		assertEquals("第二张", text(R.id.news_title));
		assertEquals(R.drawable.botique_app_theme_dot_selected, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		((View) pager.getAdapter().instantiateItem(pager, 2)).performClick();
		// The news_info ad opens the news page with its typedata id, given as the string "77" and
		// read back as the int nid 77.
		assertEquals(77, opened(GetNewsinformation.class).getIntExtra("nid", 0));
		assertEquals("停水通知", text(R.id.advertisement));
		// The notice opens the thread page with its tid as an int and the fixed name 焦点.
		v(R.id.advertisement).performClick();
		Intent it = opened(Bbs_Detial_Web_Acty.class);
		assertEquals(88, it.getIntExtra("tid", 0));
		assertEquals("焦点", it.getStringExtra("name"));
		assertEquals(View.VISIBLE, v(R.id.rightBtn).getVisibility());
		// The advert_index entry of type app_info opens the game detail, with the id kept as the
		// string pid.
		v(R.id.rightBtn).performClick();
		assertEquals("555", opened(Game_Detial_Activity.class).getStringExtra("pid"));
	}

	@Test
	public void withNoCarouselAdsTheNoticeAndTheTitleBarAdStillShow() throws Exception {
		// result is empty while notice and advert_index are not, so the pager hides but the other
		// two still fill in.
		server.answer(ADS, "{\"code\":0,\"notice\":{\"tid\":\"88\",\"title\":\"停水通知\"},\"hotlifemods\":[],\"result\":[],"
				+ "\"advert_index\":[{\"image\":\"http://bbs.example/r.png\",\"ad_id\":3,\"typename\":\"app_info\",\"typedata\":{\"id\":\"555\"},\"title\":\"右上\"}]}");
		start();
		idle(() -> "停水通知".equals(text(R.id.advertisement)));
		assertEquals("停水通知", text(R.id.advertisement));
		assertEquals(View.GONE, v(R.id.news_pager).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.rightBtn).getVisibility());
	}

	@Test
	public void theModuleGridShowsTwoPagesAndATapGoesThroughAdsJump() throws Exception {
		StringBuilder mods = new StringBuilder();
		// Nine modules need two grid pages. Only module 8 has code 2002, so reaching
		// ConvPhoneActivity from page 1, position 0 shows that module 8 starts the second page.
		// Code 1002 leads to MoreMods.
		for (int i = 0; i < 9; i++) mods.append(i == 0 ? "" : ",").append("{\"code\":\"" + (i == 8 ? "2002" : "1002") + "\",\"name\":\"模块" + i + "\",\"icon\":\"\",\"data\":\"\",\"requiredlogin\":\"0\"}");
		server.answer(ADS, String.format(AD_ANSWER, mods));
		start();
		ViewPager grid = (ViewPager) v(R.id.news_pager_bottom);
		idle(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, v(R.id.main_title_noselect).getVisibility());
		((GridView) grid.getAdapter().instantiateItem(grid, 0)).performItemClick(null, 0, 0);
		opened(MoreMods.class);
		((GridView) grid.getAdapter().instantiateItem(grid, 1)).performItemClick(null, 0, 0);
		opened(ConvPhoneActivity.class);
	}

	@Test
	public void theWeatherShowsInTheTitleBarKeepsTheLastAnswerAndOpensItsLink() throws Exception {
		// A good answer shows its temperature in the title bar and makes the weather area visible.
		server.answer(WEATHER, "{\"code\":0,\"msg\":\"\",\"result\":{\"weatherinfo\":{\"image\":\"http://weather.example/sun.png\",\"temp\":\"25℃\",\"link\":\"http://weather.example/d\"}}}");
		start();
		idle(() -> "25℃".equals(text(R.id.tq_txt)));
		assertEquals(View.VISIBLE, v(R.id.tianqi).getVisibility());
		// The second fragment gets an error answer, yet its label must still show 25℃ from the
		// first answer, and the server must have seen two weather requests, one per fragment.
		server.answer(WEATHER, "{\"code\":1,\"msg\":\"无数据\"}");
		start();
		idle(() -> "25℃".equals(text(R.id.tq_txt)));
		assertEquals(2, server.received(WEATHER).size());
		assertEquals(View.VISIBLE, v(R.id.tq_rlayout).getVisibility());
		// The weather area opens ClearWebViewActivity with the link as URL, type 2 and title 天气.
		v(R.id.tq_rlayout).performClick();
		Intent it = opened(ClearWebViewActivity.class);
		assertEquals("http://weather.example/d", it.getStringExtra("URL"));
		assertEquals(2, it.getIntExtra("type", 0));
		assertEquals("天气", it.getStringExtra("title"));
	}

	@Test
	public void theShortcutsOpenTheirScreensWithTheirExtras() throws Exception {
		start();
		v(R.id.haw_btn).performClick();
		assertEquals("http://shop.example/index.html?", opened(ClearWebViewActivity.class).getStringExtra("URL"));
		v(R.id.rmhd_btn).performClick();
		assertEquals("活动中心", opened(HuoDongActivity.class).getStringExtra("title"));
		// Without auth the sign-in shortcut opens the login screen; after setAuth gives the shared
		// user an auth value, the same tap opens the sign-in page.
		v(R.id.qiandao_btn).performClick();
		opened(View_info_login.class);
		AppApplication.getUserItem().setAuth("AU");
		v(R.id.qiandao_btn).performClick();
		opened(SignActy.class);
		// The three arrays are read together by index, so they must stay equal in length and
		// order: luantan1 must open forum 赣榆杂谈 with fid 2.
		int[] ids = { R.id.luantan1, R.id.luantan2, R.id.luantan3, R.id.luantan4, R.id.luantan5, R.id.luantan6, R.id.yuan1_btn, R.id.yuan2_btn, R.id.yuan3_btn, R.id.yuan4_btn };
		String[] names = { "赣榆杂谈", "新闻爆料", "个人风采", "求职招聘", "婚恋交友", "二手市场", "网络连心桥", "赣榆义工", "赣榆报", "榆城乐事" };
		int[] fids = { 2, 36, 39, 44, 50, 46, 69, 70, 129, 119 };
		for (int i = 0; i < ids.length; i++) {
			v(ids[i]).performClick();
			Intent it = opened(Bbs_theme_Acty.class);
			assertEquals(names[i], it.getStringExtra("name"));
			assertEquals(fids[i], it.getIntExtra("fid", 0));
		}
	}
}

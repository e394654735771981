/*
 * Drives the forum screens end to end under Robolectric: the board index tab, a board's thread
 * list, search, and the web thread page with its JavaScript bridge. Each test registers StubServer
 * answers per route first, then clicks through real activities. It waits on visible results or
 * request counts by repeatedly sleeping and draining the main looper, because replies arrive on
 * background threads and are applied on the main thread. Assertions read the parameters of the
 * newest request for a route and the intents the activities start. The user installed in setUp
 * supplies the auth value and uid that later appear in requests and page scripts.
 */
package com.brivotra.newbbs.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import com.brivotra.activity.ImageViewPagerActivity;
import com.brivotra.activity.MainActivity;
import com.brivotra.dialog.UpdateBbs_Dialog;
import com.brivotra.near.acty.NearPersonMsg_Acty;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.view.TitleBar;
import com.pridania.app.AppApplication;
import com.umeng.socialize.controller.UMSocialService;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {
	/**
	 * Route prefix without a scheme. Each route key is this prefix plus the mod value, matching
	 * how the StubServer files requests.
	 */
	static final String B = "bbs.example/mocuz/index.php?mod=";
	StubServer server;

	@Before
	public void setUp() throws Exception {
		// A fresh server per test, so request counts such as sent("forumdisplay") == 3 start from
		// zero in every test.
		server = StubServer.start();
		UserItem u = new UserItem(); u.setAuth("AUTH1"); u.setUid("5"); u.setUsername("小明");
		AppApplication.setUserItem(u);
	}

	/**
	 * Up to 300 rounds of 20 ms, about 6 seconds. It returns quietly on timeout, leaving the
	 * assertion that follows to report the failure.
	 */
	void idle(BooleanSupplier done) throws Exception { for (int i = 0; i < 300 && !done.getAsBoolean(); i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); } }
	/** 加载对话框已关：回答已在主线程处理完（后台线程先改了列表，处理前不能再拉） */
	static boolean answered() { return !ShadowDialog.getLatestDialog().isShowing(); }
	/**
	 * A fixed five rounds, about 100 ms, used where there is no condition to wait on. It lets the
	 * previous reply finish on the main thread before the next click.
	 */
	void settle() throws Exception { for (int i = 0; i < 5; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); } }
	/**
	 * Consumes the next started intent, so a second call returns the start after it. Tests use
	 * peekNextStartedActivity first when they need both the extras and the class.
	 */
	static String next(android.app.Activity a) { return shadowOf(a).getNextStartedActivity().getComponent().getClassName(); }
	int sent(String route) { return server.received(B + route).size(); }
	/**
	 * Parameters of the newest request on the route. It throws if the route has received nothing.
	 */
	JSONObject last(String route) { java.util.List<StubServer.Request> l = server.received(B + route); return l.get(l.size() - 1).params; }
	/**
	 * Depth-first search of the view tree for a TextView whose whole text equals the argument.
	 * Partial matches do not count.
	 */
	static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}
	/**
	 * populateItems makes the ListView build child views for its adapter rows. Without it, rows
	 * that were never laid out are not in the tree and the search misses them.
	 */
	static boolean listShows(ListView lv, String text) { shadowOf(lv).populateItems(); return shows(lv, text); }
	/** 在下拉刷新列表上往上拉（加载下一页） */
	static void pullUp(View v) {
		// A 1300-pixel upward drag at x 10 (down at y 1500, move to 1400, up at 200). It goes
		// straight to onTouchEvent with one timestamp as both down time and event time.
		long t = SystemClock.uptimeMillis();
		// Each row is {action, y}. The action rides in a float array and is cast back to int
		// below.
		for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, 1500 }, { MotionEvent.ACTION_MOVE, 1400 }, { MotionEvent.ACTION_UP, 200 } })
			v.onTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 10, e[1], 0));
	}
	/**
	 * One thread row with the given tid and subject; every other field is fixed. The empty
	 * highlight color array is removed by string replace in one test to check the list still
	 * renders without it.
	 */
	static String thread(int tid, String subject) {
		return "{\"tid\":" + tid + ",\"displayorder\":0,\"showcommendicon\":0,\"subject\":\"" + subject + "\",\"dateline\":\"今天\",\"typehtml\":\"\",\"replies\":\"1\",\"fid\":7,\"author\":\"小红\",\"avatar\":\"\",\"views\":\"9\",\"hasimageattachment\":0,\"haslock\":0,\"highlight\":{\"color\":[]}}";
	}
	/**
	 * One forumdisplay page with pagecount 2 and a single thread whose tid is 30 + page, so page 1
	 * gives tid 31. It also carries one thread type with id 5 and one ad whose typedata id is
	 * "99"; later asserts expect those values back.
	 */
	static String board(int page, String subject) {
		return "{\"errcode\":0,\"errmsg\":\"\",\"pagecount\":2,\"page\":" + page + ",\"threadlist\":[" + thread(30 + page, subject) + "],\"threadtypes\":{\"types\":[{\"id\":5,\"name\":\"求助\"}]},"
				+ "\"advert\":{\"result\":[{\"ad_id\":3,\"image\":\"\",\"typename\":\"thread_info\",\"typedata\":{\"id\":\"99\"},\"title\":\"广告\"}]}}";
	}

	@Test
	public void theForumTabListsTheBoardsAndABoardShowsItsThreadsByTab() throws Exception {
		// The answer holds one followed board, one recommended board and one category with one
		// board. The section headings checked below are not in this JSON, so the app supplies
		// them.
		server.answer(B + "index", "{\"errcode\":0,\"errmsg\":\"\",\"myfocus\":[{\"fid\":7,\"name\":\"闲聊\",\"description\":\"随便聊\",\"icon\":\"\"}],\"recommend\":[{\"fid\":8,\"name\":\"美食\",\"description\":\"好吃\",\"icon\":\"\"}],"
				+ "\"catlist\":[{\"fid\":1,\"name\":\"本地生活\",\"forumlist\":[{\"fid\":9,\"name\":\"房产\",\"description\":\"买房\",\"icon\":\"\"}]}]}");
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		m.findViewById(R.id.main_tab_bbs).performClick();
		// The tab builds its list only after the index reply, so the wait needs both the view and
		// its adapter.
		idle(() -> m.findViewById(R.id.bbs_index_list) != null && ((ExpandableListView) m.findViewById(R.id.bbs_index_list)).getExpandableListAdapter() != null);
		ExpandableListView list = m.findViewById(R.id.bbs_index_list);
		shadowOf(list).populateItems();
		for (String s : new String[] { "热门板块", "闲聊", "已关注", "美食", "推荐", "本地生活", "房产", "买房" })
			assertTrue(s, shows(list, s));
		m.findViewById(R.id.bbs_index_search_btn).performClick();
		assertEquals(Bbs_search_Acty.class.getName(), next(m));
		// Position 1 is expected to open the followed board: fid 7, with focus 1 passed along.
		list.performItemClick(null, 1, 0);
		Intent in = shadowOf(m).getNextStartedActivity();
		// All three extras are joined into one string so a single assert shows every mismatch at
		// once.
		assertEquals("7 闲聊 1", in.getIntExtra("fid", 0) + " " + in.getStringExtra("name") + " " + in.getIntExtra("focus", 0));
		// 版块要密码：输入后带密码重新加载
		server.answer(B + "subforum", "{\"errcode\":0,\"errmsg\":\"\",\"sublist\":[{\"fid\":11,\"name\":\"二手\",\"description\":\"\",\"icon\":\"\"}]}");
		// This first forumdisplay reply is an error. The test then waits for the password dialog
		// to appear.
		server.answer(B + "forumdisplay", "{\"errcode\":-550,\"errmsg\":\"需要密码\"}");
		// Built from the intent the list click produced, so the board gets exactly the extras
		// checked above.
		Bbs_theme_Acty a = Robolectric.buildActivity(Bbs_theme_Acty.class, in).setup().get();
		idle(() -> ShadowDialog.getLatestDialog() instanceof UpdateBbs_Dialog);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.musicName)).setText("pw1");
		// The answer is swapped before the confirm click, so the reload triggered by the password
		// gets a real page.
		server.answer(B + "forumdisplay", board(1, "第一帖"));
		ShadowDialog.getLatestDialog().findViewById(R.id.ye_btn).performClick();
		ListView lv = a.findViewById(android.R.id.list);
		// The test treats an adapter count above 3 as the page having arrived.
		idle(() -> lv.getAdapter().getCount() > 3);
		JSONObject p = last("forumdisplay");
		// The reload carries the typed password along with the default query: orderby lastpost,
		// filter typeid, positionid 3.
		assertEquals("pw1 lastpost typeid 3", p.getString("pw") + " " + p.getString("orderby") + " " + p.getString("filter") + " " + p.getInt("positionid"));
		// The sub-board request is also resent with the password.
		assertEquals("pw1", last("subforum").getString("pw"));
		assertTrue(listShows(lv, "第一帖"));
		assertTrue(shows(a.findViewById(R.id.bbs_theme_sub_ly), "二手"));
		assertTrue(shows(a.findViewById(R.id.bbs_theme_type_ly), "求助"));
		// One ad in the reply gives one child in the ad row.
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.bbs_theme_ad_ly)).getChildCount());
		// 上拉：第 2 页；第 2 页是末页，再拉只提示
		server.answer(B + "forumdisplay", board(2, "第二帖"));
		pullUp(a.findViewById(R.id.myPullListView));
		// The third forumdisplay request follows the failed first one and the page-1 reload, and
		// must ask for page 2.
		idle(() -> sent("forumdisplay") == 3 && listShows(lv, "第二帖"));
		assertTrue(listShows(lv, "第二帖"));
		assertEquals(2, last("forumdisplay").getInt("page"));
		pullUp(a.findViewById(R.id.myPullListView));
		// Compared against the app's own string resource, so a wording change in resources does
		// not break the test.
		assertEquals(a.getString(R.string.lastpage), ShadowToast.getTextOfLatestToast());
		// 分类、最新、置顶、精华
		((ViewGroup) a.findViewById(R.id.bbs_theme_type_ly)).getChildAt(1).performClick();
		// Child 1 of the type row is expected to filter by typeid 5, the only type in the reply,
		// as the fourth request.
		idle(() -> sent("forumdisplay") == 4);
		assertEquals(5, last("forumdisplay").getInt("typeid"));
		int[] tabs = { R.id.bbs_theme_tab_new, R.id.bbs_theme_tab_top, R.id.bbs_theme_tab_digest };
		// Read in step with tabs. Each tab must change one distinct parameter of the request it
		// sends.
		String[][] sends = { { "orderby", "dateline" }, { "stickymode", "1" }, { "filter", "digest" } };
		for (int i = 0; i < 3; i++) {
			// Without this pause, a click could land while the previous reply is still being
			// applied.
			settle();
			a.findViewById(tabs[i]).performClick();
			// A final copy for the lambda. The expected counts run 5, 6, 7.
			final int n = 5 + i;
			idle(() -> sent("forumdisplay") == n);
			assertEquals(sends[i][1], last("forumdisplay").getString(sends[i][0]));
		}
	}

	@Test
	public void aBoardFollowsPostsAndOpensItsThreadsSubBoardsAndAds() throws Exception {
		server.answer(B + "subforum", "{\"errcode\":0,\"errmsg\":\"\",\"sublist\":[{\"fid\":11,\"name\":\"二手\",\"description\":\"\",\"icon\":\"\"}]}");
		server.answer(B + "forumdisplay", board(1, "第一帖"));
		server.answer(B + "focus", "{\"errcode\":0,\"errmsg\":\"\"}");
		// The intent has no focus extra, so the title bar starts on the follow label asserted
		// below.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Bbs_theme_Acty.class).putExtra("fid", 7).putExtra("name", "闲聊");
		Bbs_theme_Acty a = Robolectric.buildActivity(Bbs_theme_Acty.class, in).setup().get();
		ShadowActivity s = shadowOf(a);
		ListView lv = a.findViewById(android.R.id.list);
		idle(() -> lv.getAdapter().getCount() > 3);
		TextView follow = ((TitleBar) a.findViewById(R.id.bbs_theme_titlebar)).rightTV;
		assertEquals("关注", follow.getText().toString());
		// Two rounds toggle the follow state. The first sends focus 1 and switches the label to
		// unfollow; the second sends 0 and switches back.
		for (String[] f : new String[][] { { "取消关注", "1" }, { "关注", "0" } }) {
			follow.performClick();
			idle(() -> f[0].equals(follow.getText().toString()));
			assertEquals(f[0], follow.getText().toString());
			assertEquals("AUTH1 7 " + f[1], last("focus").getString("auth") + " " + last("focus").getInt("fid") + " " + last("focus").getInt("focus"));
		}
		a.findViewById(R.id.bbs_theme_post).performClick();
		// peekNextStartedActivity leaves the intent in place so next(a) can still check its class.
		assertEquals(7, s.peekNextStartedActivity().getIntExtra("fid", 0));
		assertEquals(NewBbs_newthread.class.getName(), next(a));
		lv.performItemClick(null, 2, 0);
		// Position 2 is expected to open the page-1 thread, tid 30 + 1.
		assertEquals(31, s.peekNextStartedActivity().getIntExtra("tid", 0));
		assertEquals(Bbs_Detial_Web_Acty.class.getName(), next(a));
		((ViewGroup) a.findViewById(R.id.bbs_theme_sub_ly)).getChildAt(0).performClick();
		// The first sub-board child opens fid 11, from the subforum reply.
		assertEquals(11, s.getNextStartedActivity().getIntExtra("fid", 0));
		((ViewGroup) a.findViewById(R.id.bbs_theme_ad_ly)).getChildAt(0).performClick();
		// The ad's typedata id arrives as the string "99" but is expected as an int tid extra.
		assertEquals(99, s.getNextStartedActivity().getIntExtra("tid", 0));
		// 未登录：关注和发帖先登录
		AppApplication.setUserItem(null);
		// After signing out, the same follow view opens the login screen instead of sending a
		// request.
		follow.performClick();
		assertEquals(View_info_login.class.getName(), next(a));
		a.findViewById(R.id.bbs_theme_post).performClick();
		assertEquals(View_info_login.class.getName(), next(a));
	}

	@Test
	public void theLatestTabListsAThreadThatHasNoHighlight() throws Exception {
		server.answer(B + "subforum", "{\"errcode\":0,\"errmsg\":\"\",\"sublist\":[]}");
		server.answer(B + "forumdisplay", board(1, "第一帖"));
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Bbs_theme_Acty.class).putExtra("fid", 7).putExtra("name", "闲聊");
		Bbs_theme_Acty a = Robolectric.buildActivity(Bbs_theme_Acty.class, in).setup().get();
		ListView lv = a.findViewById(android.R.id.list);
		idle(() -> listShows(lv, "第一帖"));
		// The second reply drops the highlight key entirely rather than sending an empty array.
		server.answer(B + "forumdisplay", board(1, "新帖").replace(",\"highlight\":{\"color\":[]}", ""));
		settle();
		a.findViewById(R.id.bbs_theme_tab_new).performClick();
		// Two forumdisplay requests means the tab click caused exactly one reload.
		idle(() -> sent("forumdisplay") == 2 && listShows(lv, "新帖"));
		assertTrue(listShows(lv, "新帖"));
	}

	@Test
	public void searchShowsNoResultThenPagesAndOpensAThread() throws Exception {
		// total 0 with an empty thread list is the case that shows the error view.
		server.answer(B + "search", "{\"errcode\":0,\"errmsg\":\"\",\"perpage\":1,\"total\":0,\"page\":1,\"threadlist\":[]}");
		Bbs_search_Acty a = Robolectric.buildActivity(Bbs_search_Acty.class).setup().get();
		((EditText) a.findViewById(R.id.edit_search)).setText("房子");
		a.findViewById(R.id.image_search).performClick();
		idle(() -> a.findViewById(R.id.myErroView).getVisibility() == View.VISIBLE);
		assertTrue(shows(a.findViewById(R.id.myErroView), a.getString(R.string.search_no_data)));
		// The search request carries the keyword, submod forum and the signed-in auth.
		assertEquals("房子 forum AUTH1", last("search").getString("srchtxt") + " " + last("search").getString("submod") + " " + last("search").getString("auth"));
		// With perpage 1 and total 2, the list has a further page, which enables the pull-up
		// below.
		server.answer(B + "search", "{\"errcode\":0,\"errmsg\":\"\",\"perpage\":1,\"total\":2,\"page\":1,\"threadlist\":[" + thread(41, "找房子") + "]}");
		a.findViewById(R.id.image_search).performClick();
		ListView lv = a.findViewById(android.R.id.list);
		// answered() makes sure the loading dialog is gone before the list is read, since rows may
		// change until the reply is handled.
		idle(() -> answered() && lv.getAdapter() != null && lv.getAdapter().getCount() > 3);
		assertEquals(View.GONE, a.findViewById(R.id.myErroView).getVisibility());
		assertTrue(listShows(lv, "找房子"));
		server.answer(B + "search", "{\"errcode\":0,\"errmsg\":\"\",\"perpage\":1,\"total\":3,\"page\":2,\"threadlist\":[" + thread(42, "租房子") + "]}");
		pullUp(a.findViewById(R.id.myPullListView));
		// Three requests: the empty search, the first real search, and page 2.
		idle(() -> sent("search") == 3 && answered() && listShows(lv, "租房子"));
		assertTrue(listShows(lv, "租房子"));
		assertEquals(2, last("search").getInt("page"));
		lv.performItemClick(null, 2, 0);
		// Position 2 is expected to be the page-2 thread, tid 42.
		assertEquals(42, shadowOf(a).peekNextStartedActivity().getIntExtra("tid", 0));
		assertEquals(Bbs_Detial_Web_Acty.class.getName(), next(a));
		// 翻到第 3 页后换关键词：从第 1 页搜起
		server.answer(B + "search", "{\"errcode\":0,\"errmsg\":\"\",\"perpage\":1,\"total\":3,\"page\":3,\"threadlist\":[" + thread(43, "卖房子") + "]}");
		// Page 3 of total 3 at perpage 1 is the last page.
		pullUp(a.findViewById(R.id.myPullListView));
		idle(() -> answered() && listShows(lv, "卖房子"));
		assertEquals(3, last("search").getInt("page"));
		((EditText) a.findViewById(R.id.edit_search)).setText("车子");
		a.findViewById(R.id.image_search).performClick();
		// Five requests: the empty search, the first search, pages 2 and 3, and this new keyword.
		idle(() -> sent("search") == 5);
		assertEquals("车子 1", last("search").getString("srchtxt") + " " + last("search").getInt("page"));
	}

	@Test
	public void theThreadPageLoadsSignedInAndItsBridgesWork() throws Exception {
		// All three routes get a bare success reply. The test then checks only the parameters they
		// receive and the screen's reaction.
		for (String r : new String[] { "topicadmin", "spacecp", "forum_misc" }) server.answer(B + r, "{\"errcode\":0,\"errmsg\":\"\"}");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Bbs_Detial_Web_Acty.class).putExtra("tid", 12);
		Bbs_Detial_Web_Acty a = Robolectric.buildActivity(Bbs_Detial_Web_Acty.class, in).setup().get();
		ShadowActivity s = shadowOf(a);
		ShadowWebView w = shadowOf((WebView) a.findViewById(R.id.myWebView));
		// The thread URL is built from the tid extra, client=1 and the app version.
		String url = "http://bbs.example/mocuz/index.php?mod=viewthread&tid=12&client=1&version=" + AppApplication.getVersion();
		assertEquals(url, w.getLastLoadedUrl());
		// The auth of the signed-in user travels as a header on the page load.
		assertEquals("AUTH1", w.getLastAdditionalHttpHeaders().get("mocuzauth"));
		// The object registered as myjs. The one registered as shareInfo below is cast to the same
		// type.
		Bbs_Detial_Web_Acty.myjs js = (Bbs_Detial_Web_Acty.myjs) w.getJavascriptInterface("myjs");
		// 回复：编辑器的结果放回页面；编辑后重新加载
		js.huifu("12", "34", "标题");
		// Gives anything the bridge call posts to the main looper a chance to run before the
		// started activity is read.
		settle();
		ShadowActivity.IntentForResult r = s.getNextStartedActivityForResult();
		assertEquals(NewBbs_newthread.class.getName(), r.intent.getComponent().getClassName());
		assertEquals("34", r.intent.getStringExtra("pid"));
		// The returned content holds a single quote on purpose.
		s.receiveResult(r.intent, 0, new Intent().putExtra("content", "好'帖"));
		// The reply goes back to the page as a script call with the uid, the username and the
		// escaped content. The quote gets a backslash so it does not end the JavaScript string
		// early.
		assertEquals("javascript:postParameter('5','小明','好\\'帖')", w.getLastLoadedUrl());
		js.executeEdit("7", "12", "34");
		settle();
		r = s.getNextStartedActivityForResult();
		assertEquals("34", r.intent.getStringExtra("epid"));
		// Result code 110 from the editor makes the page reload the thread URL. The editor test in
		// ThreadEditorsTest expects the same code on save.
		s.receiveResult(r.intent, 110, null);
		assertEquals(url, w.getLastLoadedUrl());
		((Bbs_Detial_Web_Acty.myjs) w.getJavascriptInterface("shareInfo")).needPassword();
		// The password bridge shows the same dialog type the board screen uses.
		idle(() -> ShadowDialog.getLatestDialog() instanceof UpdateBbs_Dialog);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.musicName)).setText("pw1");
		ShadowDialog.getLatestDialog().findViewById(R.id.ye_btn).performClick();
		// The reload URL now includes the typed password as a query parameter.
		assertTrue(w.getLastLoadedUrl().contains("&pw=pw1&"));
		js.executeDelete("delpost", "7", "12", "34");
		// After the delete reply, the page is told which post to remove through afterdel with its
		// pid.
		idle(() -> w.getLastLoadedUrl().startsWith("javascript:afterdel"));
		assertEquals("javascript:afterdel('34')", w.getLastLoadedUrl());
		// topiclist holds the deleted post's pid, not the thread id.
		assertEquals("34", last("topicadmin").getJSONArray("topiclist").getString(0));
		// 页面交给的分享内容与收藏状态；夜间模式
		js.jiaohu("{\"shareSNS\":{\"sharelink\":\"http%3A%2F%2Fbbs.example%2Ft%2F12\",\"sharesubject\":\"好帖\",\"sharetext\":\"快来看\"},\"shoucang\":\"1\"}");
		// Sending page data triggers a night mode script call.
		idle(() -> w.getLastLoadedUrl().startsWith("javascript:switchNightMode"));
		// Only the shape is checked: one quoted run of digits.
		assertTrue(w.getLastLoadedUrl().matches("javascript:switchNightMode\\('\\d+'\\)"));
		// shared is a static list, so it is cleared to stop earlier entries from satisfying the
		// wait.
		UMSocialService.shared.clear();
		js.shareAll(2);
		idle(() -> !UMSocialService.shared.isEmpty());
		// The page sent a percent-encoded link. The share is expected to carry it decoded.
		assertEquals("http://bbs.example/t/12", UMSocialService.shared.get(0).link);
		// The page reported the thread as collected (shoucang 1), so the first click removes it
		// with op delete. The second click adds it back with no op; optString returns an empty
		// string when the key is absent, which matches "".
		for (String[] c : new String[][] { { "delete", "取消收藏成功" }, { "", "收藏成功" } }) {
			((TitleBar) a.findViewById(R.id.myTitlebar)).rightIM.performClick();
			((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.mygrid_two)).performItemClick(null, 0, 0);
			idle(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			assertEquals(c[0] + " 12", last("spacecp").optString("op") + " " + last("spacecp").getInt("id"));
		}
		js.report(12, 7);
		settle();
		// The first option of the report dialog sends its text as the message for tid 12.
		ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera1).performClick();
		idle(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		assertEquals("营销诈骗 12", last("forum_misc").getString("message") + " " + last("forum_misc").getInt("tid"));
		// The clicked image is the second of two in imglist.
		js.openImage("http://bbs.example/b.jpg", "{\"imglist\":[\"http://bbs.example/a.jpg\",\"http://bbs.example/b.jpg\"]}");
		settle();
		// So the viewer starts at index 1.
		assertEquals(1, s.peekNextStartedActivity().getIntExtra("select", 0));
		assertEquals(ImageViewPagerActivity.class.getName(), next(a));
		// The ad object has the same shape as the board ads and is expected to open thread 99 as
		// well.
		js.webAd("{\"ad_id\":3,\"typename\":\"thread_info\",\"typedata\":{\"id\":\"99\"},\"title\":\"广告\"}");
		settle();
		assertEquals(99, s.getNextStartedActivity().getIntExtra("tid", 0));
		js.lbsPerson("{\"user_id\":8}");
		settle();
		// The user_id number becomes a string extra.
		assertEquals("8", s.peekNextStartedActivity().getStringExtra("user_uid"));
		assertEquals(NearPersonMsg_Acty.class.getName(), next(a));
		// Moving the thread to fid 9 finishes the page once the reply arrives.
		js.executeMove("7", "12", "9", "0", "normal");
		idle(() -> a.isFinishing());
		assertEquals("9 move", last("topicadmin").getString("moveto") + " " + last("topicadmin").getJSONArray("operations").getString(0));
		AppApplication.setUserItem(null);
		// With no user, the profile bridge opens the login screen instead.
		js.lbsPerson("{\"user_id\":8}");
		settle();
		assertEquals(View_info_login.class.getName(), next(a));
	}
}

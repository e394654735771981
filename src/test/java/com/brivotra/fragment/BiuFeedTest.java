/*
 * Robolectric tests for the Biu tab of MainActivity, run against a StubServer that answers
 * addresses with canned JSON and records every request. openTab starts the server, signs in uid 7,
 * sets up MainActivity and switches to the tab. sent(n) then waits until n feed requests have
 * arrived and returns the params of the nth. That one call both synchronises a test with the
 * fragment and checks its paging. post and page build the feed JSON, and row builds a fresh view
 * from the adapter so each check reads current data. An answer must be set before the action that
 * triggers its request, and setting a new one for the same address replaces the old one.
 */
package com.brivotra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.os.SystemClock;
import com.brivotra.activity.MainActivity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.*;
import android.widget.*;
import com.brivotra.activity.ViewPagerActivity;
import com.brivotra.myviews.ErroView;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;
import com.umeng.socialize.controller.UMSocialService;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BiuFeedTest {
	/**
	 * The feed address without its scheme. It is used both to set the answer and to look up
	 * received requests.
	 */
	public static final String FEED = "forum.example/bbs/index.php?mod=forum_thread";
	public StubServer server;
	public ActivityController<MainActivity> hostController;
	public MainActivity host;
	public newWFX_PubuFragment tab;

	/**
	 * Builds one thread. Each of its pics pictures is 200 high with weight 100, the dateline is
	 * ten minutes before now in seconds, it has one praise name, and it has one reply with pid 5.
	 * For example, post("11", m, 2) gives thumbs 11_0.jpg and 11_1.jpg.
	 */
	public static String post(String tid, String msg, int pics) {
		StringBuilder s = new StringBuilder();
		// Entries are joined with commas, so pics 0 gives an empty sortlist.
		for (int i = 0; i < pics; i++) s.append(i > 0 ? "," : "").append("{\"thumb\":\"http://forum.example/" + tid + "_" + i + ".jpg\",\"height\":\"200\",\"weight\":\"100\"}");
		return "{\"tid\":\"" + tid + "\",\"author\":\"小王\",\"message\":\"" + msg + "\",\"dateline\":\"" + (System.currentTimeMillis() / 1000 - 600) + "\",\"typehtml\":\"美食\",\"views\":\"9\",\"pratimes\":\"1\",\"detailurl\":\"http://bbs.example/mocuz/index.php?mod=biuthread&tid=" + tid
				+ "\",\"sharetext\":\"分享" + tid + "\",\"weiurl\":\"http://bbs.example/w/" + tid + "\",\"replies\":\"1\",\"praiselist\":[\"阿花\"],\"sortlist\":[" + s + "],\"replylist\":[{\"pid\":\"5\",\"author\":\"阿花\",\"authorid\":\"8\",\"message\":\"好看\"}]}";
	}

	/**
	 * Wraps posts in a success page with the given pagecount and one thread class, typeid 3, fid
	 * 2. page(1) with no posts is an empty page.
	 */
	public static String page(int pagecount, String... posts) {
		return "{\"errcode\":\"0\",\"errmsg\":\"\",\"total\":\"9\",\"pagecount\":\"" + pagecount + "\",\"threadclass\":[{\"name\":\"美食\",\"typeid\":\"3\",\"fid\":\"2\"}],\"threadlist\":[" + String.join(",", posts) + "]}";
	}

	/**
	 * Polls up to 100 times with 30 ms sleeps, about 3 s, draining the main looper each round. It
	 * returns quietly on timeout, leaving the next assertion to fail.
	 */
	public static void idle(BooleanSupplier done) throws Exception { for (int i = 0; i < 100 && !done.getAsBoolean(); i++) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle(); } }

	/** Waits for the n-th feed request and gives back what it sent. */
	public JSONObject sent(int n) throws Exception {
		idle(() -> server.received(FEED).size() >= n);
		// Once the request has arrived, five more rounds give the response time to be parsed and
		// posted to the views before the caller asserts.
		for (int i = 0; i < 5; i++) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle(); }
		return server.received(FEED).get(n - 1).params;
	}

	/**
	 * Depth-first search. It returns the first TextView whose text equals the given text exactly,
	 * or null when nothing matches.
	 */
	public static View withText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = withText(((ViewGroup) v).getChildAt(i), text); if (f != null) return f; }
		return null;
	}

	/**
	 * Sends down, move and up at the same x, dy pixels apart. pull(fall, 400) is a 400 px downward
	 * drag, which the first test expects to refresh.
	 */
	static void pull(View list, float dy) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}

	public void openTab(String answer) throws Exception {
		server = StubServer.start().answer(FEED, answer);
		UserItem me = new UserItem(); me.setUid("7"); me.setUsername("我"); me.setAuth("AU"); AppApplication.setUserItem(me);
		// setup runs create through visible. The controller is kept in a field for later lifecycle
		// steps.
		host = (hostController = Robolectric.buildActivity(MainActivity.class).setup()).get();
		host.findViewById(R.id.main_tab_biu).performClick();
		// Runs the tab's pending fragment transaction now so the fragment in main_content can be
		// read straight away.
		host.getSupportFragmentManager().executePendingTransactions();
		tab = (newWFX_PubuFragment) host.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	/** The Biu tab: the latest as a waterfall, the types as lists, pulls for more and for fresh, the error and empty views. */
	@Test
	public void theFeedLoadsPagesRefreshesAndShowsErrorsAndEmptyTypes() throws Exception {
		// The first answer is an error, so the error view should show the server's errmsg.
		openTab("{\"errcode\":\"1\",\"errmsg\":\"服务器忙\"}");
		JSONObject p = sent(1);
		// The opening request filters by author in forum 2 and carries the user's auth.
		assertEquals("author", p.getString("filter")); assertEquals("2", p.getString("fid")); assertEquals("AU", p.getString("auth"));
		ErroView error = (ErroView) tab.getView().findViewById(R.id.myErroView); assertEquals(View.VISIBLE, error.getVisibility()); assertEquals("服务器忙", error.getText1().getText().toString());
		// The answer is swapped before the retry button, so the retried page-1 request gets two
		// posts and pagecount 2.
		server.answer(FEED, page(2, post("11", "早上好", 2), post("12", "晚安", 0)));
		error.getMyBtn().performClick(); assertEquals(1, sent(2).getInt("page"));
		ListView fall = (ListView) tab.getView().findViewById(R.id.list); assertEquals(View.GONE, error.getVisibility());
		// Adapter position 0 is a header, so the two posts sit at positions 1 and 2.
		assertTrue(withText(row(fall, 1), "早上好") != null && withText(row(fall, 2), "晚安") != null);
		// The last adapter position is the footer with the load-more text. Clicking it asks for
		// page 2.
		withText(row(fall, fall.getAdapter().getCount() - 1), "查看更多").performClick();
		assertEquals(2, sent(3).getInt("page"));
		// Counts only post rows: the two of page 2 are appended to the first two, giving 4.
		assertEquals(4, fall.getAdapter().getCount() - fall.getHeaderViewsCount() - fall.getFooterViewsCount());
		// Pulling down asks for page 1 again and replaces the rows, bringing the count back to 2.
		pull(fall, 400); assertEquals(1, sent(4).getInt("page"));
		assertEquals(2, fall.getAdapter().getCount() - fall.getHeaderViewsCount() - fall.getFooterViewsCount());
		RadioGroup tabs = (RadioGroup) tab.getView().findViewById(R.id.radioGroup);
		// The page's single thread class becomes radio child 2, so children 0 and 1 are fixed
		// tabs.
		assertEquals("美食", ((TextView) tabs.getChildAt(2)).getText().toString());
		tabs.getChildAt(1).performClick(); p = sent(5);
		// Radio child 1 asks for page 1 filtered by heat and ordered by heats.
		assertEquals("heat", p.getString("filter")); assertEquals("heats", p.getString("orderby")); assertEquals(1, p.getInt("page"));
		ListView hot = hotList(); assertEquals(2, hot.getAdapter().getCount());
		// The private header and footer refresh methods of PullToRefreshView are invoked by
		// reflection on the list's parent instead of simulating the gestures.
		Method pullDown = com.pridania.view.PullToRefreshView.class.getDeclaredMethod("headerRefreshing"), pullUp = com.pridania.view.PullToRefreshView.class.getDeclaredMethod("footerRefreshing");
		pullUp.setAccessible(true); pullDown.setAccessible(true);
		// The footer refresh loads page 2 and appends (2 to 4). The header refresh reloads page 1
		// and replaces the rows (back to 2).
		pullUp.invoke(hot.getParent()); assertEquals(2, sent(6).getInt("page")); assertEquals(4, hot.getAdapter().getCount());
		pullDown.invoke(hot.getParent()); assertEquals(1, sent(7).getInt("page")); assertEquals(2, hot.getAdapter().getCount());
		// An empty page on the type tab sends typeid 3 and should show the error view with its
		// no-data text.
		server.answer(FEED, page(1)); tabs.getChildAt(2).performClick(); assertEquals(3, sent(8).getInt("typeid"));
		assertEquals(View.VISIBLE, error.getVisibility()); assertEquals("暂无数据", error.getText1().getText().toString());
	}

	/** A post whose picture has no size yet does not hide the posts after it. */
	@Test
	public void aPictureWithoutASizeKeepsTheRestOfThePage() throws Exception {
		// The first post's only picture gets weight 0. The second post's text must still turn up
		// at adapter position 1.
		openTab(page(1, post("11", "早上好", 1).replace("\"weight\":\"100\"", "\"weight\":\"0\""), post("12", "晚安", 0)));
		sent(1);
		ListView fall = (ListView) tab.getView().findViewById(R.id.list);
		assertTrue(withText(row(fall, 1), "晚安") != null);
	}

	/** A row of a type list: smileys, pictures, praise and unpraise, replies to the post and to a reply, share. */
	@Test
	public void aRowPraisesRepliesOpensPicturesAndShares() throws Exception {
		// Praise goes to the forum host and replies go to the bbs host, so each has its own stub
		// answer.
		final String PRAISE = "forum.example/bbs/index.php?mod=praisethread", REPLY = "bbs.example/mocuz/index.php?mod=newreply";
		ListView hot = openHot(page(1, post("11", "早上好:)", 2)));
		View r = row(hot, 0);
		// The smiley text in the message must become exactly one ImageSpan. An end of 99 covers
		// the whole short message.
		assertEquals(1, ((Spanned) ((TextView) r.findViewById(R.id.userMsg)).getText()).getSpans(0, 99, ImageSpan.class).length);
		// praise_name shows the post's reply as author, colon, message.
		assertEquals("阿花: 好看", ((TextView) r.findViewById(R.id.praise_name)).getText().toString());
		GridView pics = (GridView) r.findViewById(R.id.myGridView); assertEquals(2, pics.getAdapter().getCount());
		// Clicking the second picture should open the viewer with select 1 and both pictures in
		// ibs.
		pics.performItemClick(null, 1, 1);
		android.content.Intent viewer = shadowOf(host).getNextStartedActivity();
		assertEquals(ViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("select", 0)); assertEquals(2, ((List<?>) viewer.getSerializableExtra("ibs")).size());
		server.answer(PRAISE, "{\"errcode\":\"0\",\"errmsg\":\"赞+1\",\"praid\":\"99\"}");
		r.findViewById(R.id.praise).performClick();
		// The answer carries praid 99, and the signed-in user's name should be appended to the
		// praise list. row() builds a new view on every poll.
		idle(() -> "阿花、我".equals(((TextView) row(hot, 0).findViewById(R.id.praise_list)).getText().toString()));
		assertEquals("click", server.received(PRAISE).get(0).params.getString("type"));
		// The second press is an unpraise. It must send type delete with the praid from the first
		// answer, and the list drops back to one name.
		server.answer(PRAISE, "{\"errcode\":\"0\",\"errmsg\":\"取消了\"}");
		row(hot, 0).findViewById(R.id.praise).performClick();
		idle(() -> "取消了".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject un = server.received(PRAISE).get(1).params;
		assertEquals("delete", un.getString("type")); assertEquals("99", un.getString("praid"));
		assertEquals("阿花", ((TextView) row(hot, 0).findViewById(R.id.praise_list)).getText().toString());
		server.answer(REPLY, "{\"errcode\":0,\"errmsg\":\"\"}");
		shadowOf(host).setCurrentFocus(hot);
		// Each entry gives the button, the typed text and the expected row text. A reply to a
		// reply is expected to name the author it answers.
		String[][] replies = { { "comments", "你好", "我: 你好" }, { "ly", "是呀", "我 回复阿花: 是呀" } };
		for (int i = 0; i < 2; i++) {
			row(hot, 0).findViewById(i == 0 ? R.id.comments : R.id.ly).performClick();
			android.app.Dialog box = ShadowDialog.getLatestDialog();
			((TextView) box.findViewById(R.id.huifuEd)).setText(replies[i][1]);
			box.findViewById(R.id.huifubtn).performClick();
			// The box closes once the reply has gone through. The new text then shows in the first
			// or the second reply line.
			idle(() -> !box.isShowing());
			assertEquals(replies[i][2], ((TextView) row(hot, 0).findViewById(i == 0 ? R.id.praise_name1 : R.id.praise_name2)).getText().toString());
		}
		// Only the reply to a reply quotes: it sends repquote 5, the pid of the row's reply,
		// together with the post's tid.
		assertTrue(server.received(REPLY).get(0).params.isNull("repquote"));
		assertEquals("5", server.received(REPLY).get(1).params.getString("repquote"));
		assertEquals("11", server.received(REPLY).get(1).params.getString("tid"));
		// Grid item 1 of the share dialog is chosen. The record should carry the post's sharetext
		// and weiurl.
		row(hot, 0).findViewById(R.id.share).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.mygrid_one)).performItemClick(null, 1, 1);
		UMSocialService.SharedRecord shared = UMSocialService.shared.get(UMSocialService.shared.size() - 1);
		assertEquals("分享11", shared.title); assertEquals("http://bbs.example/w/11", shared.link);
	}

	/** A reply to a post whose reply count came empty: the reply shows in the row. */
	@Test
	public void aReplyToAPostWithAnEmptyReplyCountShowsInTheRow() throws Exception {
		// The replies count is blanked to "", and a new reply must still show in the first reply
		// line.
		ListView hot = openHot(page(1, post("11", "早上好", 0).replace("\"replies\":\"1\"", "\"replies\":\"\"")));
		server.answer("bbs.example/mocuz/index.php?mod=newreply", "{\"errcode\":0,\"errmsg\":\"\"}");
		shadowOf(host).setCurrentFocus(hot);
		row(hot, 0).findViewById(R.id.comments).performClick();
		android.app.Dialog box = ShadowDialog.getLatestDialog();
		((TextView) box.findViewById(R.id.huifuEd)).setText("你好");
		box.findViewById(R.id.huifubtn).performClick();
		idle(() -> !box.isShowing());
		assertEquals("我: 你好", ((TextView) row(hot, 0).findViewById(R.id.praise_name1)).getText().toString());
	}

	/** A later page of a type list that fails shows its error; the new rows leave no listener of the old ones behind. */
	@Test
	public void aFailedLaterPageShowsItsErrorAndNewRowsLeaveNoListenerBehind() throws Exception {
		// pagecount 3 leaves later pages for the footer refresh to request.
		ListView hot = openHot(page(3, post("11", "早上好", 0)));
		// The MY_BROADCAST receiver count before paging. It must be the same after new rows
		// arrive.
		int listening = listeners();
		Method pullUp = com.pridania.view.PullToRefreshView.class.getDeclaredMethod("footerRefreshing");
		pullUp.setAccessible(true);
		server.answer(FEED, page(3, post("12", "晚安", 0)));
		// Request 3, because requests 1 and 2 were the tab's opening load and the hot tab's load.
		pullUp.invoke(hot.getParent()); sent(3);
		assertEquals(2, hot.getAdapter().getCount());
		assertEquals(listening, listeners());
		// A failing later page must still show the error view with its errmsg, even though rows
		// are already shown.
		server.answer(FEED, "{\"errcode\":\"1\",\"errmsg\":\"服务器忙\"}");
		pullUp.invoke(hot.getParent()); sent(4);
		ErroView error = (ErroView) tab.getView().findViewById(R.id.myErroView);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals("服务器忙", error.getText1().getText().toString());
	}

	/**
	 * Counts the receivers registered on the application whose filter has the action
	 * android.intent.action.MY_BROADCAST.
	 */
	static int listeners() {
		int n = 0;
		for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			if (w.getIntentFilter().hasAction("android.intent.action.MY_BROADCAST")) n++;
		return n;
	}

	/**
	 * Builds the view for position i with no recycled view, so each call reflects the adapter's
	 * current data. Positions include headers and footers.
	 */
	public static View row(ListView l, int i) { return l.getAdapter().getView(i, null, l); }

	/** The list of the 热门 tab (the only one with rows). */
	public ListView hotList() {
		// Scans the pager's pages for a myListView that has rows and returns the first one found,
		// or null when none has loaded yet.
		ViewGroup pager = (ViewGroup) tab.getView().findViewById(R.id.recentMsg_viewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView l = (ListView) pager.getChildAt(i).findViewById(R.id.myListView);
			if (l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0) return l;
		}
		return null;
	}

	/** The tab opened on 热门 with these posts. */
	public ListView openHot(String answer) throws Exception {
		// Waits for the opening request, then clicks radio child 1 and waits for its request too.
		// A caller's next wait is therefore sent(3).
		openTab(answer); sent(1);
		((RadioGroup) tab.getView().findViewById(R.id.radioGroup)).getChildAt(1).performClick();
		sent(2);
		return hotList();
	}
}

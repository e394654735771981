/*
 * Robolectric tests for the activity list screen and the activity detail screen, run against a
 * local stub server. Each test first registers canned JSON answers under a URL key. It then builds
 * the activity and uses idle to wait until the background reply has reached the views. Finally it
 * checks the rendered rows, the intents the screens start and the request parameters the server
 * recorded. setUp installs a logged-in user, so the screens have a uid and an auth value to send.
 */
package com.brivotra.huodong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.view.TitleBar;
import com.pridania.app.AppApplication;
import com.umeng.socialize.controller.UMSocialService;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HuoDongJobsTest {
	/**
	 * This key is used both to register the canned answer and to read back the recorded requests,
	 * so it has to match the URL the list screen posts to.
	 */
	static final String LIST = "api.example/activity_api/get_activity_list";
	StubServer server;

	@Before
	public void setUp() throws Exception {
		// A server is started before each test. The assertions read received(LIST) from index 0
		// upward, so they depend on it holding only this test's requests.
		server = StubServer.start();
		// The detail test expects "AUTH1" as the auth header on the web view's request, and this
		// is where that value comes from.
		UserItem u = new UserItem(); u.setUid("7"); u.setAuth("AUTH1");
		AppApplication.setUserItem(u);
	}

	/** 等后台线程答复，直到条件成立（限时） */
	void idle(java.util.function.BooleanSupplier done) throws Exception {
		// This polls up to 100 times with 50 ms sleeps, about 5 s in all, and idles the main
		// looper each time so that posted handler callbacks run. The assert afterwards fails the
		// test if the condition never became true.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
		assertTrue(done.getAsBoolean());
	}

	static String row(int tid, String type, String isover) {
		return "{\"tid\":\"" + tid + "\",\"type\":\"" + type + "\",\"eventid\":\"" + (tid + 100) + "\",\"eventlink\":\"www.x.example/s/" + tid
				+ "\",\"name\":\"活动" + tid + "\",\"isover\":\"" + isover + "\",\"icon\":\"\",\"start\":\"05-01\",\"end\":\"05-03\"}";
	}

	static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

	@Test
	public void theListPagesShowsOngoingOrEndedAndOpensEachKind() throws Exception {
		// Row 31 is type "2" and still running (isover "0"). Row 32 is type "1" and over (isover
		// "1").
		server.answer(LIST, "{\"errcode\":0,\"errmsg\":\"\",\"list\":[" + row(31, "2", "0") + "," + row(32, "1", "1") + "]}");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), HuoDongActivity.class).putExtra("title", "活动中心");
		HuoDongActivity a = Robolectric.buildActivity(HuoDongActivity.class, in).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.myListView);
		// Two data rows give an adapter count of 3, because the adapter counts one leading item.
		// That is why the rows are read from positions 1 and 2.
		idle(() -> lv.getAdapter().getCount() == 3);
		assertEquals("活动中心", ((TopBarCommonView) a.findViewById(R.id.myTopBar)).top_title.getText().toString());
		View first = lv.getAdapter().getView(1, null, lv);
		assertEquals("活动31 活动时间:05-01~05-03 正在进行", text(first, R.id.huodong_title) + " " + text(first, R.id.huodong_time) + " " + text(first, R.id.huodong_flag));
		assertEquals("已经结束", text(lv.getAdapter().getView(2, null, lv), R.id.huodong_flag));
		assertEquals(1, server.received(LIST).get(0).params.getInt("page"));
		PullToRefreshView pull = (PullToRefreshView) a.findViewById(R.id.myPullRefresh);
		server.answer(LIST, "{\"errcode\":0,\"errmsg\":\"\",\"list\":[" + row(33, "2", "0") + "]}");
		// A footer refresh asks for the next page. The page 2 answer holds one row, which is
		// appended and brings the count from 3 to 4.
		a.onFooterRefresh(pull);
		idle(() -> lv.getAdapter().getCount() == 4);
		assertEquals(2, server.received(LIST).get(1).params.getInt("page"));
		server.answer(LIST, "{\"errcode\":0,\"errmsg\":\"\",\"list\":[]}");
		a.onFooterRefresh(pull);
		// The test waits for the third request and also for bRunning to go false, so that the next
		// footer refresh is not treated as still loading.
		idle(() -> server.received(LIST).size() == 3 && !a.bRunning);
		// After a page came back empty, a further footer refresh sends no request and only shows
		// the last-page toast.
		a.onFooterRefresh(pull);
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
		// Position 1 is row 31, whose type "2" opens the detail screen with the type, tid, eventid
		// and link extras.
		lv.performItemClick(null, 1, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(HuoDongInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2 31 131 www.x.example/s/31", detail.getStringExtra("type") + " " + detail.getIntExtra("tid", 0) + " " + detail.getStringExtra("eventid") + " " + detail.getStringExtra("link"));
		// Row 32 has type "1", so it opens the forum thread web screen instead and passes only its
		// tid.
		lv.performItemClick(null, 2, 2);
		Intent thread = shadowOf(a).getNextStartedActivity();
		assertEquals(Bbs_Detial_Web_Acty.class.getName() + " 32", thread.getComponent().getClassName() + " " + thread.getIntExtra("tid", 0));
	}

	@Test
	public void theDetailPageSharesAndOpensItsSignUpPage() throws Exception {
		// These are the extras the list screen would pass. isover "0" is what makes the sign-up
		// button visible later.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), HuoDongInfoActivity.class).putExtra("tid", 31).putExtra("type", "2")
				.putExtra("link", "www.x.example/s/31").putExtra("eventid", "131").putExtra("shareTitile", "活动31").putExtra("isover", "0");
		HuoDongInfoActivity d = Robolectric.buildActivity(HuoDongInfoActivity.class, in).setup().get();
		WebView web = (WebView) d.findViewById(R.id.hd_webView);
		// The URL is built from eventid 131 and tid 31, with islink=0.
		assertEquals("http://forum.example/portal/index.php?mod=activity_viewthread&isactivity=1&eventid=131&tid=31&islink=0", shadowOf(web).getLastLoadedUrl());
		assertEquals("AUTH1", shadowOf(web).getLastAdditionalHttpHeaders().get("mocuzauth"));
		((HuoDongInfoActivity.myjs) shadowOf(web).getJavascriptInterface("shareInfo"))
				.jiaohu("{\"shareSNS\":{\"sharelink\":\"http%3A%2F%2Fforum.example%2Fa%2F31\",\"sharesubject\":\"x\",\"sharetext\":\"海边音乐节\"}}");
		shadowOf(Looper.getMainLooper()).idle();
		d.findViewById(R.id.tb_im_right).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.mygrid_one)).performItemClick(null, 1, 1);
		// This reads the last share recorded after grid item 1 was chosen. The title comes from
		// the shareTitile extra, not from sharesubject.
		UMSocialService.SharedRecord shared = UMSocialService.shared.get(UMSocialService.shared.size() - 1);
		assertEquals("活动31 http://forum.example/a/31", shared.title + " " + shared.link);
		View signUp = d.findViewById(R.id.hd_btm);
		assertEquals(View.VISIBLE, signUp.getVisibility());
		// Tapping sign-up starts a second detail screen. The next statement builds that screen
		// from the started intent.
		signUp.performClick();
		HuoDongInfoActivity s = Robolectric.buildActivity(HuoDongInfoActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		assertEquals("http://www.x.example/s/31", shadowOf((WebView) s.findViewById(R.id.hd_webView)).getLastLoadedUrl());
		TitleBar bar = (TitleBar) s.findViewById(R.id.hd_titlebar);
		assertEquals("活动报名", bar.titleTV.getText().toString());
		assertEquals(View.GONE, bar.rightIM.getVisibility());
	}
}

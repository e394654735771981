/*
 * Robolectric tests that drive the house-listing screens against a StubServer: the index opens
 * lists, a rent list pages and filters, and a listing opens a web page whose JavaScript bridge
 * shares, collects, reports, replies, edits, deletes and moves. setUp gives every test a fresh
 * server and a logged-in user with uid 7 and auth AUTH1. A test registers a reply with
 * server.answer before the action that sends the request, then reads server.received to check what
 * was sent. Replies arrive on background threads, so the tests wait with idle, which pumps the
 * main looper until a condition holds.
 */
package com.brivotra.fangchan.acty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;
import com.brivotra.activity.ImageViewPagerActivity;
import com.brivotra.near.acty.NearPersonMsg_Acty;
import com.brivotra.newbbs.acty.DelActivity;
import com.brivotra.newbbs.acty.NewBbs_newthread;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.view.TitleBar;
import com.pridania.app.AppApplication;
import com.pridania.view.PullToRefreshView;
import com.umeng.socialize.controller.UMSocialService;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HouseJobsTest {
	/**
	 * Route prefix for house requests; an action name such as GetHireList or Report is appended to
	 * make the key used both to answer and to read received requests.
	 */
	static final String HOUSE = "house.example/app/index.php?m=house&a=";
	/**
	 * Delete and move both go to this key, so in the last test received(ADMIN) holds the delete at
	 * index 0 and the move at index 1.
	 */
	static final String ADMIN = "bbs.example/mocuz/index.php?mod=topicadmin";
	StubServer server;

	@Before
	public void setUp() throws Exception {
		// The tests index received lists from 0 (get(0), get(1), ...) on this per-test server.
		server = StubServer.start();
		// This auth value is what the tests expect later as the mocuzauth web header and as the
		// report's auth parameter.
		UserItem u = new UserItem(); u.setUid("7"); u.setUsername("zhang"); u.setAuth("AUTH1");
		AppApplication.setUserItem(u);
	}

	/** 等后台线程答复，直到条件成立（限时） */
	void idle(java.util.function.BooleanSupplier done) throws Exception {
		// Runs at most 100 rounds of 50 ms, about 5 s, and idles the main looper each round so
		// posted callbacks run; the assert after the loop fails the test on timeout instead of
		// letting it go on.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Idles first so a start posted to the looper is recorded, then checks the class of the next
	 * started activity; the Intent is returned so callers can read extras or build that screen.
	 */
	Intent next(android.app.Activity a, Class<?> screen) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Builds a GetHireList reply with the given number of rows; ids start at 50, so row 0 has id
	 * 50 and url .../h/50, and all rows share tid 88.
	 */
	static String page(int rows, String filter) {
		StringBuilder s = new StringBuilder("{\"errcode\":0,\"errmsg\":\"\",\"list\":[");
		for (int i = 0; i < rows; i++) {
			s.append(i == 0 ? "" : ",").append("{\"id\":\"" + (50 + i) + "\",\"tid\":\"88\",\"title\":\"房源" + i + "\",\"thumb\":\"\",\"address\":\"青口镇\",\"price\":\"1200元/月\",\"url\":\"http://house.example/h/" + (50 + i) + "\"}");
		}
		// filter is inserted as raw JSON into the filter array; an empty string gives an empty
		// array.
		return s.append("],\"filter\":[" + filter + "]}").toString();
	}

	static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

	/**
	 * Also checks that the new and second-hand buttons open the list with their titles before it
	 * opens the rent list.
	 */
	FangChan_List_Acty rentList(String answer) throws Exception {
		FangChan_Index_Acty index = Robolectric.buildActivity(FangChan_Index_Acty.class).setup().get();
		index.findViewById(R.id.fc_index_new).performClick();
		assertEquals("新房", next(index, FangChan_List_Acty.class).getStringExtra("title"));
		index.findViewById(R.id.fc_index_sale).performClick();
		assertEquals("二手房", next(index, FangChan_List_Acty.class).getStringExtra("title"));
		index.findViewById(R.id.fc_index_rent).performClick();
		// The answer must be in place before the rent list is built, because building it sends the
		// first request.
		server.answer(HOUSE + "GetHireList", answer);
		FangChan_List_Acty a = Robolectric.buildActivity(FangChan_List_Acty.class, next(index, FangChan_List_Acty.class)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.myListView);
		idle(() -> list.getAdapter() != null);
		return a;
	}

	@Test
	public void theIndexOpensAListThatPagesAndFilters() throws Exception {
		// A 20-row first page with one filter group, 区域, holding 不限 (id 0) and 城东 (id 3).
		FangChan_List_Acty a = rentList(page(20, "{\"id\":\"area\",\"name\":\"区域\",\"item\":[{\"id\":\"0\",\"name\":\"不限\"},{\"id\":\"3\",\"name\":\"城东\"}]}"));
		ListView list = (ListView) a.findViewById(R.id.myListView);
		assertEquals(20, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("房源0 青口镇 1200元/月", text(row, R.id.fc_item_title) + " " + text(row, R.id.fc_item_address) + " " + text(row, R.id.fc_item_price));
		// The next page has one row, so the count goes from 20 to 21, and the second request asks
		// for page "2".
		server.answer(HOUSE + "GetHireList", page(1, ""));
		PullToRefreshView pull = (PullToRefreshView) a.findViewById(R.id.myPull);
		a.onFooterRefresh(pull);
		idle(() -> list.getAdapter().getCount() == 21);
		assertEquals("2", server.received(HOUSE + "GetHireList").get(1).params.getString("page"));
		a.onFooterRefresh(pull);
		assertEquals("亲，已经是最后一页了！", ShadowToast.getTextOfLatestToast());
		((TitleBar) a.findViewById(R.id.fclist_titlebar)).rightTV.performClick();
		// getInstance on the same activity hands back the filter dialog that the title bar's right
		// button opened.
		NiftyDialogBuilder d = NiftyDialogBuilder.getInstance(a);
		assertEquals("区域", ((TextView) d.findViewById(R.id.title)).getText().toString());
		((LinearLayout) d.findViewById(R.id.ly1)).getChildAt(1).performClick();
		d.findViewById(R.id.sure).performClick();
		idle(() -> server.received(HOUSE + "GetHireList").size() == 3 && list.getAdapter().getCount() == 1);
		StubServer.Request r = server.received(HOUSE + "GetHireList").get(2);
		assertEquals("1", r.params.getString("page"));
		assertEquals("3", r.params.getString("area"));
	}

	FangChanInfoActivity openListing() throws Exception {
		// Clicking the single row must pass id "50", type "1" and int tid 88 to the house page.
		FangChan_List_Acty a = rentList(page(1, ""));
		ListView list = (ListView) a.findViewById(R.id.myListView);
		list.getAdapter().getView(0, null, list).performClick();
		Intent in = next(a, FangChanInfoActivity.class);
		assertEquals("50 1 88", in.getStringExtra("id") + " " + in.getStringExtra("type") + " " + in.getIntExtra("tid", 0));
		return Robolectric.buildActivity(FangChanInfoActivity.class, in).setup().get();
	}

	@Test
	public void aListingOpensTheHousePageWhichSharesCollectsAndReports() throws Exception {
		FangChanInfoActivity h = openListing();
		WebView web = (WebView) h.findViewById(R.id.bbs_webView);
		// The page loads the row's url with the user's auth sent as the mocuzauth header.
		assertEquals("http://house.example/h/50", shadowOf(web).getLastLoadedUrl());
		assertEquals("AUTH1", shadowOf(web).getLastAdditionalHttpHeaders().get("mocuzauth"));
		assertEquals("房源0", ((TitleBar) h.findViewById(R.id.bbs_viewthread_titlebar)).titleTV.getText().toString());
		// 菜单：分享 → 分享框里收藏
		server.answer("bbs.example/mocuz/index.php?mod=spacecp", "{\"errcode\":0,\"errmsg\":\"收藏成功\",\"status\":\"1\"}");
		h.findViewById(R.id.tb_im_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu1).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.mygrid_two)).performItemClick(null, 0, 0);
		idle(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(88, server.received("bbs.example/mocuz/index.php?mod=spacecp").get(0).params.getInt("id"));
		// 页面给出分享内容，再从页面打开分享框分享到微信
		FangChanInfoActivity.myjs js = (FangChanInfoActivity.myjs) shadowOf(web).getJavascriptInterface("shareInfo");
		// The page hands over share data whose link is URL-encoded; the record below shows it
		// decoded.
		js.jiaohu("{\"shareSNS\":{\"sharelink\":\"http%3A%2F%2Fhouse.example%2Fh%2F50\",\"sharesubject\":\"青口镇出租\",\"sharetext\":\"两室一厅\"}}");
		js.shareMore();
		idle(() -> ShadowDialog.getLatestDialog().isShowing());
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.mygrid_one)).performItemClick(null, 1, 1);
		UMSocialService.SharedRecord shared = UMSocialService.shared.get(UMSocialService.shared.size() - 1);
		assertEquals("青口镇出租 http://house.example/h/50", shared.title + " " + shared.link);
		// 举报
		server.answer(HOUSE + "Report", "{\"errcode\":0,\"errmsg\":\"\"}");
		js.report();
		// The first reason in the report dialog is sent as 营销诈骗 together with the listing id, type
		// and auth.
		ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera1).performClick();
		idle(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		org.json.JSONObject r = server.received(HOUSE + "Report").get(0).params;
		assertEquals("50 1 营销诈骗 AUTH1", r.getString("id") + " " + r.getString("type") + " " + r.getString("reason") + " " + r.getString("auth"));
		// With no user logged in, report opens the login screen instead of the dialog.
		AppApplication.setUserItem(null);
		js.report();
		next(h, View_info_login.class);
	}

	@Test
	public void theHousePagesBridgeRepliesEditsDeletesMovesAndOpens() throws Exception {
		// Built by hand with no type extra; the bridge here is registered under the name myjs
		// rather than shareInfo.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), FangChanInfoActivity.class).putExtra("url", "http://house.example/h/50")
				.putExtra("id", "50").putExtra("name", "房源0").putExtra("tid", 88);
		FangChanInfoActivity h = Robolectric.buildActivity(FangChanInfoActivity.class, in).setup().get();
		WebView web = (WebView) h.findViewById(R.id.bbs_webView);
		FangChanInfoActivity.myjs js = (FangChanInfoActivity.myjs) shadowOf(web).getJavascriptInterface("myjs");
		js.runJs("88", "301");
		Intent reply = next(h, DelActivity.class);
		assertEquals("301", reply.getStringExtra("pid"));
		// The reply screen's content comes back into the page as postParameter with the user's
		// uid, name and text.
		shadowOf(h).receiveResult(reply, 0, new Intent().putExtra("content", "还在租吗"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:postParameter('7','zhang','还在租吗')", shadowOf(web).getLastLoadedUrl());
		js.executeEdit("6", "88", "301");
		assertEquals("301", next(h, NewBbs_newthread.class).getStringExtra("epid"));
		js.openImage("http://h.example/2.jpg", "{\"imglist\":[\"http://h.example/1.jpg\",\"http://h.example/2.jpg\"]}");
		assertEquals(1, next(h, ImageViewPagerActivity.class).getIntExtra("select", 0));
		js.lbsPerson("{\"user_id\":9}");
		assertEquals("9", next(h, NearPersonMsg_Acty.class).getStringExtra("user_uid"));
		// The password entered in the dialog is appended to the page url as &pw=, giving
		// .../h/50&pw=123.
		js.needPassword();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog ask = ShadowDialog.getLatestDialog();
		((TextView) ask.findViewById(R.id.musicName)).setText("123");
		ask.findViewById(R.id.ye_btn).performClick();
		assertEquals("http://house.example/h/50&pw=123", shadowOf(web).getLastLoadedUrl());
		server.answer(ADMIN, "{\"errcode\":0}");
		// After a successful delete the page is told afterdel with the pid.
		js.executeDelete("delpost", "6", "88", "301");
		idle(() -> "javascript:afterdel('301')".equals(shadowOf(web).getLastLoadedUrl()));
		assertEquals("delpost", server.received(ADMIN).get(0).params.getString("action"));
		// A successful move to 9 toasts success and finishes the house page.
		js.executeMove("6", "88", "9", "0", "normal");
		idle(() -> h.isFinishing());
		assertEquals("恭喜您，操作成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("9", server.received(ADMIN).get(1).params.getString("moveto"));
	}
}

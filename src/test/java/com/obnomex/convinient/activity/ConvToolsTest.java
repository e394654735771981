/*
 * Robolectric tests walk through the convenience screens: wallpapers, a web directory, a plain web
 * page, jokes with comments, a phone book, classifieds, a house-thread form and ringtones. Each
 * test registers JSON answers with the StubServer under route keys, starts an activity, waits with
 * idle, then checks the requests that arrived and the views. To move between screens, a test
 * builds the next activity from the Intent the previous one started and returns results by hand
 * with receiveResult. Downloads run by creating DownloadService from the recorded started-service
 * Intent, since Robolectric only records startService calls.
 */
package com.obnomex.convinient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import android.media.RingtoneManager;
import android.net.Uri;
import com.Tools.MediaTool.MPMediaPlayer;
import com.obnomex.convinient.ConvRingModel;
import com.obnomex.game.view.ToolSearchBar;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.Tools.DownloadTool.Service.DownloadService;
import com.Tools.DownloadTool.StroageUtils;
import com.Tools.UtilTool.Util;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.view.KaiXinTitleBar;
import com.pridania.app.AppApplication;
import com.umeng.socialize.controller.UMSocialService;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConvToolsTest {
	/**
	 * Common route prefix of the platform API; a test appends mod and act, as in P +
	 * "care/act/getCareCategory".
	 */
	static final String P = "www.appplatform.example/api_index/index/device/android/version/2.0/mod/";
	/**
	 * One ring's URL, used both in the ring list answer and as the media source registered for
	 * playback, so the player finds media info for exactly what the row plays.
	 */
	static final String RING_URL = "http://www.appplatform.example/ring/down?id=7&u=mocuzuniqueid";
	StubServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		// The ring model is shared through getInstance; freeing it before each test keeps rings
		// from an earlier test out of the downloadedRings count the download test waits for.
		ConvRingModel.freeInstance();
	}

	/**
	 * Up to 60 rounds of a 30 ms sleep and a main-looper drain, about 1.8 s, returning silently on
	 * timeout. idle(() -> false) always runs all rounds and is used to let a screen finish loading
	 * before a footer refresh is fired.
	 */
	void idle(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 60 && !done.getAsBoolean(); i++) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle(); }
	}

	/**
	 * populateItems lays out the list's child views so getChildAt returns a row; doing it on every
	 * call picks up rows rebuilt after new data arrives.
	 */
	View row(ListView lv, int i) { shadowOf(lv).populateItems(); return lv.getChildAt(i); }

	String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

	<T extends android.app.Activity> T start(Class<T> c, Intent in) { return Robolectric.buildActivity(c, in).setup().get(); }

	@Test
	public void wallpapersPageAndTheViewerDownloadsOnceAndSetsTheWallpaper() throws Exception {
		server.answer(P + "care/act/getCareCategory", "{\"code\":0,\"result\":[{\"categoryid\":\"3\",\"categoryname\":\"风景\"}]}");
		server.answer(P + "wallpaper/act/getWallpaperList", "{\"code\":0,\"result\":{\"wallpaper_list\":[{\"id\":\"1\",\"viewnum\":\"5\",\"thumb\":\"http://www.appplatform.example/wp/t1.jpg\",\"image\":\"http://www.appplatform.example/wp/big?id=1\"},{\"id\":\"2\",\"viewnum\":\"6\",\"thumb\":\"http://www.appplatform.example/wp/t2.jpg\",\"image\":\"http://www.appplatform.example/wp/big?id=2\"}]}}");
		// The big-image URLs carry a query such as ?id=1&is_down=1; this answer serves the
		// download of either wallpaper.
		server.answer("www.appplatform.example/wp/big", "picture-bytes");
		ConvPicActivity a = start(ConvPicActivity.class, new Intent(app, ConvPicActivity.class));
		GridView grid = a.findViewById(R.id.conv_pic_list);
		idle(() -> grid.getAdapter().getCount() == 2);
		// Lets the first page finish loading so the footer refresh below counts as the next page.
		idle(() -> false);
		a.onFooterRefresh(null);
		idle(() -> server.received(P + "wallpaper/act/getWallpaperList").size() == 2);
		// Request 1 is the footer refresh: page 2 of category 3, the only category in the answer.
		assertEquals(2, server.received(P + "wallpaper/act/getWallpaperList").get(1).params.getInt("page"));
		assertEquals("3", server.received(P + "wallpaper/act/getWallpaperList").get(1).params.getString("categoryid"));
		// Tapping position 1 must open the viewer on item 1, the second wallpaper.
		grid.performItemClick(null, 1, 1);
		ConvPicViewerActivity v = start(ConvPicViewerActivity.class, shadowOf(a).getNextStartedActivity());
		android.support.v4.view.ViewPager pager = v.findViewById(R.id.conv_pic_viewer_Gallery);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0); // 滑到第一张
		// Setting a wallpaper that has not been downloaded is refused with a toast.
		v.findViewById(R.id.image_viewer_ds).performClick();
		assertEquals("你还没有下载壁纸，先下载吧~", ShadowToast.getTextOfLatestToast());
		// The download service must get the last segment of the thumb URL, t1.jpg, as file name
		// and the image URL with &is_down=1 appended.
		v.findViewById(R.id.image_viewer_dl).performClick();
		Intent svc = shadowOf(app).getNextStartedService();
		assertEquals("t1.jpg", svc.getStringExtra("file_name"));
		assertEquals("http://www.appplatform.example/wp/big?id=1&is_down=1", svc.getStringExtra("url"));
		// startCommand runs the download as the service would; the started-service Intent is
		// otherwise only recorded.
		Robolectric.buildService(DownloadService.class, svc).create().startCommand(0, 1);
		File file = new File(StroageUtils.FILE_ROOT_PIC + "t1.jpg");
		idle(() -> file.exists());
		// With t1.jpg now on disk, a second download is refused and setting the wallpaper
		// succeeds.
		v.findViewById(R.id.image_viewer_dl).performClick();
		assertEquals("你已经下载过了哦~", ShadowToast.getTextOfLatestToast());
		v.findViewById(R.id.image_viewer_ds).performClick();
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webDirectoryOpensASiteInTheBrowserPage() throws Exception {
		server.answer(P + "care/act/getCareCategory", "{\"code\":0,\"result\":[{\"categoryid\":\"5\",\"categoryname\":\"购物\"},{\"categoryid\":\"6\",\"categoryname\":\"新闻\"}]}");
		server.answer(P + "care/act/getCareWebsiteList", "{\"code\":0,\"result\":[{\"name\":\"淘宝\",\"url\":\"http://shop.example/\"}]}");
		ConvWebActivity a = start(ConvWebActivity.class, new Intent(app, ConvWebActivity.class));
		GridView grid = a.findViewById(R.id.conv_web_detailList);
		// The first category, 5, loads on start, and its one site fills the grid.
		idle(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		LinearLayout tabs = a.findViewById(R.id.conv_web_category_list);
		assertEquals("新闻", text(tabs.getChildAt(1), R.id.conv_category_item1_name));
		// Tapping the second tab sends request 1 for category 6.
		tabs.getChildAt(1).findViewById(R.id.conv_category_item1_name).performClick();
		idle(() -> server.received(P + "care/act/getCareWebsiteList").size() == 2);
		idle(() -> false);
		// After loading settles, the footer refresh asks for page 2 of category 6 as request 2.
		a.onFooterRefresh(null);
		idle(() -> server.received(P + "care/act/getCareWebsiteList").size() == 3);
		assertEquals("6", server.received(P + "care/act/getCareWebsiteList").get(2).params.getString("categoryid"));
		assertEquals(2, server.received(P + "care/act/getCareWebsiteList").get(2).params.getInt("page"));
		// 换分类：从第 1 页取，不留上一分类的网址
		tabs.getChildAt(0).findViewById(R.id.conv_category_item1_name).performClick();
		// Request 3 must be category 5 at page 1, and the grid must hold only that category's one
		// site.
		idle(() -> server.received(P + "care/act/getCareWebsiteList").size() == 4 && grid.getAdapter().getCount() == 1);
		assertEquals("5 1", server.received(P + "care/act/getCareWebsiteList").get(3).params.getString("categoryid") + " " + server.received(P + "care/act/getCareWebsiteList").get(3).params.getInt("page"));
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		ConvWebViewActivity w = start(ConvWebViewActivity.class, shadowOf(a).getNextStartedActivity());
		WebView web = w.findViewById(R.id.conv_webview);
		assertEquals("http://shop.example/", shadowOf(web).getLastLoadedUrl());
		assertEquals("淘宝", text(w.getWindow().getDecorView(), R.id.conv_web_content_title));
		// With history reported, the back button must call goBack; back and refresh must each
		// reach the web view once.
		shadowOf(web).setCanGoBack(true);
		w.findViewById(R.id.conv_webview_pre).performClick();
		w.findViewById(R.id.conv_webview_refresh).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// Opening in another app asks first; confirming starts an ACTION_VIEW Intent for the
		// current URL.
		w.findViewById(R.id.conv_webview_openByOtherApp).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ds_btn_okBtn).performClick();
		Intent out = shadowOf(w).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("http://shop.example/", out.getDataString());
		// The title-bar left button finishes the page.
		w.findViewById(R.id.conv_web_content_left_btn).performClick();
		assertTrue(w.isFinishing());
	}

	@Test
	public void thePlainWebPageFillsInTheSignedInUser() throws Exception {
		UserItem u = new UserItem();
		u.setUid("8");
		u.setUsername("小明");
		AppApplication.setUserItem(u);
		// The page fills the URL's placeholders from the signed-in user: mocuzuid becomes 8,
		// mocuzusername becomes 小明 and mocuzdevicetype becomes android.
		Intent in = new Intent(app, ConvOnlyWebViewActy.class).putExtra("URL", "http://portal.example/app?uid=mocuzuid&name=mocuzusername&d=mocuzdevicetype");
		ConvOnlyWebViewActy a = start(ConvOnlyWebViewActy.class, in);
		assertEquals("http://portal.example/app?uid=8&name=小明&d=android", shadowOf((WebView) a.findViewById(R.id.cowc_webview)).getLastLoadedUrl());
	}

	@Test
	public void jokesArticleCommentsNewCommentAndShare() throws Exception {
		AppApplication.setUserItem(new UserItem());
		// The article URL carries mocuzuniqueid, which the detail page must replace with
		// Util.getIMEI().
		server.answer(P + "article/act/GetArticleList", "{\"code\":0,\"list\":[{\"articleid\":\"11\",\"dateline\":\"1700000000\",\"image\":\"\",\"summary\":\"摘要\",\"title\":\"笑话一\",\"url\":\"http://portal.example/a/11?u=mocuzuniqueid\",\"commentnum\":\"3\"}]}");
		server.answer(P + "article/act/GetArticleCommentList", "{\"code\":0,\"result\":[{\"avatar\":\"\",\"channelname\":\"c\",\"id\":\"1\",\"dateline\":\"昨天\",\"message\":\"哈哈\",\"username\":\"小李\"}]}");
		server.answer(P + "article/act/AddArticleComment", "{\"code\":0}");
		ConvHappyActivity list = start(ConvHappyActivity.class, new Intent(app, ConvHappyActivity.class));
		ListView lv = list.findViewById(R.id.conv_happy_list);
		idle(() -> lv.getAdapter().getCount() == 1);
		assertEquals("笑话一", text(row(lv, 0), R.id.conv_happy_item_title));
		lv.performItemClick(row(lv, 0), 0, 0);
		Intent toDetail = shadowOf(list).getNextStartedActivity();
		ConvHappyDetailActivity d = start(ConvHappyDetailActivity.class, toDetail);
		KaiXinTitleBar bar = d.findViewById(R.id.conv_happy_detail_title);
		// The title bar shows commentnum 3 as participants.
		assertEquals("3人参与", bar.rightTV.getText().toString());
		assertEquals("http://portal.example/a/11?u=" + Util.getIMEI(), shadowOf((WebView) d.findViewById(R.id.conv_happy_detail_web)).getLastLoadedUrl());
		bar.rightTV.performClick();
		Intent toComments = shadowOf(d).getNextStartedActivity();
		ConvHappyCommentListActivity c = start(ConvHappyCommentListActivity.class, toComments);
		ListView cl = c.findViewById(R.id.conv_happy_comlist_list);
		idle(() -> cl.getAdapter().getCount() == 1);
		assertEquals("哈哈", text(row(cl, 0), R.id.conv_happy_comlistitem_comment));
		c.findViewById(R.id.tb_tv_back).performClick();
		// Backing out of the comment list sets result code 274, which is passed to the detail page
		// by hand with receiveResult.
		assertEquals(274, shadowOf(c).getResultCode());
		shadowOf(d).receiveResult(toComments, 274, shadowOf(c).getResultIntent());
		d.findViewById(R.id.cvws_btn_submit).performClick();
		// An empty comment is refused with a toast; no request is sent, since the first
		// AddArticleComment request below holds the typed text.
		assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());
		((TextView) d.findViewById(R.id.cvws_et_comment)).setText("好笑");
		d.findViewById(R.id.cvws_btn_submit).performClick();
		// A posted comment raises the count from 3 to 4, and the label changes to 人评论.
		idle(() -> "4人评论".equals(bar.rightTV.getText().toString()));
		assertEquals("4人评论", bar.rightTV.getText().toString());
		StubServer.Request r = server.received(P + "article/act/AddArticleComment").get(0);
		assertEquals("好笑", r.params.getString("message"));
		// The request carries the typed message and the article id 11 from the list answer.
		assertEquals("11", r.params.getString("articleid"));
		d.findViewById(R.id.cvws_iv_share).performClick();
		// Clears earlier share records so index 0 below is the share made by tapping item 1 of the
		// share dialog's list.
		UMSocialService.shared.clear();
		((AdapterView<?>) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
		// The shared link is the article URL with the IMEI filled in.
		assertEquals("http://portal.example/a/11?u=" + Util.getIMEI(), UMSocialService.shared.get(0).link);
		d.findViewById(R.id.tb_tv_back).performClick();
		// The detail page's result with UPDATE_COMM_NUM must update the list row to 4.
		shadowOf(list).receiveResult(toDetail, ConvHappyDetailActivity.UPDATE_COMM_NUM, shadowOf(d).getResultIntent());
		assertEquals("4", text(row(lv, 0), R.id.conv_happy_item_paticipant));
	}

	@Test
	public void phoneBookByCategoryAndKeywordAndACall() throws Exception {
		server.answer(P + "care/act/getCareCategory", "{\"code\":0,\"result\":[{\"categoryid\":\"9\",\"categoryname\":\"医院\"}]}");
		server.answer(P + "care/act/getCareTelList", "{\"code\":0,\"result\":[{\"id\":\"1\",\"telname\":\"人民医院\",\"tel\":\"0518-1234\"}]}");
		ConvPhoneActivity a = start(ConvPhoneActivity.class, new Intent(app, ConvPhoneActivity.class));
		ListView phones = a.findViewById(R.id.conv_phone_detail_list);
		idle(() -> phones.getAdapter().getCount() == 1);
		assertEquals("人民医院", text(row(phones, 0), R.id.conv_phone_name));
		assertEquals("0518-1234", text(row(phones, 0), R.id.conv_phone_number));
		ListView cats = a.findViewById(R.id.conv_phone_category_list);
		// The first category row is 所有号码, placed ahead of the server's categories, so row 1 is 医院
		// with categoryid 9.
		assertEquals("所有号码", text(row(cats, 0), R.id.conv_category_item1_name));
		row(cats, 1).findViewById(R.id.conv_category_item1_name).performClick();
		idle(() -> server.received(P + "care/act/getCareTelList").size() == 2);
		assertEquals("9", server.received(P + "care/act/getCareTelList").get(1).params.getString("categoryid"));
		// Lets the category load settle before the keyword search.
		idle(() -> false);
		((TextView) a.findViewById(R.id.conv_phone_search_edit)).setText("医院");
		a.findViewById(R.id.conv_phone_search_btn).performClick();
		idle(() -> server.received(P + "care/act/getCareTelList").size() == 3);
		// Request 2 is the search, sending the typed keyword.
		assertEquals("医院", server.received(P + "care/act/getCareTelList").get(2).params.getString("keyword"));
		row(phones, 0).findViewById(R.id.conv_phone_call).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		// The call button starts ACTION_CALL with a tel: URI of the row's number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0518-1234", call.getDataString());
	}

	@Test
	public void classifiedsByCategoryAndPageOpenInTheBrowserPage() throws Exception {
		// The classifieds list and its categories come from one answer on this forum route.
		String route = "bbs.example/mocuz/index.php?mod=forumdisplay&we=1";
		server.answer(route, "{\"errcode\":0,\"threadlist\":[{\"subject\":\"房屋出租\",\"pageurl\":\"http://bbs.example/t/1\",\"dateline\":\"昨天\",\"sortlist\":{\"dizhi\":\"城区\",\"jiage\":\"800元\",\"thumb\":\"\"}}],\"categories\":[{\"jiaoyi\":\"1\",\"name\":\"出售\"},{\"jiaoyi\":\"2\",\"name\":\"出租\"}]}");
		ConvClassficationActivity a = start(ConvClassficationActivity.class, new Intent(app, ConvClassficationActivity.class));
		ListView lv = a.findViewById(R.id.conv_clas_list);
		GridView cats = a.findViewById(R.id.conv_clas_category);
		idle(() -> lv.getAdapter().getCount() == 1 && cats.getAdapter().getCount() == 2);
		// The price field jiage fills the conv_clas_item_connect view.
		assertEquals("800元", text(row(lv, 0), R.id.conv_clas_item_connect));
		// Tapping category 1, 出租, must send jiaoyi "2" with later requests.
		cats.performItemClick(null, 1, 1);
		idle(() -> server.received(route).size() == 2);
		idle(() -> false);
		a.onFooterRefresh(null);
		idle(() -> server.received(route).size() == 3);
		idle(() -> !ShadowDialog.getLatestDialog().isShowing());// 等第 2 页的应答交给列表
		// Request 2 is the footer refresh: page 2, still filtered by jiaoyi 2.
		assertEquals("2", server.received(route).get(2).params.getString("jiaoyi"));
		assertEquals(2, server.received(route).get(2).params.getInt("page"));
		// A row opens the web page at its pageurl with the tool menu hidden.
		row(lv, 0).performClick();
		ConvWebViewActivity w = start(ConvWebViewActivity.class, shadowOf(a).getNextStartedActivity());
		assertEquals("http://bbs.example/t/1", shadowOf((WebView) w.findViewById(R.id.conv_webview)).getLastLoadedUrl());
		assertEquals(View.GONE, w.findViewById(R.id.conv_web_toolmenu).getVisibility());
	}

	@Test
	public void theHouseThreadFormReachesTheStandInAtItsSettingsHost() throws Exception {
		// The form fields load from a route on a separate host.
		String route = "house.example/discuz/app/index.php?mod=housethread";
		server.answer(route, "{\"errcode\":0,\"errmsg\":\"\",\"optionlist\":[{\"optionid\":\"1\",\"type\":\"Select\",\"title\":\"户型\"}]}");
		ConvHouseThreadActivity a = start(ConvHouseThreadActivity.class, new Intent(app, ConvHouseThreadActivity.class));
		// The loaded options are kept only in this private list, so the test reads it by
		// reflection and polls until it holds the one option.
		java.lang.reflect.Field f = ConvHouseThreadActivity.class.getDeclaredField("ArrconvGetHouseThreadBean");
		f.setAccessible(true);
		idle(() -> { try { return ((java.util.List<?>) f.get(a)).size() == 1; } catch (Exception e) { return false; } });
		assertEquals("户型", ((com.obnomex.convinient.beans.ConvHouseThreadBean) ((java.util.List<?>) f.get(a)).get(0)).title);
		// The request must carry the device IMEI as uniqueid.
		assertEquals(Util.getIMEI(), server.received(route).get(0).params.getString("uniqueid"));
	}

	/**
	 * Registers two ring categories and one ring whose file_type is the given type; the downloaded
	 * file name ends with it, as 铃声一.mp3 shows.
	 */
	void rings(String type) {
		server.answer(P + "care/act/getCareCategory", "{\"code\":0,\"result\":[{\"categoryid\":\"1\",\"categoryname\":\"流行\"},{\"categoryid\":\"2\",\"categoryname\":\"经典\"}]}");
		server.answer(P + "ring/act/getRingtoneList", "{\"code\":0,\"result\":[{\"id\":\"7\",\"title\":\"铃声一\",\"size\":\"300K\",\"downloads\":\"12\",\"url\":\"" + RING_URL + "\",\"file_type\":\"" + type + "\"}]}");
	}

	/**
	 * Builds the ring screen and waits until the first load shows the one ring.
	 */
	ConvRingActivity ringScreen() throws Exception {
		ConvRingActivity a = Robolectric.buildActivity(ConvRingActivity.class, new Intent(app, ConvRingActivity.class)).setup().get();
		ListView lv = a.findViewById(R.id.conv_ring_list);
		idle(() -> lv.getAdapter().getCount() == 1);
		return a;
	}

	@Test
	public void ringCategoriesPagesAndPlayPause() throws Exception {
		rings("mp3");
		ConvRingActivity a = ringScreen();
		ListView lv = a.findViewById(R.id.conv_ring_list);
		// Titles are numbered by position, as in 1.铃声一.
		assertEquals("1.铃声一", text(row(lv, 0), R.id.conv_ring_listitem_title));
		AdapterView<?> cats = a.findViewById(R.id.conv_ring_category);
		cats.performItemClick(null, 1, 1);
		idle(() -> server.received(P + "ring/act/getRingtoneList").size() == 2);
		idle(() -> false);
		a.onFooterRefresh(null);
		idle(() -> server.received(P + "ring/act/getRingtoneList").size() == 3);
		idle(() -> !ShadowDialog.getLatestDialog().isShowing());// 等第 2 页的应答交给列表
		// Request 1, after picking category 1, must ask for categoryid 2.
		assertEquals("2", server.received(P + "ring/act/getRingtoneList").get(1).params.getString("categoryid"));
		assertEquals(2, server.received(P + "ring/act/getRingtoneList").get(2).params.getInt("page"));
		// Registers RING_URL with a duration of 600000 ms and a preparation delay of -1, so
		// preparing never finishes by itself and the test fires the prepared listener itself.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(RING_URL)), new ShadowMediaPlayer.MediaInfo(600000, -1));
		row(lv, 0).findViewById(R.id.conv_ring_playbtn).performClick();
		shadowOf(MPMediaPlayer.getInstance()).invokePreparedListener(); // 流准备好了
		assertTrue(MPMediaPlayer.getInstance().isPlaying());
		// A second tap on the playing row pauses it.
		row(lv, 0).findViewById(R.id.conv_ring_playbtn).performClick();
		assertFalse(MPMediaPlayer.getInstance().isPlaying());
	}

	@Test
	public void aDownloadedRingIsListedSetAndDeletedInMyRingtones() throws Exception {
		rings("mp3");
		server.answer("www.appplatform.example/ring/down", "ID3-ring-bytes");
		ConvRingActivity a = ringScreen();
		ListView lv = a.findViewById(R.id.conv_ring_list);
		// The row is selected before its download button is tapped.
		lv.performItemClick(row(lv, 0), 0, 0);
		row(lv, 0).findViewById(R.id.conv_ring_downloadbtn).performClick();
		assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
		Intent svc = shadowOf(app).getNextStartedService();
		// The download service is told res_type 2 for a ring.
		assertEquals(2, svc.getIntExtra("res_type", -1));
		Robolectric.buildService(DownloadService.class, svc).create().startCommand(0, 1);
		ConvRingModel model = ConvRingModel.getInstance();
		// downloadedRings gains the ring once the service has written the file.
		idle(() -> model.downloadedRings.size() == 1);
		File file = new File(StroageUtils.FILE_ROOT_MUSIC + "铃声一.mp3");
		assertTrue(file.exists());
		// The ring download request must end with &is_down=1.
		assertTrue(server.received("www.appplatform.example/ring/down").get(0).route.endsWith("&is_down=1"));
		// The title-bar right icon opens the manager of downloaded rings.
		a.findViewById(R.id.tb_im_right).performClick();
		ConvRingManagerActy m = Robolectric.buildActivity(ConvRingManagerActy.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView mine = m.findViewById(R.id.conv_ring_manager_list);
		assertEquals("1.铃声一", text(row(mine, 0), R.id.conv_ring_listitem_title));
		// A long press offers to set the ring; confirming makes it the default ringtone.
		mine.getOnItemLongClickListener().onItemLongClick(mine, row(mine, 0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.ads_btn_ok).performClick();
		assertEquals("设置铃声成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
		// In the manager, selecting the row and tapping the same button deletes the file and
		// removes the row.
		mine.performItemClick(row(mine, 0), 0, 0);
		row(mine, 0).findViewById(R.id.conv_ring_downloadbtn).performClick();
		assertFalse(file.exists());
		assertEquals(0, mine.getAdapter().getCount());
	}

	@Test
	public void ringSearchSendsTheKeywordAndRefusesAnEmptyOne() throws Exception {
		rings("mp3");
		ConvRingActivity a = ringScreen();
		((ToolSearchBar) a.findViewById(R.id.conv_ring_search)).editText.performClick();
		ConvRingSearchActivity s = Robolectric.buildActivity(ConvRingSearchActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// An empty keyword is refused with a toast.
		s.findViewById(R.id.ags_im_search).performClick();
		assertEquals("搜索的内容不可以为空", ShadowToast.getTextOfLatestToast());
		((TextView) s.findViewById(R.id.bbs_search_edit)).setText("小苹果");
		s.findViewById(R.id.ags_im_search).performClick();
		ListView lv = s.findViewById(R.id.bbs_search_pullListView);
		idle(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		assertEquals("1.铃声一", text(row(lv, 0), R.id.conv_ring_listitem_title));
		// Request 0 was the ring screen's own load, so the search is request 1.
		assertEquals("小苹果", server.received(P + "ring/act/getRingtoneList").get(1).params.getString("keyword"));
		// 翻页后换关键词（键盘的搜索键、搜索按钮）：从第 1 页搜起，不混入旧的铃声
		TextView edit = s.findViewById(R.id.bbs_search_edit);
		// The edit box gets focus before the keyboard's search action is sent to it.
		shadowOf(s).setCurrentFocus(edit);
		// Requests run 0 main load, 1 小苹果, 2 its page 2, 3 大海3, 4 page 2, 5 大海5. So i is both the
		// keyword suffix and the index of the new search request; i = 3 searches by the keyboard
		// action and i = 5 by the button.
		for (int i = 3; i <= 5; i += 2) {
			s.onFooterRefresh(null);
			// The footer refresh adds a second ring to the current keyword's results.
			idle(() -> lv.getAdapter().getCount() == 2);
			edit.setText("大海" + i);
			if (i == 3) edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH); else s.findViewById(R.id.ags_im_search).performClick();
			// A new keyword must restart at page 1 and drop the ring from the old keyword, leaving
			// one.
			idle(() -> lv.getAdapter().getCount() == 1);
			JSONObject p = server.received(P + "ring/act/getRingtoneList").get(i).params;
			assertEquals("大海" + i + " 1", p.getString("keyword") + " " + p.getInt("page"));
			assertEquals(1, lv.getAdapter().getCount());
		}
	}
}

/*
 * Tests the game center screens against a StubServer: the game detail (error and retry, info,
 * screenshots, hot games), its comments tab with paging and writing, downloading with pause and a
 * resume through a Range request, install and open, the download manager, share, a topic page, a
 * category list and new arrivals. JSON routes are answered with answer and downloads with
 * answerFile; download progress is read back through DBService. Most tests build a screen, wait
 * with idle until the list or text changes, then check both the views and the parameters the
 * server received.
 */
package com.brivotra.games.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.brivotra.db.DBService;
import com.brivotra.games.entity.DownBean;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.utils.ContentData;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameCenterJobsTest {
	/**
	 * Prefix for app API routes; an action name is appended. Routes on other hosts are written out
	 * in full in the tests that use them.
	 */
	static final String API = "www.appserver.example/api_index/index/device/android/version/2.0/mod/app/act/";
	/**
	 * Game 7 with one screenshot and one hot game (pid 8, 跑酷); download_count and size make the
	 * line "100 | 2.5MB", and package_name is what the install test later registers.
	 */
	static final String INFO = "{\"code\":0,\"msg\":\"\",\"result\":{\"pid\":\"7\",\"name\":\"消消乐\",\"icon\":\"\",\"size\":\"2.5MB\",\"url\":\"http://www.appserver.example/down/7\","
			+ "\"description\":\"好玩\",\"is_network\":\"1\",\"adflag\":\"0\",\"isChineseSupport\":\"1\",\"package_name\":\"com.game.xxl\",\"download_count\":\"100\","
			+ "\"screenshots\":[{\"thumb\":\"http://www.appserver.example/s1.jpg\",\"width\":400,\"height\":800}],\"hotlist\":[{\"pid\":\"8\",\"name\":\"跑酷\"}]}}";
	StubServer server;

	@Before
	public void setUp() throws Exception { server = StubServer.start(); }
	/**
	 * At most 300 rounds of 50 ms, about 15 s, pumping the main looper; it does not assert, so
	 * callers check afterwards.
	 */
	static void idle(java.util.function.BooleanSupplier done) throws Exception { for (int i = 0; i < 300 && !done.getAsBoolean(); i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); } }
	static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
	/**
	 * setup runs the whole start-up lifecycle; the controller is returned so tests can pause, stop
	 * and resume the screen later.
	 */
	ActivityController<Game_Detial_Activity> detail(String pid) {
		return Robolectric.buildActivity(Game_Detial_Activity.class, new Intent(RuntimeEnvironment.getApplication(), Game_Detial_Activity.class).putExtra("pid", pid)).setup();
	}

	@Test
	public void detailShowsTheGameRetriesAfterAnErrorAndOpensPicturesAndHotGames() throws Exception {
		server.answer(API + "GetAppInfo", "{\"code\":1,\"msg\":\"出错了\"}");
		Game_Detial_Activity a = detail("7").get();
		// Child 0 of the pager holds the detail views, including its own error view.
		View page = ((ViewPager) a.findViewById(R.id.myPager)).getChildAt(0);
		View erro = page.findViewById(R.id.myErroView);
		idle(() -> erro.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, erro.getVisibility());
		// Retry must send pid 7 again; that second request gets the now-registered INFO.
		server.answer(API + "GetAppInfo", INFO);
		((com.brivotra.myviews.ErroView) erro).getMyBtn().performClick();
		idle(() -> "消消乐".equals(text(page, R.id.game_name)));
		assertEquals("100 | 2.5MB", text(page, R.id.game_info));
		assertEquals(View.VISIBLE, page.findViewById(R.id.type1).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.type2).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.type3).getVisibility());
		assertEquals("7", server.received(API + "GetAppInfo").get(1).params.getString("pid"));
		LinearLayout shots = (LinearLayout) page.findViewById(R.id.aad_ll_gameImgs);
		assertEquals(1, shots.getChildCount());
		shots.getChildAt(0).findViewById(R.id.ii_iv_image).performClick();
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals("com.brivotra.activity.ImageViewPagerActivity", viewer.getComponent().getClassName());
		assertEquals("跑酷", text(page, R.id.game_name1));
		// Opening a hot game starts a detail for pid 8 and finishes this screen.
		page.findViewById(R.id.game1).performClick();
		assertEquals("8", shadowOf(a).getNextStartedActivity().getStringExtra("pid"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void anEmptyHotGameSlotOpensNothing() throws Exception {
		// INFO lists only one hot game, so the second slot must start nothing and leave the screen
		// open.
		server.answer(API + "GetAppInfo", INFO);
		Game_Detial_Activity a = detail("7").get();
		View page = ((ViewPager) a.findViewById(R.id.myPager)).getChildAt(0);
		idle(() -> "跑酷".equals(text(page, R.id.game_name1)));
		page.findViewById(R.id.game2).performClick();
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}

	@Test
	public void commentsPageInTheTabAndAWrittenOneReloadsTheList() throws Exception {
		server.answer(API + "GetAppInfo", INFO);
		// counts 3 makes the tab label 评论(3); page_count 2 allows one more page, which adds the
		// same two comments, giving 4.
		server.answer(API + "GetAppCommentList", "{\"code\":0,\"msg\":\"\",\"counts\":\"3\",\"page_count\":2,\"result\":[{\"username\":\"甲\",\"message\":\"好玩\"},{\"username\":\"乙\",\"message\":\"一般\"}]}");
		server.answer("www.appplatform.example/api_index/index/device/android/version/2.0/mod/app/act/AddAppComment", "{\"code\":0}");
		ActivityController<Game_Detial_Activity> c = detail("7");
		Game_Detial_Activity a = c.get();
		ListView list = (ListView) a.findViewById(R.id.myListView);
		idle(() -> list.getAdapter().getCount() == 2);
		assertEquals("评论(3)", text(a.getWindow().getDecorView(), R.id.rb_xsj));
		java.lang.reflect.Method pullUp = com.pridania.view.PullToRefreshView.class.getDeclaredMethod("footerRefreshing");
		pullUp.setAccessible(true);
		pullUp.invoke(a.findViewById(R.id.myPullRefresh));
		idle(() -> list.getAdapter().getCount() == 4);
		assertEquals(2, server.received(API + "GetAppCommentList").get(1).params.getInt("page"));
		// A user is set before writing a comment; the send screen is built from the intent the
		// comment button started.
		UserItem u = new UserItem(); u.setUid("5"); u.setUsername("小王"); AppApplication.setUserItem(u);
		a.findViewById(R.id.game_pinglu_btn).performClick();
		GamePinlunSendActivity send = Robolectric.buildActivity(GamePinlunSendActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		((TextView) send.findViewById(R.id.pl_send_et)).setText("很不错");
		send.findViewById(R.id.pl_send_btn).performClick();
		idle(() -> send.isFinishing());
		StubServer.Request r = server.received("www.appplatform.example/api_index/index/device/android/version/2.0/mod/app/act/AddAppComment").get(0);
		assertEquals("很不错", r.params.getString("message"));
		assertEquals("7", r.params.getString("pid"));
		// Pausing and resuming reloads comments from page 1 and replaces the list, so the third
		// request asks for page 1 and the count is back to 2.
		c.pause().resume();
		idle(() -> server.received(API + "GetAppCommentList").size() == 3 && list.getAdapter().getCount() == 2);
		assertEquals(1, server.received(API + "GetAppCommentList").get(2).params.getInt("page"));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void downloadPausesResumesFromWhereItStoppedThenInstallsAndOpens() throws Exception {
		// 64 KiB of seeded random bytes, so the saved file can be compared byte for byte.
		byte[] apk = new byte[64 * 1024];
		new Random(7).nextBytes(apk);
		server.answer(API + "GetAppInfo", INFO).answerFile("www.appserver.example/down/7", apk);
		ActivityController<Game_Detial_Activity> c = detail("7");
		Game_Detial_Activity a = c.get();
		View root = a.getWindow().getDecorView();
		// The bottom bar turns visible once the game info has loaded.
		idle(() -> a.findViewById(R.id.bom_layout).getVisibility() == View.VISIBLE);
		assertEquals("下载", text(root, R.id.myDown));
		a.findViewById(R.id.myDown).performClick();
		// The first click starts at 0%; a second click pauses and the button reads 继续.
		assertEquals("下载中0%", text(root, R.id.downLoadBtn));
		a.findViewById(R.id.downLoadBtn).performClick();// 暂停
		assertEquals("继续", text(root, R.id.downLoadBtn));
		DBService db = new DBService(a);
		// Waits for two requests to the file route and a nonzero saved progress, then idles ten
		// more rounds so the stored size settles.
		idle(() -> server.received("www.appserver.example/down/7").size() == 2 && !"0".equals(db.down_Query_Bean("7").getNowsieze()));
		for (int i = 0; i < 10; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
		long stopped = Long.parseLong(db.down_Query_Bean("7").getNowsieze());
		// The saved size must lie strictly between 0 and the file length, meaning the pause
		// stopped the transfer part-way.
		assertTrue(stopped > 0 && stopped < apk.length);
		assertEquals("继续", text(root, R.id.downLoadBtn));
		a.findViewById(R.id.downLoadBtn).performClick();// 继续
		idle(() -> "安装".equals(text(root, R.id.myDown)));
		assertEquals("安装", text(root, R.id.myDown));
		// Resuming asks for the rest from the saved size; for a stop at 20000 the header would be
		// bytes=20000-65536.
		assertEquals("bytes=" + stopped + "-" + apk.length, server.received("www.appserver.example/down/7").get(2).range);
		File file = new File(ContentData.getApkFileName("7", "消消乐"));
		// The whole file must match, so the resumed bytes were appended right after the first
		// part.
		assertTrue(java.util.Arrays.equals(apk, Files.readAllBytes(file.toPath())));
		a.findViewById(R.id.myDown).performClick();
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(file.getPath(), install.getData().getPath());
		// Registering a package with the game's package_name and cycling through stop and restart
		// turns the button to 打开.
		PackageInfo pi = new PackageInfo(); pi.packageName = "com.game.xxl"; pi.versionName = "1.0"; pi.applicationInfo = new ApplicationInfo(); pi.applicationInfo.packageName = "com.game.xxl";
		shadowOf(a.getPackageManager()).installPackage(pi);
		c.pause().stop().restart().start().resume();
		assertEquals("打开", text(root, R.id.myDown));
	}

	@Test
	public void theManagerListsUnfinishedAndFinishedDownloadsAndDeletesOne() throws Exception {
		DBService db = new DBService(RuntimeEnvironment.getApplication());
		// Unfinished record at 40% (400 of 1000 bytes) and finished record at 100% (2000 of 2000).
		db.down_Insert(record("11", "跑酷", "400", 40));
		DownBean done = record("12", "象棋", "2000", 100);
		db.down_Insert(done);
		File file = new File(done.getSdname());
		// A real 2000-byte file at the record's path lets the delete be checked on disk.
		Files.write(file.toPath(), new byte[2000]);
		DownManagerActivity m = Robolectric.buildActivity(DownManagerActivity.class).setup().get();
		ListView list = (ListView) m.findViewById(R.id.myListView);
		// Lays out the list's children so getChildAt returns rows.
		shadowOf(list).populateItems();
		assertEquals("下载中(1)", text(list.getChildAt(0), R.id.dm_group));
		assertEquals("继续", text(list.getChildAt(0), R.id.game_down_btn));
		assertEquals("已完成(1)", text(list.getChildAt(1), R.id.dm_group));
		assertEquals("安装", text(list.getChildAt(1), R.id.game_down_btn));
		// Confirming the delete removes the finished row, its file and its database record.
		list.getChildAt(1).findViewById(R.id.game_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ye_btn).performClick();
		idle(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, list.getAdapter().getCount());
		assertFalse(file.exists());
		assertEquals(null, db.down_Query_Bean("12"));
	}

	static DownBean record(String pid, String name, String now, int shownum) {
		DownBean b = new DownBean();
		// allsize equals now only for a finished record (shownum 100); otherwise it is 1000.
		b.setTaid(pid); b.setDownname(name); b.setPackagename("com.g" + pid); b.setAllsize(shownum == 100 ? now : "1000"); b.setNowsieze(now); b.setShownum(shownum);
		return b;
	}

	@Test
	public void shareSendsTheGameToTheChosenTarget() throws Exception {
		server.answer(API + "GetAppInfo", INFO);
		Game_Detial_Activity a = detail("7").get();
		idle(() -> a.findViewById(R.id.bom_layout).getVisibility() == View.VISIBLE);
		// lay_two opens the share dialog; in mygrid_one, item 3 is the QQ target.
		a.findViewById(R.id.lay_two).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.mygrid_one)).performItemClick(null, 3, 3);
		UMSocialService.SharedRecord shared = UMSocialService.shared.get(UMSocialService.shared.size() - 1);
		assertEquals(SHARE_MEDIA.QQ, shared.platform);
		assertEquals("消消乐", shared.title);
		assertEquals("http://www.appserver.example/down/7", shared.link);
	}

	@Test
	public void topicShowsItsHeaderAndAppsAndARowOpensTheDetail() throws Exception {
		String route = "www.gamesite.example/api_index/index/device/android/version/2.0/mod/app/act/GetAppTopicInfo";
		server.answer(route, "{\"code\":0,\"msg\":\"\",\"result\":{\"info\":{\"name\":\"暑期精选\",\"image\":\"\",\"description\":\"夏天玩什么\"},"
				+ "\"list\":[{\"pid\":\"21\",\"name\":\"赛车\",\"url\":\"http://www.appserver.example/down/21\",\"package_name\":\"com.car\"}]}}");
		Game_ZT_DetialActivity z = Robolectric.buildActivity(Game_ZT_DetialActivity.class, new Intent().putExtra("tid", "3")).setup().get();
		ListView list = (ListView) z.findViewById(R.id.myListView);
		// Two positions: the topic header row, then its one app.
		idle(() -> list.getAdapter().getCount() == 2);
		shadowOf(list).populateItems();
		assertEquals("暑期精选", text(list.getChildAt(0), R.id.game_title));
		assertEquals("夏天玩什么", text(list.getChildAt(0), R.id.game_neirong));
		assertEquals("赛车", text(list.getChildAt(1), R.id.game_name));
		assertEquals("下载", text(list.getChildAt(1), R.id.game_down_btn));
		assertEquals("3", server.received(route).get(0).params.getString("tid"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("21", shadowOf(z).getNextStartedActivity().getStringExtra("pid"));
	}

	/**
	 * pids are "3" followed by i, so 31, 32 and so on (i = 10 gives 310); each url ends in that
	 * pid.
	 */
	static String apps(int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 1; i <= n; i++) {
			b.append(i > 1 ? "," : "").append("{\"pid\":\"3" + i + "\",\"name\":\"应用" + i + "\",\"url\":\"http://www.appserver.example/down/3" + i + "\",\"package_name\":\"com.app" + i + "\",\"categoryname\":\"休闲\"}");
		}
		return b.toString();
	}

	@Test
	public void aCategoryPagesItsAppsAndARowDownloadsItsApp() throws Exception {
		byte[] apk = new byte[20000];
		// page_count 2 allows one more page; the adapter holds one position more than the apps,
		// with apps from position 1, so 3 becomes 5 after page 2.
		server.answer(API + "GetAppList", "{\"code\":0,\"msg\":\"\",\"page_count\":2,\"result\":[" + apps(2) + "]}").answerFile("www.appserver.example/down/31", apk);
		Game_Fenlei_ListActivity f = Robolectric.buildActivity(Game_Fenlei_ListActivity.class, new Intent().putExtra("catid", "4").putExtra("title", "休闲")).setup().get();
		ListView list = (ListView) f.findViewById(R.id.myListView);
		idle(() -> list.getAdapter().getCount() == 3);
		assertEquals("4", server.received(API + "GetAppList").get(0).params.getString("catid"));
		java.lang.reflect.Method pullUp = com.pridania.view.PullToRefreshView.class.getDeclaredMethod("footerRefreshing");
		pullUp.setAccessible(true);
		pullUp.invoke(f.findViewById(R.id.myPullRefresh));
		idle(() -> list.getAdapter().getCount() == 5);
		assertEquals(2, server.received(API + "GetAppList").get(1).params.getInt("page"));
		shadowOf(list).populateItems();
		View row = list.getChildAt(1);
		assertEquals("休闲", text(row, R.id.game_biaoqian));
		// While downloading the button reads 暂停; it turns to 安装 once all 20000 bytes are saved
		// under 应用1.
		row.findViewById(R.id.game_down_btn).performClick();
		assertEquals("暂停", text(row, R.id.game_down_btn));
		idle(() -> "安装".equals(text(list.getChildAt(1), R.id.game_down_btn)));
		assertEquals("安装", text(list.getChildAt(1), R.id.game_down_btn));
		assertEquals(20000, new File(ContentData.getApkFileName("31", "应用1")).length());
		// Position 2 is the second app, pid 32.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals("32", shadowOf(f).getNextStartedActivity().getStringExtra("pid"));
	}

	@Test
	public void newArrivalsPageTheirAppsWithADownloadButtonOnEachRow() throws Exception {
		String route = API + "GetAppTopicInfo";
		// Twenty apps per page; catid 6 is sent as int tid 6 with type special, and page 2 brings
		// the count to 40.
		server.answer(route, "{\"code\":0,\"msg\":\"\",\"result\":{\"list\":[" + apps(20) + "]}}");
		NewArrivalsActivity n = Robolectric.buildActivity(NewArrivalsActivity.class, new Intent().putExtra("catid", "6").putExtra("title", "新品上架")).setup().get();
		ListView list = (ListView) n.findViewById(R.id.myListView);
		idle(() -> list.getAdapter().getCount() == 20);
		assertEquals("新品上架", text(n.getWindow().getDecorView(), R.id.tv_title));
		StubServer.Request r = server.received(route).get(0);
		assertEquals(6, r.params.getInt("tid"));
		assertEquals("special", r.params.getString("type"));
		java.lang.reflect.Method pullUp = com.pridania.view.PullToRefreshView.class.getDeclaredMethod("footerRefreshing");
		pullUp.setAccessible(true);
		pullUp.invoke(n.findViewById(R.id.myPullRefresh));
		idle(() -> list.getAdapter().getCount() == 40);
		assertEquals(2, server.received(route).get(1).params.getInt("page"));
		shadowOf(list).populateItems();
		assertEquals("下载", text(list.getChildAt(0), R.id.game_down_btn));
		// Here position 0 is already the first app, pid 31.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("31", shadowOf(n).getNextStartedActivity().getStringExtra("pid"));
	}
}

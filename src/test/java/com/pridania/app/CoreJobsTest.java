/*
 * Checks app-level wiring in four tests. The app starts on the main screen with sample replies,
 * and HttpApi delivers a parsed info object through a Handler. HttpConnect fills a request object
 * from a success, an error and no reply. The signed-in user is restored from the account table.
 * Network tests read back the recorded request to check that it was sent encrypted and with the
 * expected params.
 */
package com.pridania.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.activity.MainActivity;
import com.brivotra.info.NewsList_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.JsonErroMsg;
import com.jalrera.Frag_focus;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.info.GetCodeInfo;
import com.pridaLio.HttpApi;
import com.pridania.db.DBUtil;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
	}

	@Test
	public void appStartsOnTheMainScreen() throws Exception {
		// Loads every sample reply from a JSON file under the working directory, read as UTF-8,
		// before the main screen starts.
		server.answerAll(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/sample.json")), "UTF-8")));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertSame(RuntimeEnvironment.getApplication(), AppApplication.getApp());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof Frag_focus);
		assertEquals("首页", ((TextView) main.findViewById(R.id.main_tab_home)).getText().toString());
		// 启动的示例应答：论坛与 Biu 标签也有内容
		main.findViewById(R.id.main_tab_bbs).performClick();
		// The forum list exists only after its tab's content is created and bound, so the view and
		// its adapter are both checked before groups are counted.
		idle(() -> main.findViewById(R.id.bbs_index_list) != null && ((ExpandableListView) main.findViewById(R.id.bbs_index_list)).getExpandableListAdapter() != null);
		assertEquals(2, ((ExpandableListView) main.findViewById(R.id.bbs_index_list)).getExpandableListAdapter().getGroupCount());
		main.findViewById(R.id.main_tab_biu).performClick();
		idle(() -> main.findViewById(R.id.list) != null && ((ListView) main.findViewById(R.id.list)).getAdapter().getCount() > 2);
		ListView feed = (ListView) main.findViewById(R.id.list);
		// Header and footer rows count in the adapter, so they are subtracted to leave the two
		// sample items; the wait above asks for more than two for the same reason.
		assertEquals(2, feed.getAdapter().getCount() - feed.getHeaderViewsCount() - feed.getFooterViewsCount());
	}

	/**
	 * Unlike the other helpers, this one does no last idle after the loop, and it never fails on
	 * timeout.
	 */
	static void idle(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle(); }
	}

	@Test
	public void httpApiSendsEncryptedAndHandsTheParsedInfoBack() throws Exception {
		server.answer("bbs.example/mocuz/index.php?mod=getcode", "{\"errcode\":\"0\",\"errmsg\":\"验证码已发送\"}");
		GetCodeInfo info = new GetCodeInfo();
		info.setMobile("13800000000");
		final List<Message> got = new ArrayList<Message>();
		HttpApi.getInstance().doActionWithMsg(info, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies the message because the looper recycles the original once
				// handleMessage returns.
				got.add(Message.obtain(msg));
			}
		}, 7);
		for (int i = 0; i < 100 && got.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The 7 passed as the what code comes back unchanged, and obj is the same info object, now
		// filled from the reply.
		assertEquals(7, got.get(0).what);
		assertSame(info, got.get(0).obj);
		assertEquals("0", info.requestResult());
		assertEquals("验证码已发送", info.getMessage());
		StubServer.Request sent = server.received("bbs.example/mocuz/index.php?mod=getcode").get(0);
		assertTrue(sent.encrypted);
		assertEquals("13800000000", sent.params.getString("mobile"));
	}

	@Test
	public void httpConnectFillsTheRequestOrReportsNoAnswer() throws Exception {
		server.answer("bbs.example/mocuz/index.php?mod=news", "{\"errcode\":0,\"errmsg\":\"\",\"total\":25,\"perpage\":20,"
				+ "\"list\":[{\"id\":5,\"title\":\"赣榆新闻\",\"summary\":\"摘要\",\"dateline\":\"今天\",\"thumb\":[]}]}");
		NewsList_Abst news = new NewsList_Abst();
		news.pageNum = 1;
		// The result is checked as soon as the call returns, with no waiting. With total 25 and
		// perpage 20, page 1 is expected to report a next page.
		HttpConnect.postStringRequest(news);
		assertEquals(0, news.erroCode);
		assertEquals("赣榆新闻", news.arrayList.get(0).getTitle());
		assertTrue(news.isNextPage);
		StubServer.Request sent = server.received("bbs.example/mocuz/index.php?mod=news").get(0);
		assertTrue(sent.encrypted);
		assertEquals(1, sent.params.getInt("page"));

		// 同一个请求：先出错，再没人应答，提示超时而不是上次的错误
		server.answer("bbs.example/mocuz/index.php?mod=news", "{\"errcode\":1,\"errmsg\":\"新闻库维护中\"}");
		HttpConnect.postStringRequest(news);
		assertEquals("新闻库维护中", news.errMsg);
		StubServer.start();
		HttpConnect.postStringRequest(news);
		// With no reply, erroCode is expected to be 2, which checkJson turns into the timeout
		// toast.
		assertEquals(2, news.erroCode);
		assertFalse(new JsonErroMsg(RuntimeEnvironment.getApplication()).checkJson(news));
		assertEquals("亲！服务器请求超时哦！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSignedInUserIsRestoredWhenTheAppStartsAgain() {
		ContentValues values = new ContentValues();
		values.put("uid", 42);
		values.put("status", "1");
		values.put("name", "赣榆人");
		values.put("auth", "abc");
		DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable("account", values);
		// Clearing the static user leaves the account table as onCreate's only source; uid stored
		// as the number 42 is expected back as "42".
		AppApplication.userItem = null;
		AppApplication.getApp().onCreate();
		assertEquals("42", AppApplication.getUserItem().getUid());
		assertEquals("赣榆人", AppApplication.getUserItem().getUsername());
		assertEquals("abc", AppApplication.getUserItem().getAuth());
	}
}

/*
 * Tests for the request classes, covering both sending paths. The HttpConnect and UpLoadFile_Util
 * static calls return only after the answer is parsed into the request object's own fields, so the
 * results are checked right away. HttpApi.doActionWithMsg instead replies through a main-looper
 * Handler, which send waits for. Each test registers a canned answer, sends, and then checks the
 * parsed fields and the parameters the stub server recorded.
 */
package com.brivotra.myhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivotra.huodong.HuoDongInfo_Abst;
import com.brivotra.info.NewsList_Abst;
import com.brivotra.info.SendWfx_Abst;
import com.brivotra.newbbs.info.Bbs_essence_Abst;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.loadfile.UpLoadFile_Util;
import com.obnomex.groupon.info.GetProductListInfo;
import com.obnomex.usecenter.info.GetCodeInfo;
import com.obnomex.usecenter.item.UserItem;
import com.pridaLio.HttpApi;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestClassesTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
	}

	/** Sends an Info through HttpApi as the screens do and returns the message the handler got. */
	private Message send(Info info) throws Exception {
		// A copy of each message is kept via Message.obtain, because the looper recycles the
		// original once handleMessage returns.
		final List<Message> got = new ArrayList<Message>();
		HttpApi.getInstance().doActionWithMsg(info, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		}, 3);
		// This waits up to 100 polls of 50 ms each. If no reply arrives, got.get(0) below throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < 100 && got.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return got.get(0);
	}

	@Test
	public void aMyHttpAbstListParsesItsPageAndTellsWhetherAnotherFollows() throws Exception {
		// The answer is page 1 of pagecount 3, so isNextPage is expected to be true.
		server.answer("bbs.example/mocuz/index.php?mod=forumdisplay&we=1", "{\"errcode\":0,\"errmsg\":\"\",\"page\":1,\"pagecount\":3,"
				+ "\"threadlist\":[{\"tid\":11,\"displayorder\":0,\"showcommendicon\":0,\"subject\":\"精华帖\",\"dateline\":\"昨天\",\"typehtml\":\"\","
				+ "\"replies\":\"4\",\"fid\":2,\"author\":\"老赣榆\",\"avatar\":\"\",\"views\":\"90\",\"hasimageattachment\":0,\"haslock\":0,"
				+ "\"highlight\":{\"color\":[]}}]}");
		// The second constructor argument, 2, shows up as the fid parameter. The filter parameter
		// is sent as "digest".
		Bbs_essence_Abst essence = new Bbs_essence_Abst(1, 2, "");
		// The static post call returns after parsing, which is why erroCode and the list can be
		// asserted without waiting.
		HttpConnect.postStringRequest(essence);
		assertEquals(0, essence.erroCode);
		assertTrue(essence.isNextPage);
		// The thread with tid 11 is read from index 1 of getThemeList, not from index 0.
		assertEquals(11, essence.getThemeList().get(1).getTid());
		StubServer.Request sent = server.received("bbs.example/mocuz/index.php?mod=forumdisplay").get(0);
		assertEquals("digest", sent.params.getString("filter"));
		assertEquals(2, sent.params.getInt("fid"));
	}

	@Test
	public void anInfoListParsesItsItems() throws Exception {
		server.answer("shop.example/tuan/index.php?mod=index&code=GetProductList", "{\"code\":\"0\",\"res\":[{\"id\":\"7\"},{\"id\":\"8\"}]}");
		GetProductListInfo products = new GetProductListInfo();
		// The page set here is sent as the "page" parameter, which the last assertion checks.
		products.setPage(2);
		Message msg = send(products);
		assertEquals("0", ((Info) msg.obj).requestResult());
		assertEquals(Arrays.asList("7", "8"), Arrays.asList(products.getList().get(0).getId(), products.getList().get(1).getId()));
		assertEquals(2, server.received("shop.example/tuan/index.php?mod=index&code=GetProductList").get(0).params.getInt("page"));
	}

	@Test
	public void anErrorAnswerReachesTheCallerAsItsMessage() throws Exception {
		// The answer gives errcode as the string "1", and it is parsed into the int erroCode 1.
		server.answer("bbs.example/mocuz/index.php?mod=news", "{\"errcode\":\"1\",\"errmsg\":\"没有更多新闻\"}");
		NewsList_Abst news = new NewsList_Abst();
		HttpConnect.postStringRequest(news);
		assertEquals(1, news.erroCode);
		// checkJson returns false for a nonzero code and shows errmsg as a toast.
		assertFalse(new JsonErroMsg(RuntimeEnvironment.getApplication()).checkJson(news));
		assertEquals("没有更多新闻", ShadowToast.getTextOfLatestToast());

		server.answer("bbs.example/mocuz/index.php?mod=getcode", "{\"errcode\":\"2\",\"errmsg\":\"手机号已被绑定\"}");
		GetCodeInfo code = new GetCodeInfo();
		// Through the HttpApi path, the code stays a string, read with requestResult, and errmsg
		// is read with getMessage.
		Message msg = send(code);
		assertEquals("2", ((Info) msg.obj).requestResult());
		assertEquals("手机号已被绑定", ((Info) msg.obj).getMessage());
	}

	@Test
	public void aRequestWithFilesReachesTheServerWithItsFieldsAndFiles() throws Exception {
		UserItem user = new UserItem();
		// The signed-in user's auth value is sent as the "auth" field of the upload.
		user.setAuth("auth1");
		AppApplication.setUserItem(user);
		File photo = File.createTempFile("photo", ".jpg");
		// The file holds exactly 4 bytes, which is the length the server must record under
		// "file0".
		Files.write(photo.toPath(), new byte[] { 1, 2, 3, 4 });
		server.answer("forum.example/mocuz/index.php?mod=newthread", "{\"errcode\":\"0\",\"errmsg\":\"发布成功\"}");
		SendWfx_Abst send = new SendWfx_Abst("2", "5", "标题", "今天天气好", Arrays.asList(photo.getPath()));
		UpLoadFile_Util.sendDataByHttpClientPost(send, Arrays.asList(photo));
		assertEquals(0, send.erroCode);
		assertEquals("发布成功", send.errMsg);
		StubServer.Request sent = server.received("forum.example/mocuz/index.php?mod=newthread").get(0);
		assertEquals("今天天气好", sent.params.getString("message"));
		assertEquals("auth1", sent.params.getString("auth"));
		// numsize is "1" because one file was attached.
		assertEquals("1", sent.params.getString("numsize"));
		assertEquals(4, sent.files.get("file0").length);
	}

	@Test
	public void aPlainRequestIsSentUnencryptedAndParsedTheSameWay() throws Exception {
		server.answer("api.example/activity_api/get_activity_list", "{\"errcode\":0,\"errmsg\":\"\",\"list\":[{\"name\":\"端午龙舟赛\",\"isover\":\"0\"}]}");
		HuoDongInfo_Abst activities = new HuoDongInfo_Abst();
		// postStringRequest_No sends without encryption (sent.encrypted is false) and still parses
		// the answer into the same fields. It also adds a channelid parameter.
		HttpConnect.postStringRequest_No(activities);
		assertEquals(0, activities.erroCode);
		assertEquals("端午龙舟赛", activities.getList().get(0).getName());
		// isNextPage() is true even though the answer has a single row and no page fields.
		assertTrue(activities.isNextPage());
		StubServer.Request sent = server.received("api.example/activity_api/get_activity_list").get(0);
		assertFalse(sent.encrypted);
		assertEquals("daganyu", sent.params.getString("channelid"));
	}
}

/*
 * Walks from the personal center into the my-posts screen and checks its three tabs. Own threads
 * page by pull-up, replies reload from page one, and news comments open an article. All thread
 * data comes from one space route, so requests are told apart by their params and by their index
 * in the server's record for that route. The threads helper builds thread lists whose tids follow
 * the row index.
 */
package com.obnomex.usecenter.acty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.activity.PersonInfo_PersonalActivity;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;
import com.pridania.focus.activity.GetNewsinformation;
import com.pridania.view.PullToRefreshView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyPostsJobsTest {
	static final String SPACE = "bbs.example/mocuz/index.php?mod=space";
	static final String NEWS = "www.appplatform.example/api_index/index/device/android/version/2.0/mod/news/act/GetUsersNewsCommentList";

	/**
	 * Polls with 50 ms sleeps, so it waits about five seconds at most, then idles once more; a
	 * timeout is left to the next assertion.
	 */
	static void waitFor(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 列表第 i 行显示的文字 */
	static String row(ListView list, int i) {
		// Builds a fresh row with a null convertView and expects the row's root view to be a
		// TextView.
		return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
	}

	/** n threads named prefix0.. with tid 100.. */
	static String threads(String prefix, int n) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < n; i++) {
			// Row i gets tid 100 + i, so threads("主题", 20) yields tids 100 to 119; that is why
			// clicking row 1 below expects tid 101.
			list.put(new JSONObject().put("tid", 100 + i).put("subject", prefix + i));
		}
		return new JSONObject().put("errcode", "0").put("threadlist", list).toString();
	}

	@Test
	public void myThreadsRepliesAndNewsCommentsPageByPageAndOpenTheirPages() throws Exception {
		StubServer server = StubServer.start();
		UserItem u = new UserItem();
		u.setUid("7"); u.setAuth("au"); u.setStatus("1"); u.setUsername("zhang");
		AppApplication.setUserItem(u);
		server.answer(SPACE, threads("主题", 20))
				.answer(NEWS, "{\"code\":\"0\",\"list\":[{\"nid\":55,\"title\":\"新闻甲\",\"url\":\"http://portal.example/n55\"}]}");

		// 个人中心的“我的帖子”一行
		PersonInfo_PersonalActivity center = Robolectric.buildActivity(PersonInfo_PersonalActivity.class).setup().get();
		// The personal center loads the same space route, so n counts its requests. Indexes n, n +
		// 1 and n + 2 are then the posts screen's first, second and third requests.
		waitFor(() -> ((ListView) center.findViewById(R.id.personal_list)).getCount() == 20);
		int n = server.received(SPACE).size();
		center.findViewById(R.id.personal_ll_myposts).performClick();
		Intent open = shadowOf(center).getNextStartedActivity();
		assertEquals(MyPostsActy.class.getName(), open.getComponent().getClassName());
		MyPostsActy a = Robolectric.buildActivity(MyPostsActy.class, open).setup().get();
		ListView list = a.findViewById(R.id.amp_lv_listView);

		// 我发表的：第 1 页满 20 条，上拉取第 2 页
		waitFor(() -> list.getCount() == 20);
		JSONObject p = server.received(SPACE).get(n).params;
		assertEquals("thread", p.getString("do"));
		assertEquals("me", p.getString("view"));
		assertEquals("7", p.getString("uid"));
		assertEquals(1, p.getInt("page"));
		assertEquals("主题0", row(list, 0));
		// Later space requests get three threads. The expected 20 + 3 = 23 rows show that page two
		// is appended to page one, and its last row lands at index 22.
		server.answer(SPACE, threads("第二页", 3));
		a.onFooterRefresh((PullToRefreshView) a.findViewById(R.id.amp_prv_pull));
		waitFor(() -> list.getCount() == 23);
		assertEquals(2, server.received(SPACE).get(n + 1).params.getInt("page"));
		assertEquals("第二页2", row(list, 22));

		// 点一行打开帖子页
		shadowOf(list).performItemClick(1);
		Intent thread = shadowOf(a).getNextStartedActivity();
		assertEquals(Bbs_Detial_Web_Acty.class.getName(), thread.getComponent().getClassName());
		assertEquals(101, thread.getIntExtra("tid", 0));

		// 我回复的：从第 1 页重新取，带 type=reply
		server.answer(SPACE, threads("回复", 2));
		// Switching to replies resets paging: page is 1 again and the list holds only the two
		// reply rows.
		a.findViewById(R.id.amp_rb_posts_reply).performClick();
		waitFor(() -> list.getCount() == 2);
		p = server.received(SPACE).get(n + 2).params;
		assertEquals("reply", p.getString("type"));
		assertEquals(1, p.getInt("page"));
		assertEquals("回复0", row(list, 0));

		// 新闻评论：点一行打开文章
		a.findViewById(R.id.amp_rb_posts_comment).performClick();
		// The text check makes sure the single row is the news item and not a leftover reply row.
		waitFor(() -> list.getCount() == 1 && "新闻甲".equals(row(list, 0)));
		assertEquals("7", server.received(NEWS).get(0).params.getString("uid"));
		shadowOf(list).performItemClick(0);
		Intent news = shadowOf(a).getNextStartedActivity();
		assertEquals(GetNewsinformation.class.getName(), news.getComponent().getClassName());
		// The article is opened with the nid and url from the NEWS reply as extras.
		assertEquals(55, news.getIntExtra("nid", 0));
		assertEquals("http://portal.example/n55", news.getStringExtra("url"));
	}
}

/*
 * Feeds the push receiver a notification broadcast, then notification clicks with varied custom
 * content, and checks which screen starts and with what extra. The typename inside the extras JSON
 * picks the screen and the content object supplies its extra.
 */
package com.brivotra.baidu.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.brivotra.activity.MainActivity;
import com.brivotra.activity.WfxinfoActivity;
import com.brivotra.games.acty.Game_Detial_Activity;
import com.brivotra.games.acty.Game_ZT_DetialActivity;
import com.brivotra.games.acty.NewArrivalsActivity;
import com.brivotra.huodong.HuoDongInfoActivity;
import com.brivotra.near.acty.GetNewfriendsActivity;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.newbbs.acty.Bbs_theme_Acty;
import com.obnomex.convinient.activity.ConvWebViewActivity;
import com.obnomex.groupon.acty.GrouponDetailsActy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

	@Test
	public void aPushedNotificationShowsAndOpensTheScreenItsTypenameNames() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MyPushMessageReceiver receiver = new MyPushMessageReceiver();
		// The description, not the title, becomes the notification text; sending its content
		// intent opens the thread page.
		receiver.onReceive(app, new Intent(PushMessageReceiver.ACTION_NOTIFICATION).putExtra("title", "大赣榆").putExtra("description", "新帖推荐")
				.putExtra("custom_content", "{\"extras\":{\"typename\":\"thread_info\",\"content\":{\"id\":\"12\"}}}"));
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("新帖推荐", shadowOf(n).getContentText());
		n.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals(Bbs_Detial_Web_Acty.class.getName(), it.getComponent().getClassName());
		// The id arrives as the string "12" but is passed on as an int tid.
		assertEquals(12, it.getIntExtra("tid", 0));
		// typename, content, the screen, one extra and its value
		Object[][] cases = {
				{ "forum_info", "{\"id\":\"5\"}", Bbs_theme_Acty.class, "fid", 5 },
				{ "thread_info\",\"types\":\"biuthread", "{\"id\":\"6\"}", WfxinfoActivity.class, "tid", "6" },
				{ "news_list", "{}", MainActivity.class, null, null },
				{ "news_info", "{\"link\":\"http://portal.example/n\"}", ConvWebViewActivity.class, "title", "新闻详情" },
				{ "app_list", "{\"id\":\"3\",\"app_title\":\"新游\"}", NewArrivalsActivity.class, "catid", "3" },
				{ "link", "{\"link\":\"http://portal.example/l\"}", ConvWebViewActivity.class, "URL", "http://portal.example/l" },
				{ "topic", "{\"id\":\"9\"}", Game_ZT_DetialActivity.class, "tid", "9" },
				{ "groupbuy_list", "{\"id\":\"4\"}", GrouponDetailsActy.class, "id", 4 },
				{ "app_info", "{\"id\":\"8\"}", Game_Detial_Activity.class, "pid", "8" },
				{ "forum_activity", "{\"tid\":\"7\",\"eventid\":\"e1\",\"type\":\"2\"}", HuoDongInfoActivity.class, "eventid", "e1" } };
		// Clicks are called directly; extras are compared as objects, so 5 must be an Integer and
		// "6" a String.
		for (Object[] c : cases) {
			receiver.onNotificationClicked(app, "大赣榆", "推送", "{\"extras\":{\"typename\":\"" + c[0] + "\",\"content\":" + c[1] + "}}");
			it = shadowOf(app).getNextStartedActivity();
			assertEquals(((Class<?>) c[2]).getName(), it.getComponent().getClassName());
			assertEquals(c[4], c[3] == null ? null : it.getExtras().get((String) c[3]));
		}
		// Custom content "{}" has no extras at all; with it this click is expected to open
		// GetNewfriendsActivity.
		receiver.onNotificationClicked(app, "大赣榆", "您有一条新消息", "{}");
		assertEquals(GetNewfriendsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}

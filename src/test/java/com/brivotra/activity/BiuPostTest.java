/*
 * Robolectric tests for the picture feed's posts. They cover composing a post from the feed, the
 * post page with its JavaScript bridge, and a post opened from a push. BiuFeedTest provides the
 * feed host, its stub server and helpers for rows and waiting. Each test drives the views and
 * bridge methods, then checks requests on the stub server, the WebView's last loaded URL, the
 * started intents and the feed rows. The composing test depends on two static lists,
 * SelectImgActivity.listf and WfxSendActivity.drrList. The push test clears
 * newWFX_PubuFragment.wfXadapterItems, so those statics carry state between screens.
 */
package com.brivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;
import com.brivotra.activity.piclist.SelectImgActivity;
import com.brivotra.baidu.receiver.MyPushMessageReceiver;
import com.brivotra.fragment.BiuFeedTest;
import com.brivotra.fragment.newWFX_PubuFragment;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;
import com.umeng.socialize.controller.UMSocialService;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BiuPostTest {
	/**
	 * Route of the new-post request that the send button posts to.
	 */
	static final String SEND = "forum.example/mocuz/index.php?mod=newthread";

	/**
	 * Writes a real 300×200 JPEG so that code decoding the picture gets a valid image. It creates
	 * parent directories first because the camera output path may not exist yet.
	 */
	static File picture(File f) throws Exception { f.getParentFile().mkdirs(); ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", f); return f; }

	/** Opens the add-picture sheet and taps one of its buttons; gives back what that started. */
	static Intent addPicture(WfxSendActivity a, int button) {
		((GridView) a.findViewById(R.id.myhorlist)).performItemClick(null, ((GridView) a.findViewById(R.id.myhorlist)).getAdapter().getCount() - 1, 0);
		// The add-picture sheet is the application's latest PopupWindow. The button id chooses
		// between gallery and camera.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Post from the feed's camera icon: sign-in first, text, type, pictures from the gallery and the camera, a voice note; the feed reloads. */
	@Test
	public void postingFromTheFeed() throws Exception {
		// Reports external storage as mounted, since the camera output and the voice recording are
		// file-based.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BiuFeedTest feed = new BiuFeedTest();
		// Opens the feed tab on a one-post page and takes its first load request. The reload after
		// sending should be the second request.
		feed.openTab(BiuFeedTest.page(1, BiuFeedTest.post("11", "早上好", 1))); feed.sent(1);
		// Signed out, so the first send attempt must divert to login.
		AppApplication.setUserItem(null);
		feed.tab.getView().findViewById(R.id.tb_im_right).performClick();
		ActivityController<WfxSendActivity> c = Robolectric.buildActivity(WfxSendActivity.class, shadowOf(feed.host).getNextStartedActivity()).setup();
		// Gives the compose screen window focus, as a real screen would have after it appears.
		WfxSendActivity a = c.windowFocusChanged(true).get();
		// The first type button is checked by default, and its type goes out as typeid 3 in the
		// sent request.
		RadioButton type = (RadioButton) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.container)).getChildAt(0)).getChildAt(0);
		assertEquals("美食", type.getText().toString()); assertTrue(type.isChecked());
		EditText text = (EditText) a.findViewById(R.id.myEdit); shadowOf(a).setCurrentFocus(text);
		// 140 characters reaches the limit and raises the limit toast.
		text.setText(new String(new char[140]).replace('\0', '好'));
		assertEquals("已达上限140字", ShadowToast.getTextOfLatestToast());
		text.setText("海边日出:)");
		a.findViewById(R.id.tv_send).performClick();
		// Sending while signed out opens the login screen, and the text stays for the later send.
		assertEquals(View_info_login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		UserItem me = new UserItem(); me.setUid("7"); me.setUsername("我"); me.setAuth("AU"); AppApplication.setUserItem(me);
		Intent pick = addPicture(a, R.id.item_popupwindows_Photo);
		// The gallery picker is allowed up to 6 files.
		assertEquals(6, pick.getIntExtra("maxFileNum", 0));
		// The compose screen reads picked files from the static listf after the result, so two
		// JPEGs are placed there before replying RESULT_OK with no data.
		for (int i = 0; i < 2; i++) SelectImgActivity.listf.add(picture(File.createTempFile("gallery", ".jpg")));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
		GridView pics = (GridView) a.findViewById(R.id.myhorlist);
		// Three cells means two pictures plus the add tile.
		BiuFeedTest.idle(() -> pics.getAdapter().getCount() == 3);
		Intent camera = addPicture(a, R.id.item_popupwindows_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The capture intent names its output file in EXTRA_OUTPUT. The test writes the photo
		// there before returning the result.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		BiuFeedTest.idle(() -> pics.getAdapter().getCount() == 4);
		// drrList holds the three chosen pictures, not the add tile.
		assertEquals(3, WfxSendActivity.drrList.size());
		a.findViewById(R.id.say_btn).performClick();
		// The recording path lives in a private field, so it is read by reflection. Three bytes
		// are written so a file exists at that path.
		Field name = WfxSendActivity.class.getDeclaredField("fileAudioName"); name.setAccessible(true);
		File voice = new File((String) name.get(a)); // the microphone's recording
		java.nio.file.Files.write(voice.toPath(), new byte[] { 1, 2, 3 });
		ShadowDialog.getLatestDialog().findViewById(R.id.sayEnd).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.luyin_layout).getVisibility());
		// Every source gets a 2000 ms duration, so the shadow player can prepare and start playing
		// the note.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		a.findViewById(R.id.playmusic).performClick(); assertTrue(a.myVideoView.isPlaying());
		a.findViewById(R.id.del_btn).performClick();
		// Deleting the voice note removes its file and hides the voice row, so the post below
		// carries pictures only.
		assertFalse(voice.exists()); assertEquals(View.GONE, a.findViewById(R.id.luyin_layout).getVisibility());
		feed.server.answer(SEND, "{\"errcode\":\"0\",\"errmsg\":\"\"}");
		// Sending runs asynchronously and closes the screen on success.
		a.findViewById(R.id.tv_send).performClick(); BiuFeedTest.idle(() -> a.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		StubServer.Request r = feed.server.received(SEND).get(0);
		assertEquals("海边日出:)", r.params.getString("message")); assertEquals("3", r.params.getString("typeid"));
		// fid is 2, and numsize and the file count are both 3, matching the three pictures.
		assertEquals("2", r.params.getString("fid")); assertEquals("AU", r.params.getString("auth")); assertEquals("3", r.params.getString("numsize")); assertEquals(3, r.files.size());
		// Pausing and resuming the feed host reloads the feed from page 1.
		feed.hostController.pause().resume();
		assertEquals(1, feed.sent(2).getInt("page"));
	}

	/** The post's page from a feed row: sign-in header, then each bridge call as the page makes it. */
	@Test
	public void thePostsPageAndItsBridge() throws Exception {
		// Prefix of the forum routes. Each route adds its mod name after the "mod=" ending.
		final String API = "bbs.example/mocuz/index.php?mod=";
		BiuFeedTest feed = new BiuFeedTest();
		ListView hot = feed.openHot(BiuFeedTest.page(1, BiuFeedTest.post("11", "早上好", 1)));
		BiuFeedTest.row(hot, 0).performClick();
		// Tapping the hot list's first row starts the post page for thread 11.
		WfxinfoActivity a = Robolectric.buildActivity(WfxinfoActivity.class, shadowOf(feed.host).getNextStartedActivity()).setup().get();
		ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.bbs_webView));
		// The page address carries the tid and the signed-in uid 7. The auth goes in the mocuzauth
		// header.
		assertEquals("http://bbs.example/mocuz/index.php?mod=biuthread&tid=11&uid=7&client=1", web.getLastLoadedUrl());
		assertEquals("AU", web.getLastAdditionalHttpHeaders().get("mocuzauth"));
		WfxinfoActivity.myjs js = (WfxinfoActivity.myjs) web.getJavascriptInterface("myjs");
		// Canned success replies for reply, menu action, report and admin routes, plus praise with
		// a praid.
		for (String r : new String[] { "newreply", "spacecp", "forum_misc", "topicadmin" }) feed.server.answer(API + r, "{\"errcode\":0,\"errmsg\":\"好了\"}");
		feed.server.answer("bbs.example/api/index.php?mod=praisethread", "{\"errcode\":\"0\",\"errmsg\":\"赞\",\"praid\":\"77\"}");
		// Picks post 5 by user 8 as the reply target. The reply box hint then ends with that
		// user's name.
		js.runJs("11", "5", "8", "阿花"); idle();
		EditText box = (EditText) a.findViewById(R.id.huifuEd);
		assertEquals("回复阿花", box.getHint().toString());
		// Focus is set on the box before the reply button is pressed.
		box.setText("同感"); shadowOf(a).setCurrentFocus(box); a.findViewById(R.id.huifubtn).performClick();
		BiuFeedTest.idle(() -> web.getLastLoadedUrl().startsWith("javascript:postParameter"));
		// After the reply succeeds, the page is told the replier's uid, name and text through
		// postParameter.
		assertEquals("javascript:postParameter('7','我','同感')", web.getLastLoadedUrl());
		JSONObject p = feed.server.received(API + "newreply").get(0).params;
		// The quoted post id goes as repquote, and the post type as types.
		assertEquals("5", p.getString("repquote")); assertEquals("biuthread", p.getString("types"));
		// The reply also shows up as a line on the feed row of the same post.
		assertEquals("我 回复阿花: 同感", ((TextView) BiuFeedTest.row(hot, 0).findViewById(R.id.praise_name1)).getText().toString());
		a.findViewById(R.id.pinlun_btn).performClick();
		Intent withPhotos = shadowOf(a).getNextStartedActivity();
		// The comment-with-photos button opens the photo reply screen for thread 11.
		assertEquals(WFX_DelActivity.class.getName(), withPhotos.getComponent().getClassName()); assertEquals("11", withPhotos.getStringExtra("tid"));
		// Result code 1001 carrying a msg extra is handled like a typed reply.
		shadowOf(a).receiveResult(withPhotos, 1001, new Intent().putExtra("msg", "看图")); idle();
		assertEquals("javascript:postParameter('7','我','看图')", web.getLastLoadedUrl());
		js.praise();
		BiuFeedTest.idle(() -> web.getLastLoadedUrl().startsWith("javascript:changePraise"));
		// Praise reports count 1 and the user's name to the page. The feed row's praise list gets
		// the same name appended.
		assertEquals("javascript:changePraise('1','我')", web.getLastLoadedUrl());
		assertEquals("阿花、我", ((TextView) BiuFeedTest.row(hot, 0).findViewById(R.id.praise_list)).getText().toString());
		// The share link arrives URL-encoded and is decoded before the share is recorded.
		js.jiaohu("{\"shareSNS\":{\"sharelink\":\"http%3A%2F%2Fbbs.example%2Fw%2F11\",\"sharesubject\":\"早上好\",\"sharetext\":\"看海\"}}"); js.shareWeixin(); idle();
		UMSocialService.SharedRecord shared = UMSocialService.shared.get(UMSocialService.shared.size() - 1);
		assertEquals("早上好", shared.title); assertEquals("http://bbs.example/w/11", shared.link);
		a.findViewById(R.id.tb_im_right).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.mygrid_two)).performItemClick(null, 0, 0);
		BiuFeedTest.idle(() -> !feed.server.received(API + "spacecp").isEmpty());
		// The first item of the top-right menu dialog sends spacecp with the thread id.
		assertEquals("11", feed.server.received(API + "spacecp").get(0).params.getString("id"));
		js.report(0, 0); idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera1).performClick();
		BiuFeedTest.idle(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject jb = feed.server.received(API + "forum_misc").get(0).params;
		// The first report reason and the forum id 2 go out with the report request.
		assertEquals("营销诈骗 2", jb.getString("message") + " " + jb.getInt("fid"));
		js.openImage("b.jpg", "{\"imglist\":[\"a.jpg\",\"b.jpg\"]}"); idle();
		// The select index is the position of the tapped image in imglist: b.jpg is at 1.
		assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("select", 0));
		js.webAd("{\"ad_id\":3,\"typename\":\"link\",\"typedata\":{\"link\":\"http://bbs.example/ad\"}}"); idle();
		assertEquals(ClearWebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		js.lbsPerson("{\"user_id\":8}"); idle();
		// The bridge opens the user's profile with user_uid "8".
		assertEquals("8", shadowOf(a).getNextStartedActivity().getStringExtra("user_uid"));
		js.executeEdit("2", "11", "5"); idle();
		// Edit opens the edit screen with the thread id as etid.
		Intent edit = shadowOf(a).getNextStartedActivity(); assertEquals("11", edit.getStringExtra("etid"));
		shadowOf(a).receiveResult(edit, 110, null);
		// Result code 110 from the edit screen reloads the page's original address.
		assertEquals("http://bbs.example/mocuz/index.php?mod=biuthread&tid=11&uid=7&client=1", web.getLastLoadedUrl());
		js.needPassword(); idle();
		android.app.Dialog pw = ShadowDialog.getLatestDialog();
		((EditText) pw.findViewById(R.id.musicName)).setText("123"); pw.findViewById(R.id.ye_btn).performClick();
		// The entered password is appended as &pw= to the reload.
		assertTrue(web.getLastLoadedUrl().endsWith("&pw=123"));
		// It is also kept in shared preferences under a key that ends with the thread id.
		assertEquals("123", AppApplication.getInstance().shared.getString("huanan_bbs_password_11", ""));
		js.executeDelete("delpost", "2", "11", "6");
		// After a delete, the page is told which post id was removed.
		BiuFeedTest.idle(() -> "javascript:afterdel('6')".equals(web.getLastLoadedUrl())); assertEquals("javascript:afterdel('6')", web.getLastLoadedUrl());
		js.executeMove("2", "11", "9", "0", "normal"); BiuFeedTest.idle(() -> a.isFinishing());
		// The move is the second topicadmin request, after the delete, and it carries the target
		// forum 9.
		assertEquals("9", feed.server.received(API + "topicadmin").get(1).params.getString("moveto"));
		assertEquals("恭喜您，操作成功！", ShadowToast.getTextOfLatestToast());
	}

	/** A post a push opens while the feed was never opened: praise and reply work, the feed's rows are left alone. */
	@Test
	public void aPostOpenedFromAPushIsPraisedAndRepliedTo() throws Exception {
		// With the feed's row list set to null, praise and reply have no feed rows to update.
		newWFX_PubuFragment.wfXadapterItems = null;
		StubServer server = StubServer.start().answer("bbs.example/api/index.php?mod=praisethread", "{\"errcode\":\"0\",\"errmsg\":\"赞\",\"praid\":\"77\"}")
				.answer("bbs.example/mocuz/index.php?mod=newreply", "{\"errcode\":0,\"errmsg\":\"好了\"}");
		UserItem me = new UserItem(); me.setUid("7"); me.setUsername("我"); me.setAuth("AU"); AppApplication.setUserItem(me);
		// A click on a thread_info push of type biuthread starts the post page for id 6.
		new MyPushMessageReceiver().onNotificationClicked(RuntimeEnvironment.getApplication(), "大赣榆", "推送", "{\"extras\":{\"typename\":\"thread_info\",\"types\":\"biuthread\",\"content\":{\"id\":\"6\"}}}");
		WfxinfoActivity a = Robolectric.buildActivity(WfxinfoActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.bbs_webView));
		((WfxinfoActivity.myjs) web.getJavascriptInterface("myjs")).praise();
		BiuFeedTest.idle(() -> web.getLastLoadedUrl().startsWith("javascript:changePraise"));
		assertEquals("javascript:changePraise('1','我')", web.getLastLoadedUrl());
		EditText box = (EditText) a.findViewById(R.id.huifuEd);
		box.setText("同感"); shadowOf(a).setCurrentFocus(box); a.findViewById(R.id.huifubtn).performClick();
		BiuFeedTest.idle(() -> web.getLastLoadedUrl().startsWith("javascript:postParameter"));
		assertEquals("javascript:postParameter('7','我','同感')", web.getLastLoadedUrl());
		// A successful reply empties the reply box.
		assertEquals("", box.getText().toString());
		assertEquals("6", server.received("bbs.example/mocuz/index.php?mod=newreply").get(0).params.getString("tid"));
	}

	/**
	 * Runs whatever is queued on the main looper.
	 */
	static void idle() { shadowOf(android.os.Looper.getMainLooper()).idle(); }
}

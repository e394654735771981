/*
 * Robolectric tests for the nearby and friends features: the friend list, friend requests,
 * profiles, nearby people, name search, profile completion and chat. The tests share state through
 * the stub server, the logged-in UserItem me, the static NearActivity lists, and the contact and
 * conversation tables behind ContactSqlManager and ConversationSqlManager. A typical step taps a
 * view, uses next to build the activity that tap started, and uses idle to wait for the background
 * answer. Canned JSON is written with single quotes and converted by j.
 */
package com.brivotra.near.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.brivotra.activity.MainActivity;
import com.brivotra.baidu.receiver.MyPushMessageReceiver;
import com.brivotra.myviews.MyLetterListView;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.near.chatting.CCPAppManager;
import com.brivotra.near.chatting.ClientUser;
import com.brivotra.near.chatting.ContactSqlManager;
import com.brivotra.near.chatting.ConversationSqlManager;
import com.brivotra.near.chatting.SDKCoreHelper;
import com.brivotra.near.utils.NearUtils;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import javax.imageio.ImageIO;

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
public class NearJobsTest {
	/**
	 * A and F are URL prefixes for two hosts. Each request key appends a mod value, for example A
	 * + "spacecp".
	 */
	static final String A = "api.example/index.php?mod=", F = "forum.example/mocuz/index.php?mod=";
	StubServer server;
	UserItem me;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		// isperfect "1" marks the profile as complete. The completion test sets it to "0", and
		// then opening the nearby list starts the profile completion screen.
		me = new UserItem(); me.setUid("7"); me.setAuth("AU"); me.setUsername("我"); me.setIsperfect("1");
		AppApplication.setUserItem(me);
		// These static lists are cleared so that friends loaded in one test do not carry over into
		// the next.
		NearActivity.names = null; NearActivity.newNum = null;
	}

	/**
	 * Every apostrophe is turned into a double quote, so the canned JSON values cannot contain an
	 * apostrophe themselves.
	 */
	static String j(String s) { return s.replace('\'', '"'); }
	/**
	 * Unlike the list screen test's idle, this one does not assert. It polls at most 100 times
	 * with 30 ms sleeps and simply returns, and the caller asserts afterwards.
	 */
	void idle(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle(); }
	}
	<T extends Activity> T next(Activity from, Class<T> c) {
		// This checks that the last started intent targets class c, then creates and sets up that
		// activity from the intent, with the intent's extras.
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(c, in).setup().get();
	}
	static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
	static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }
	/**
	 * populateItems lays out the adapter's views, so i indexes child views, including any leading
	 * row.
	 */
	static View row(ListView lv, int i) { shadowOf(lv).populateItems(); return lv.getChildAt(i); }

	@Test
	public void friendsFromTheTabAreSavedForTheChatsAndShownAToZWithSearchLetterBarAndBadges() throws Exception {
		// The answer lists three users. All three are saved as contacts, which the test waits for
		// below.
		server.answer(A + "space", j("{'errcode':'0','errmsg':'','num':'2','list':[{'uid':'3','username':'张三'},{'uid':'4','username':'李四'},{'uid':'5','username':'Bob'}]}"));
		// A received message from uid 3 is stored before the friends load, so the chat list later
		// has a conversation whose name must come from the contacts.
		ConversationSqlManager.getInstance().insertMessage("3", "3", "在吗", ConversationSqlManager.BOX_RECEIVE, 1);
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		host.findViewById(R.id.main_tab_near).performClick();
		// Pending transactions are executed so that the near tab fragment's view exists before its
		// buttons are tapped.
		host.getSupportFragmentManager().executePendingTransactions();
		View tab = host.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
		tab.findViewById(R.id.n_frd).performClick();
		NearFriendActivity f = next(host, NearFriendActivity.class);
		ListView lv = (ListView) f.findViewById(R.id.list_contacts);
		idle(() -> ContactSqlManager.getContacts().size() == 3);
		assertEquals("0", ContactSqlManager.getContacts().get(0).getIsfrend());
		// The friend request is sent with view=me.
		assertEquals("me", server.received(A + "space").get(0).params.getString("view"));
		tab.findViewById(R.id.n_msg).performClick();// 聊天列表显示好友名字，不是 uid
		assertEquals("张三", text(row((ListView) next(host, NearMsg_IndexList_Acty.class).findViewById(R.id.msg_list), 0), R.id.msg_name));
		// Row 0 is a leading entry carrying a badge of "2". The friends follow in letter order:
		// Bob, 李四, 张三 at rows 1 to 3.
		assertEquals("2", text(row(lv, 0), R.id.msg_num));
		assertEquals("Bob", text(row(lv, 1), R.id.userName));
		assertEquals("张三", text(row(lv, 3), R.id.userName));
		((EditText) f.findViewById(R.id.search)).setText("ls");
		// The query "ls" leaves only 李四, so the count is the leading entry plus one match.
		assertEquals(1 + 1, lv.getAdapter().getCount());
		assertEquals("李四", text(row(lv, 1), R.id.userName));
		((EditText) f.findViewById(R.id.search)).setText("");
		MyLetterListView bar = (MyLetterListView) f.findViewById(R.id.myLetterListView01);
		// The touch lands in the middle of slot 25 (counting from zero) of 27 equal letter slots.
		// The list then selects position 3, the row of 张三.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 25.5f / 27, 0));
		assertEquals(3, lv.getSelectedItemPosition());
		server.answer(F + "space", j("{'errcode':'0','errmsg':'','list':[{'fuid':'6','username':'赵六','note':''}]}")).answer(A + "spacecp", j("{'errcode':'0','errmsg':''}"));
		// Tapping the leading row opens the new-friends screen, which loads its requests from the
		// F + "space" answer.
		row(lv, 0).performClick();
		ListView nl = (ListView) next(f, GetNewfriendsActivity.class).findViewById(R.id.newfriends_list);
		idle(() -> nl.getAdapter().getCount() == 1);
		row(nl, 0).findViewById(R.id.addfriend).performClick();
		// Accepting 赵六 appends them to NearActivity.names as the fourth entry, after the three
		// friends.
		idle(() -> NearActivity.names.size() == 4);
		assertEquals("赵六", NearActivity.names.get(3).getUsername());
	}

	@Test
	public void newFriendRequestsFromAPushAreAcceptedAndRejected() throws Exception {
		// Only the text after "附言：" is shown as the message, so "…附言：你好" displays "你好". The third
		// request has no note at all.
		server.answer(F + "space", j("{'errcode':'0','errmsg':'','list':[{'fuid':'3','username':'张三','note':'请求加为好友 附言：你好'},{'fuid':'4','username':'李四','note':'附言：我是李四'},{'fuid':'5','username':'王五','note':''}]}"));
		server.answer(A + "spacecp", j("{'errcode':'0','errmsg':''}"));
		new MyPushMessageReceiver().onNotificationClicked(RuntimeEnvironment.getApplication(), "大赣榆", "您有一条新消息", "{}");// 好友表还没有加载
		// The controller is kept so the screen can be paused and resumed at the end of the test.
		org.robolectric.android.controller.ActivityController<GetNewfriendsActivity> ctl = Robolectric.buildActivity(GetNewfriendsActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		GetNewfriendsActivity a = ctl.get();
		ListView lv = (ListView) a.findViewById(R.id.newfriends_list);
		idle(() -> lv.getAdapter().getCount() == 3);
		assertEquals("你好", text(row(lv, 0), R.id.userMsg));
		row(lv, 0).findViewById(R.id.addfriend).performClick();
		// Accepting marks entry 0 of GetNewfriendsActivity.names with isFriend "1". The first
		// spacecp request carries uid 3 and op "add".
		idle(() -> "1".equals(GetNewfriendsActivity.names.get(0).getIsFriend()));
		assertEquals("接受好友添加请求。", ShadowToast.getTextOfLatestToast());
		StubServer.Request r = server.received(A + "spacecp").get(0);
		assertEquals("3", r.params.getString("uid")); assertEquals("add", r.params.getString("op"));
		lv.performItemClick(row(lv, 1), 1, 1);
		NearPersonMsg_Acty p = next(a, NearPersonMsg_Acty.class);
		assertEquals("我是李四", text(p, R.id.note));
		// The profile's accept button sends a request and finishes the profile screen once it
		// succeeds.
		p.findViewById(R.id.jsjj_jieshou_btn).performClick();
		idle(() -> p.isFinishing());
		assertTrue(p.isFinishing());
		lv.performItemClick(row(lv, 2), 2, 2);
		NearPersonMsg_Acty p5 = next(a, NearPersonMsg_Acty.class);
		// The reject button sends the third spacecp request, with fuid 5 and op "clear".
		p5.findViewById(R.id.jsjj_jujue_btn).performClick();
		idle(() -> p5.isFinishing());
		assertEquals("5", server.received(A + "spacecp").get(2).params.getString("fuid"));
		assertEquals("clear", server.received(A + "spacecp").get(2).params.getString("op"));
		ctl.pause().resume();
		// After pause and resume, the list shows 2 rows, one fewer than the three requests
		// answered.
		assertEquals(2, lv.getAdapter().getCount());
	}

	@Test
	public void aFriendRequestWithAnEmptyPostscriptIsListedAndOpens() throws Exception {
		// When the postscript after "附言：" is empty, both the list row and the opened profile show
		// an empty message.
		server.answer(F + "space", j("{'errcode':'0','errmsg':'','list':[{'fuid':'3','username':'张三','note':'请求加为好友 附言：'}]}"));
		GetNewfriendsActivity a = Robolectric.buildActivity(GetNewfriendsActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.newfriends_list);
		idle(() -> lv.getAdapter().getCount() == 1);
		assertEquals("", text(row(lv, 0), R.id.userMsg));
		lv.performItemClick(row(lv, 0), 0, 0);
		assertEquals("", text(next(a, NearPersonMsg_Acty.class), R.id.note));
	}

	@Test
	public void aProfileFetchedByUidSendsAFriendRequestAndAFriendCanBeDeleted() throws Exception {
		server.answer(F + "lbs_gotye", j("{'errcode':'0','errmsg':'','list':{'uid':'9','username':'王五','gender':'1','age':'30','sightml':'签名','isfriends':'0'}}"));
		server.answer(A + "spacecp", j("{'errcode':'0','errmsg':''}"));
		// numType 3 together with a user_uid makes the profile fetch the user's data by uid from F
		// + "lbs_gotye".
		Intent in = new Intent(RuntimeEnvironment.getApplication(), NearPersonMsg_Acty.class).putExtra("numType", 3).putExtra("user_uid", "9");
		NearPersonMsg_Acty p = Robolectric.buildActivity(NearPersonMsg_Acty.class, in).setup().get();
		idle(() -> "王五".equals(text(p, R.id.near_username)));
		assertEquals("签名", text(p, R.id.qianming_txt));
		assertEquals("9", server.received(F + "lbs_gotye").get(0).params.getString("user_uid"));
		// isfriends "0" in the answer is what shows the add-friend row.
		assertEquals(View.VISIBLE, p.findViewById(R.id.addPerson_Layout).getVisibility());
		p.findViewById(R.id.addPerson_Layout).performClick();
		Near_FriendyzActy yz = next(p, Near_FriendyzActy.class);
		((EditText) yz.findViewById(R.id.yzhmsg)).setText("我是老同学");
		yz.findViewById(R.id.tv_submit).performClick();
		// Submitting sends the typed text as the note of the request and finishes the verification
		// screen.
		idle(() -> yz.isFinishing());
		assertEquals("请求已发送。", ShadowToast.getTextOfLatestToast());
		assertEquals("我是老同学", server.received(A + "spacecp").get(0).params.getString("note"));
		// 好友的资料：更多 → 解除好友
		NearPersonListBean friend = new NearPersonListBean(); friend.setUid("3"); friend.setUsername("张三");
		NearActivity.names = new ArrayList<>();
		in = new Intent(RuntimeEnvironment.getApplication(), NearPersonMsg_Acty.class).putExtra("numType", 0).putExtra("ibean", friend);
		NearPersonMsg_Acty fp = Robolectric.buildActivity(NearPersonMsg_Acty.class, in).setup().get();
		fp.findViewById(R.id.tv_submit).performClick();
		// The first popup item deletes the friend. The second spacecp request carries op "ignore",
		// and saved contact 0 then has isfrend "1".
		ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera1).performClick();
		idle(() -> "好友已删除".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(fp.isFinishing());// 回到已打开的页面
		assertEquals("ignore", server.received(A + "spacecp").get(1).params.getString("op"));
		assertEquals("1", ContactSqlManager.getContacts().get(0).getIsfrend());
	}

	@Test
	public void nearbyPeoplePageFilterAndOpenAProfile() throws Exception {
		StringBuilder page = new StringBuilder();
		// The first page has 20 people with distance "1", shown as "1km". Those 20 rows make the
		// more button visible.
		for (int i = 0; i < 20; i++) page.append(i == 0 ? "" : ",").append("{'uid':'" + i + "','username':'人" + i + "','distance':'1'}");
		server.answer(A + "lbs_gotye", j("{'errcode':'0','errmsg':'','list':[" + page + "]}"));
		NearPerson_IndexList_Acty a = Robolectric.buildActivity(NearPerson_IndexList_Acty.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.near_list);
		View more = a.findViewById(R.id.list_more);
		idle(() -> more.getVisibility() == View.VISIBLE);
		assertEquals("1km", text(row(lv, 0), R.id.near_publishdistance));
		server.answer(A + "lbs_gotye", j("{'errcode':'0','errmsg':'','list':[{'uid':'20','username':'人20'}]}"));
		more.performClick();
		// The adapter count is one more than the number of rows, so 20 + 1 rows give 22. The
		// one-row second page hides the more button.
		idle(() -> lv.getAdapter().getCount() == 22);
		assertEquals("2", server.received(A + "lbs_gotye").get(1).params.getString("page"));
		assertEquals(View.GONE, more.getVisibility());
		a.findViewById(R.id.tv_submit).performClick();
		// Choosing the second filter item sends gender "2" and starts again from page "1". It gets
		// the single-row answer, so the count is 2.
		ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera2).performClick();
		idle(() -> lv.getAdapter().getCount() == 2);
		JSONObject p = server.received(A + "lbs_gotye").get(2).params;
		assertEquals("2", p.getString("gender")); assertEquals("1", p.getString("page"));
		lv.performItemClick(row(lv, 0), 0, 0);
		Intent in = shadowOf(a).getNextStartedActivity();
		// Tapping a nearby person opens the profile with numType 1 and passes the row's bean as
		// ibean.
		assertEquals(1, in.getIntExtra("numType", -1));
		assertEquals("人20", ((NearPersonListBean) in.getSerializableExtra("ibean")).getUsername());
	}

	@Test
	public void searchUsersByNamePagesAndOpensAProfile() throws Exception {
		// This answer gives errcode as a number, not a string.
		server.answer(F + "spacecp", j("{'errcode':0,'errmsg':'','list':[{'uid':'3','username':'张三','gender':'2'}]}"));
		NearPerson_AddFriendsActy a = Robolectric.buildActivity(NearPerson_AddFriendsActy.class).setup().get();
		((EditText) a.findViewById(R.id.search_name)).setText("张");
		a.findViewById(R.id.search_btn).performClick();
		ListView lv = (ListView) a.findViewById(R.id.search_list);
		View more = a.findViewById(R.id.list_more);
		idle(() -> more.getVisibility() == View.VISIBLE);
		assertEquals("张三", text(row(lv, 0), R.id.near_username));
		server.answer(F + "spacecp", j("{'errcode':0,'errmsg':'','list':[]}"));
		more.performClick();
		// An empty second page hides the more button. That request keeps username "张" and op
		// "search" and sends page 2.
		idle(() -> more.getVisibility() == View.GONE);
		JSONObject p = server.received(F + "spacecp").get(1).params;
		assertEquals("张", p.getString("username")); assertEquals(2, p.getInt("page")); assertEquals("search", p.getString("op"));
		lv.performItemClick(row(lv, 0), 0, 0);
		NearPersonMsg_Acty prof = next(a, NearPersonMsg_Acty.class);
		assertEquals("张三", text(prof, R.id.near_username));
	}

	@Test
	public void completingTheProfileSendsAgeSexStatusSignatureAndAvatar() throws Exception {
		server.answer("bbs.example/mocuz/index.php?mod=avatar", j("{'errcode':'0','errmsg':'上传成功','avatar':'http://bbs.example/a.jpg'}"));
		// isperfect "0" makes the nearby list open the completion screen. birth and gender provide
		// the starting values.
		me.setIsperfect("0"); me.setBirth("1990-05-06"); me.setGender("1");
		NearPerson_IndexList_Acty list = Robolectric.buildActivity(NearPerson_IndexList_Acty.class).setup().get();
		Near_wshInfoActy a = next(list, Near_wshInfoActy.class);
		a.findViewById(R.id.rela_sex).performClick();
		// The second sex item changes gender from "1" to "2".
		ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera2).performClick();
		a.findViewById(R.id.rela_age).performClick();
		// Confirming the age dialog keeps the birth date, so birthyear "1990" is sent.
		NiftyDialogBuilder.getInstance(a).findViewById(R.id.sure).performClick();
		((EditText) a.findViewById(R.id.near_marrying)).setText("单身");
		a.findViewById(R.id.rela_qianming).performClick();
		Intent sig = shadowOf(a).getNextStartedActivity();
		assertEquals("near", sig.getStringExtra("from"));
		// The signature screen's result, result code 300 with a "signature" extra, becomes the
		// sightml field.
		shadowOf(a).receiveResult(sig, 300, new Intent().putExtra("signature", "新签名"));
		server.answer(F + "spacecp", j("{'errcode':'1','errmsg':'签名含敏感词'}"));
		a.findViewById(R.id.tv_submit).performClick();
		// An error answer shows its errmsg as a toast and leaves isperfect at "0". The retry below
		// succeeds and sets it to "1".
		idle(() -> "签名含敏感词".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("签名含敏感词", ShadowToast.getTextOfLatestToast()); assertEquals("0", me.getIsperfect());
		server.answer(F + "spacecp", j("{'errcode':'0','errmsg':'保存成功'}"));
		a.findViewById(R.id.tv_submit).performClick();
		idle(() -> "1".equals(me.getIsperfect()));
		JSONObject p = server.received(F + "spacecp").get(1).params;
		assertEquals("2", p.getString("gender")); assertEquals("单身", p.getString("affectivestatus"));
		assertEquals("新签名", p.getString("sightml")); assertEquals("1990", p.getString("birthyear"));
		// 头像：相册选图 → 裁剪 → 上传
		a.findViewById(R.id.rela_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera2).performClick();
		// The album pick result leads to a crop request. An 8×8 PNG is written at
		// Util.cropImageUri before the crop result is delivered, so the upload has an image to
		// read.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(a).getNextStartedActivity();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(Util.cropImageUri.getPath()));
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
		idle(() -> "http://bbs.example/a.jpg".equals(me.getAvatar()));
		assertEquals("http://bbs.example/a.jpg", me.getAvatar());
		// The avatar field is only checked to be longer than 20 characters. The upload's reply URL
		// becomes me's avatar.
		assertTrue(server.received("bbs.example/mocuz/index.php?mod=avatar").get(0).params.getString("avatar").length() > 20);
	}

	@Test
	public void chatSendsThroughTheImKeepsTheConversationAndShowsWhatArrives() throws Exception {
		CCPAppManager.setClientUser(new ClientUser("7"));
		// The client user "7" and the IM SDK are set up before the chat screen, because sending
		// goes through them.
		SDKCoreHelper.init(RuntimeEnvironment.getApplication(), ECInitParams.LoginMode.FORCE_LOGIN);
		// The static list of sent messages is cleared so that index 0 is this test's message.
		ECChatManager.sent.clear();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class).putExtra("contact_user", "张三").putExtra("recipients", "3");
		ChatRoomActivity c = Robolectric.buildActivity(ChatRoomActivity.class, in).setup().get();
		((EditText) c.findViewById(R.id.chat_input)).setText("你好");
		c.findViewById(R.id.chat_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ECMessage sent = ECChatManager.sent.get(0);
		String body = ((ECTextMessageBody) sent.getBody()).getMessage();
		// The message body is encrypted with NearUtils.aes. It differs from the typed text and
		// decrypts back to it.
		assertEquals("3", sent.getTo()); assertNotEquals("你好", body); assertEquals("你好", NearUtils.aes.decrypt(body));
		ListView lv = (ListView) c.findViewById(R.id.chat_list);
		assertEquals("我", text(row(lv, 0), R.id.chat_sender));
		// The message from "3" belongs to the open chat and is shown there. The one from "8" goes
		// to a different conversation.
		ECDevice.deliver(incoming("3", "在吗", 1));
		ECDevice.deliver(incoming("8", "有空吗", 2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("在吗", text(row(lv, 1), R.id.chat_text));
		assertEquals("张三", text(row(lv, 1), R.id.chat_sender));
		c.finish();
		NearMsg_IndexList_Acty m = Robolectric.buildActivity(NearMsg_IndexList_Acty.class).setup().get();
		ListView ml = (ListView) m.findViewById(R.id.msg_list);
		// The conversation with "8" is newest, 2 s ahead, so it is listed first with 1 unread. It
		// shows the uid because "8" has no saved contact.
		assertEquals("8", text(row(ml, 0), R.id.msg_name));
		assertEquals("1", text(row(ml, 0), R.id.msg_unread));
		// The conversation with "3" shows no unread count, since its message arrived while its
		// chat was open. Its snippet is the latest text, "在吗".
		assertEquals(View.GONE, row(ml, 1).findViewById(R.id.msg_unread).getVisibility());
		assertEquals("在吗", text(row(ml, 1), R.id.msg_snippet));
		ml.performItemClick(row(ml, 1), 1, 1);
		assertEquals("3", shadowOf(m).getNextStartedActivity().getStringExtra("recipients"));
	}

	/**
	 * This builds an incoming text message from the given uid to "7", timed that many seconds from
	 * now. The body is encrypted the same way chat bodies are sent.
	 */
	static ECMessage incoming(String from, String text, int later) {
		ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
		msg.setForm(from); msg.setTo("7"); msg.setMsgTime(System.currentTimeMillis() + later * 1000L);
		msg.setBody(new ECTextMessageBody(NearUtils.aes.encrypt(text)));
		return msg;
	}
}

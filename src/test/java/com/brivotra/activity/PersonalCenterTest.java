/*
 * Drives the personal-centre screens under Robolectric against a StubServer that answers the
 * forum's profile, space and spacecp requests with canned JSON. It then checks both what the
 * screens show and the parameters each request carried. Each test starts from the same logged-in
 * user with uid 7 and a matching account row, builds a screen and clicks through it. Screens that
 * screen launches are built separately, and their results are handed back by hand. Replies arrive
 * on other threads, so waitFor polls and idles the main looper until a condition holds before
 * anything is asserted.
 */
package com.brivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.baidu.android.pushservice.PushManager;
import com.brivotra.near.chatting.SDKCoreHelper;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.acty.AboutUsActy;
import com.obnomex.usecenter.acty.MessageDetailsActy;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
	/**
	 * Prefix of every request path the server is taught; the mod value appended (profile, space,
	 * spacecp, avatar, getcode, bind) selects the answer.
	 */
	static final String IP = "bbs.example/mocuz/index.php?mod=";
	/**
	 * Profile reply behind the expected screen text: gender "1" shows as 男, mobilestatus 0 as 未绑定,
	 * credits 120 as "积分  120", and sightml "hi" is what the signature screen starts with.
	 */
	static final String PROFILE = "{\"errcode\":\"0\",\"profile\":{\"uid\":\"7\",\"username\":\"zhang\",\"gender\":\"1\",\"affectivestatus\":\"单身\","
			+ "\"birth\":\"1990-5-6\",\"sightml\":\"hi\",\"credits\":\"120\",\"threads\":3,\"posts\":9,\"grouptitle\":\"新手上路\","
			+ "\"email\":\"z@x.cn\",\"mobilestatus\":0,\"emailstatus\":\"1\"}}";
	/**
	 * One reply serves the threads, messages and favourites tabs alike, each with exactly one
	 * entry, so every list starts with one row.
	 */
	static final String SPACE = "{\"errcode\":\"0\",\"errmsg\":\"\",\"total\":1,\"perpage\":20,\"page\":1,"
			+ "\"threadlist\":[{\"subject\":\"春游\",\"forumname\":\"杂谈\",\"replies\":\"4\"}],"
			+ "\"pmlist\":[{\"msgtoid\":9,\"pmid\":31,\"subject\":\"李四\",\"message\":\"你好\",\"lastupdate\":\"昨天\"}],"
			+ "\"favlist\":[{\"favid\":5,\"title\":\"收藏的帖子\"}]}";
	StubServer server;

	@Before
	public void setUp() throws Exception {
		// A fresh server per test keeps each received list starting empty, which the get(0) and
		// get(1) lookups rely on.
		server = StubServer.start();
		UserItem u = new UserItem();
		u.setUid("7"); u.setAuth("au"); u.setStatus("1"); u.setUsername("zhang");
		AppApplication.setUserItem(u);
		ContentValues cv = new ContentValues();
		cv.put("uid", "7"); cv.put("status", "1"); cv.put("name", "zhang");
		// This is the row the phone test reads back with "where uid=7".
		DBUtil.getInstance(RuntimeEnvironment.getApplication()).insertDataToTable("account", cv);
		// Mods with no answer here, such as avatar, getcode or bind, are added by the test that
		// needs them before the screen is opened.
		server.answer(IP + "profile", PROFILE).answer(IP + "space", SPACE).answer(IP + "spacecp", "{\"errcode\":\"0\",\"errmsg\":\"操作成功\"}");
	}

	/**
	 * Polls up to 100 times, 50 ms apart, so about five seconds, idling the main looper each round
	 * so handlers posted by network threads run. It never fails on timeout; the assertions that
	 * follow do. The final idle drains work posted in the last round.
	 */
	static void waitFor(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setup() takes the activity through create, start and resume; the wait then needs both the
	 * profile (name shown) and the space list (at least one row), so tests begin with both
	 * requests done.
	 */
	PersonInfo_PersonalActivity open() throws Exception {
		PersonInfo_PersonalActivity a = Robolectric.buildActivity(PersonInfo_PersonalActivity.class).setup().get();
		waitFor(() -> "zhang".equals(text(a, R.id.personal_name)) && ((ListView) a.findViewById(R.id.personal_list)).getCount() > 0);
		return a;
	}

	static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

	@Test
	public void theProfileIsShownEditedAndSaved() throws Exception {
		PersonInfo_PersonalActivity a = open();
		assertEquals("积分  120", text(a, R.id.personal_credits));
		assertEquals("3", text(a, R.id.personal_threads));
		assertEquals("用户组：新手上路", text(a, R.id.personal_group));
		assertEquals("未绑定", text(a, R.id.personal_phone));
		assertEquals("男", text(a, R.id.personal_tv_sex));
		// Item 2 of the sex dialog is expected to show 女 and be sent as gender "2"; item 3 of the
		// status dialog is sent as 已婚.
		a.findViewById(R.id.personal_ll_sex).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		a.findViewById(R.id.personal_ll_status).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		a.findViewById(R.id.personal_ll_birth).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 0 must be sent as birthmonth "1".
		date.updateDate(1991, 0, 2);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		a.findViewById(R.id.personal_ll_sign).performClick();
		Intent toSign = shadowOf(a).getNextStartedActivity();
		// Built from the intent the profile screen started, so it receives the current signature;
		// the activities are not linked, so receiveResult below carries the result back.
		PersonInfo_SignatureActivity sign = Robolectric.buildActivity(PersonInfo_SignatureActivity.class, toSign).setup().get();
		assertEquals("hi", ((EditText) sign.findViewById(R.id.signature_content)).getText().toString());
		((EditText) sign.findViewById(R.id.signature_content)).setText("新签名");
		sign.findViewById(R.id.tv_submit).performClick();
		shadowOf(a).receiveResult(toSign, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
		// Checked after the signature result arrives, so handling that result must keep the sex
		// chosen earlier.
		assertEquals("女", text(a, R.id.personal_tv_sex));
		a.findViewById(R.id.personal_save).performClick();
		waitFor(() -> !server.received(IP + "spacecp").isEmpty());
		org.json.JSONObject p = server.received(IP + "spacecp").get(0).params;
		assertEquals("2", p.getString("gender"));
		assertEquals("已婚", p.getString("affectivestatus"));
		assertEquals("1991", p.getString("birthyear"));
		assertEquals("1", p.getString("birthmonth"));
		assertEquals("新签名", p.getString("sightml"));
		// The user item changes only after the reply, whose errmsg is also the toast text.
		waitFor(() -> "新签名".equals(AppApplication.getUserItem().getSightml()));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewAvatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
		// Added before open() so the upload reply exists when the screen sends it.
		server.answer(IP + "avatar", "{\"errcode\":\"0\",\"errmsg\":\"头像已更新\",\"avatar\":\"http://bbs.example/a7.png\"}");
		PersonInfo_PersonalActivity a = open();
		a.findViewById(R.id.personal_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dpc_btn_album).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
		writePng(png);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The screen reads the cropped picture from Util.cropImageUri after the crop result, so
		// the file must exist there before the result is delivered.
		writePng(new File(Util.cropImageUri.getPath()));
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitFor(() -> "http://bbs.example/a7.png".equals(AppApplication.getUserItem().getAvatar()));
		assertFalse(server.received(IP + "avatar").get(0).params.getString("avatar").isEmpty());
		// Both the current user item and the first stored user item must take the returned URL.
		assertEquals("http://bbs.example/a7.png", AppApplication.getUserItems().get(0).getAvatar());
	}

	static void writePng(File f) throws Exception {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// An 8 by 8 PNG is enough to decode; PNG is lossless, so the quality of 100 is
			// ignored.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void aPhoneIsBoundWithACodeAndShownOnTheProfile() throws Exception {
		server.answer(IP + "getcode", "{\"errcode\":\"0\",\"errmsg\":\"已发送\"}").answer(IP + "bind", "{\"errcode\":\"0\",\"errmsg\":\"绑定成功\"}");
		PersonInfo_PersonalActivity a = open();
		a.findViewById(R.id.personal_ll_phone).performClick();
		Intent toBind = shadowOf(a).getNextStartedActivity();
		Personinfo_VerifyActivity v = Robolectric.buildActivity(Personinfo_VerifyActivity.class, toBind).setup().get();
		((EditText) v.findViewById(R.id.edit_phone)).setText("123");
		// "123" is rejected locally with a toast; only the 11-digit number below reaches getcode.
		v.findViewById(R.id.verifycode).performClick();
		assertEquals("请输入正确的手机号哦~", ShadowToast.getTextOfLatestToast());
		((EditText) v.findViewById(R.id.edit_phone)).setText("13912345678");
		v.findViewById(R.id.verifycode).performClick();
		waitFor(() -> !server.received(IP + "getcode").isEmpty());
		assertEquals(4, server.received(IP + "getcode").get(0).params.getInt("type"));
		assertTrue(text(v, R.id.verifycode).endsWith("秒后可重发"));
		((EditText) v.findViewById(R.id.edit_verify)).setText("5678");
		v.findViewById(R.id.bindbtn).performClick();
		// The verify screen finishes only after the bind reply, so its result is read after that.
		waitFor(() -> v.isFinishing());
		org.json.JSONObject p = server.received(IP + "bind").get(0).params;
		assertEquals("13912345678", p.getString("mobile"));
		assertEquals("5678", p.getString("code"));
		shadowOf(a).receiveResult(toBind, shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
		assertEquals("13912345678", text(a, R.id.personal_phone));
		android.database.Cursor c = DBUtil.getInstance(a).getReadableDatabase().rawQuery("select phone from account where uid=7", null);
		assertTrue(c.moveToFirst());
		assertEquals("13912345678", c.getString(0));
		c.close();
	}

	@Test
	public void myThreadsComePageByPage() throws Exception {
		PersonInfo_PersonalActivity a = open();
		ListView list = a.findViewById(R.id.personal_list);
		// One row from the first space reply; the more button sends a second request, get(1), for
		// do=thread page 2, and the same reply appends a row, giving two.
		assertEquals(1, list.getCount());
		a.findViewById(R.id.personal_more).performClick();
		waitFor(() -> list.getCount() == 2);
		org.json.JSONObject p = server.received(IP + "space").get(1).params;
		assertEquals("thread", p.getString("do"));
		assertEquals(2, p.getInt("page"));
	}

	@Test
	public void myMessagesAreListedOpenedAndDeleted() throws Exception {
		PersonInfo_PersonalActivity a = open();
		a.findViewById(R.id.personal_rb_msg).performClick();
		ListView list = a.findViewById(R.id.personal_list);
		// Switching tabs sends a second space request; waiting on both size and count avoids
		// checking a list still holding the threads row.
		waitFor(() -> server.received(IP + "space").size() == 2 && list.getCount() == 1);
		assertEquals("pm", server.received(IP + "space").get(1).params.getString("do"));
		list.performItemClick(null, 0, 0);
		assertEquals(MessageDetailsActy.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getCount() == 0);
		org.json.JSONObject p = server.received(IP + "spacecp").get(0).params;
		// Deletion sends arrays: msgtoid 9 as deletepm_deluid and pmid 31 as deletepm_pmid.
		assertEquals("9", p.getJSONArray("deletepm_deluid").getString(0));
		assertEquals("31", p.getJSONArray("deletepm_pmid").getString(0));
	}

	@Test
	public void myFavouritesAreListedAndDeleted() throws Exception {
		PersonInfo_PersonalActivity a = open();
		a.findViewById(R.id.personal_rb_fav).performClick();
		ListView list = a.findViewById(R.id.personal_list);
		waitFor(() -> server.received(IP + "space").size() == 2 && list.getCount() == 1);
		// The favourites adapter hands back the title string itself as the item.
		assertEquals("收藏的帖子", list.getItemAtPosition(0));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getCount() == 0);
		assertEquals(5, server.received(IP + "spacecp").get(0).params.getInt("favid"));
	}

	@Test
	public void aMessageDeletedJustBeforeSwitchingToMyThreadsLeavesThemListed() throws Exception {
		PersonInfo_PersonalActivity a = open();
		a.findViewById(R.id.personal_rb_msg).performClick();
		ListView list = a.findViewById(R.id.personal_list);
		waitFor(() -> server.received(IP + "space").size() == 2 && list.getCount() == 1);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs main-looper tasks one at a time only until the dialog closes, so the delete reply
		// is still pending when the tab switches; idle() would let it finish first.
		for (int i = 0; i < 100 && confirm.isShowing(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
		a.findViewById(R.id.personal_rb_threads).performClick();
		// When the delete succeeds, its result must not remove the row from the threads list now
		// showing.
		waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()) && list.getCount() == 1);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getCount());
	}

	@Test
	public void settingsSwitchPushShowTheCacheAndSignOut() throws Exception {
		File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.bin");
		// 2048 bytes in the cache directory make the shown size non-zero, so the clean-cache row
		// is visible and given in KB.
		try (FileOutputStream out = new FileOutputStream(cache)) { out.write(new byte[2048]); }
		PersonInfo_SetActivity s = Robolectric.buildActivity(PersonInfo_SetActivity.class).setup().get();
		assertEquals(View.VISIBLE, s.findViewById(R.id.cleancache).getVisibility());
		assertTrue(text(s, R.id.cleancache).endsWith("KB"));
		s.findViewById(R.id.personinfo_tuisong).performClick();
		assertTrue(PushManager.isPushStopped());
		// The setting is read with true as default, so false proves the switch wrote it.
		assertFalse(AppApplication.getInstance().shared.getBoolean("tuisong", true));
		s.findViewById(R.id.personinfo_relation).performClick();
		assertEquals(AboutUsActy.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		s.findViewById(R.id.personinfo_zhanghao).performClick();
		assertEquals(PersonInfo_ManagerActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		// Sign-out must clear the current and stored users, log out through SDKCoreHelper and
		// start MainActivity.
		s.findViewById(R.id.personinfo_loginout).performClick();
		assertEquals(null, AppApplication.getUserItem());
		assertTrue(AppApplication.getUserItems().isEmpty());
		assertFalse(SDKCoreHelper.isLogin());
		assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theHousePageSavesHouseauthForTheUserAndTheAccountRow() throws Exception {
		GetHouseAuthWebViewActivity h = Robolectric.buildActivity(GetHouseAuthWebViewActivity.class).setup().get();
		assertEquals("https://house.example/app/appoauth.php?act=login", shadowOf((android.webkit.WebView) h.findViewById(R.id.conv_webview)).getLastLoadedUrl());
		// Calls the page's JavaScript bridge directly; the idle lets anything it posts to the main
		// looper run before the checks.
		h.new myjs().runJs("3", "HA9");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("HA9", AppApplication.getUserItem().getHouseauth());
		assertEquals("HA9", AppApplication.getUserItems().get(0).getHouseauth());
		assertTrue(h.isFinishing());
	}
}

/*
 * Covers user-center screens for a signed-in user. It changes the password, pages back through a
 * private-message conversation and sends a reply. It also uses the settings screens with the push
 * switch, a reminder preference and the update download. Setup installs user 7 in AppApplication
 * and as an account row, so a test can see whether the app clears that state. Replies are
 * registered per route under the IP prefix, and the recorded requests are read back to check what
 * was sent.
 */
package com.obnomex.usecenter.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.brivotra.activity.PersonInfo_SetActivity;
import com.brivotra.entity.MyMsgBean;
import com.google.gson.Gson;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {
	static final String IP = "bbs.example/mocuz/index.php?mod=";
	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		UserItem u = new UserItem();
		u.setUid("7"); u.setAuth("au"); u.setStatus("1"); u.setUsername("zhang"); u.setAvatar("");
		AppApplication.setUserItem(u);
		ContentValues cv = new ContentValues();
		cv.put("uid", "7"); cv.put("status", "1"); cv.put("name", "zhang");
		// The account row mirrors the in-memory user; the password test later expects the saved
		// account list to be empty.
		DBUtil.getInstance(RuntimeEnvironment.getApplication()).insertDataToTable("account", cv);
	}

	static void waitFor(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the push switch's background as a GradientDrawable and returns its default colour, so
	 * on and off can be told apart without knowing either value.
	 */
	static int switchColor(android.app.Activity a) {
		return ((GradientDrawable) a.findViewById(R.id.tuisong_set).getBackground()).getColor().getDefaultColor();
	}

	static void type(android.app.Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

	@Test
	public void aChangedPasswordSignsOutAndOpensTheLoginWithTheName() throws Exception {
		server.answer(IP + "spacecp", "{\"errcode\":\"0\",\"errmsg\":\"修改成功\"}");
		ChangePsdActy a = Robolectric.buildActivity(ChangePsdActy.class).setup().get();
		type(a, R.id.ivu_et_oldPsd, "old123"); type(a, R.id.ivu_et_newPsd, "new123"); type(a, R.id.ivu_et_repeat, "new124");
		a.findViewById(R.id.ivu_tv_right).performClick();
		// Mismatched new passwords are refused with a toast as soon as the button is tapped, so no
		// wait is needed.
		assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());
		type(a, R.id.ivu_et_repeat, "new123");
		a.findViewById(R.id.ivu_tv_right).performClick();
		waitFor(() -> a.isFinishing());
		assertEquals("new123", server.received(IP + "spacecp").get(0).params.getString("newpassword"));
		// After the change the app is expected to clear saved accounts and reopen login with the
		// name passed as loginName.
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(View_info_login.class.getName(), login.getComponent().getClassName());
		assertEquals("zhang", login.getStringExtra("loginName"));
		assertTrue(AppApplication.getUserItems().isEmpty());
	}

	@Test
	public void aConversationPagesBackAndSendsANewMessage() throws Exception {
		// The first load is answered as page 2, so the screen holds one message and page 1 is
		// still older history.
		server.answer(IP + "space", "{\"errcode\":\"0\",\"page\":2,\"pmlist\":[{\"msgtoid\":9,\"message\":\"新的\",\"dateline\":\"10:00\"}]}");
		MyMsgBean item = new Gson().fromJson("{\"msgtoid\":9,\"subject\":\"李四\"}", MyMsgBean.class);
		MessageDetailsActy a = Robolectric.buildActivity(MessageDetailsActy.class, new Intent().putExtra("item", item)).setup().get();
		ListView list = a.findViewById(R.id.amd_lv_listView);
		waitFor(() -> list.getCount() == 1);
		server.answer(IP + "space", "{\"errcode\":\"0\",\"page\":1,\"pmlist\":[{\"msgtoid\":9,\"message\":\"旧的\",\"dateline\":\"09:00\"}]}");
		// Header refresh asks for the older page, page 1, with touid taken from the msgtoid of the
		// item passed in the intent.
		a.onHeaderRefresh(a.findViewById(R.id.amd_prv_pull));
		waitFor(() -> list.getCount() == 2);
		assertEquals(1, server.received(IP + "space").get(1).params.getInt("page"));
		assertEquals(9, server.received(IP + "space").get(1).params.getInt("touid"));
		// The older message is expected at position 0, above the one loaded first; rows are
		// matched by their string form ending with the text.
		assertTrue(list.getItemAtPosition(0).toString().endsWith("旧的"));
		server.answer(IP + "spacecp", "{\"errcode\":\"0\",\"errmsg\":\"\"}");
		type(a, R.id.amd_et_chatMsg, "晚上见");
		a.findViewById(R.id.amd_btn_send).performClick();
		// A sent message is appended at the end, position 2 of 3, once spacecp answers errcode 0.
		waitFor(() -> list.getCount() == 3);
		assertTrue(list.getItemAtPosition(2).toString().endsWith("晚上见"));
		assertEquals("晚上见", server.received(IP + "spacecp").get(0).params.getString("message"));
	}

	@Test
	public void settingsKeepTheSwitchesAndDownloadANewerVersion() throws Exception {
		String route = "www.appplatform.example/api_index/index/device/android/version/2.0/mod/common/act/client_update_warn";
		server.answer(route, "{\"code\":\"0\",\"result\":{\"status\":1,\"version\":\"2.0\",\"summary\":\"修复问题\","
				+ "\"download_url\":\"http://www.appplatform.example/d.apk\"}}");
		PersonInfo_SetActivity set = Robolectric.buildActivity(PersonInfo_SetActivity.class).setup().get();
		// the push switch shows a solid shape whose colour tells on from off
		int before = switchColor(set);
		set.findViewById(R.id.personinfo_tuisong).performClick();
		// After the tap the colour is expected to be fully opaque, alpha 255, and different from
		// before.
		assertEquals(255, Color.alpha(switchColor(set)));
		assertNotEquals(before, switchColor(set));
		set.findViewById(R.id.personinfo_more).performClick();
		View_set a = Robolectric.buildActivity(View_set.class, shadowOf(set).getNextStartedActivity()).setup().get();
		a.findViewById(R.id.as_sb_remind_bbsReply).performClick();
		// The bbs-reply switch is expected to store true under bbsReply in the private remind
		// preferences.
		assertTrue(a.getSharedPreferences("remind", Context.MODE_PRIVATE).getBoolean("bbsReply", false));
		a.findViewById(R.id.as_ll_update).performClick();
		// The update reply has status 1 and a download_url. Once the dialog shows, OK is expected
		// to queue a DownloadManager request for that url as request 0.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.ds_btn_okBtn).performClick();
		DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals("http://www.appplatform.example/d.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
	}
}

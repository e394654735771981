/*
 * Exercises the sign-in paths: the main screen's mine tab, name and password login, empty fields
 * and server errors, the security-question retry, and QQ login for unbound and bound openids. It
 * also covers registration by name and by phone, and switching or removing saved accounts. Each
 * test starts a fresh stub server, registers replies for the routes it expects and drives the
 * screens through their views. It then checks the recorded request params and the user state kept
 * in AppApplication. A screen started by another is built from the intent captured with
 * getNextStartedActivity.
 */
package com.obnomex.usecenter.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.brivotra.activity.MainActivity;
import com.brivotra.activity.PersonInfo_ManagerActivity;
import com.brivotra.near.chatting.SDKCoreHelper;
import com.mocuz.daganyu.R;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
	StubServer server;
	static final String LOGIN = "bbs.example/mocuz/index.php?mod=login";
	/**
	 * A successful login reply; uid arrives as the number 7 but is expected back as the string
	 * "7", and the reply also carries auth and ttauth tokens.
	 */
	static final String OK = "{\"errcode\":\"0\",\"uid\":7,\"username\":\"zhang\",\"avatar\":\"\",\"auth\":\"au\",\"ttauth\":\"tt\",\"houseauth\":null}";

	@Before
	public void setUp() throws Exception { server = StubServer.start(); }

	/**
	 * Polls at most 100 times with 50 ms sleeps, draining the main looper each round; it never
	 * fails itself, so the next assertion reports a timeout.
	 */
	void waitFor(java.util.function.BooleanSupplier c) throws Exception {
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theMainScreenLeadsToTheLoginScreen() {
		// No user is installed in this test, so the mine tab is expected to start the login
		// screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_mine).performClick();
		assertEquals(View_info_login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logInWithNameAndPasswordKeepsTheUserAndSignsInToIm() throws Exception {
		server.answer(LOGIN, OK);
		View_info_login a = Robolectric.buildActivity(View_info_login.class).setup().get();
		((EditText) a.findViewById(R.id.ivl_et_usename)).setText("zhang");
		((EditText) a.findViewById(R.id.ivl_et_psd)).setText("123456");
		a.findViewById(R.id.ivl_btn_login).performClick();
		waitFor(() -> a.isFinishing());
		assertTrue(a.isFinishing());
		assertEquals("7", AppApplication.getUserItem().getUid());
		// Besides AppApplication, login is expected to sign the same uid into the IM helper and
		// add it as a push tag.
		assertEquals("7", SDKCoreHelper.getLoginUser().getUserId());
		assertTrue(SDKCoreHelper.isLogin());
		assertTrue(PushManager.getTags().contains("7"));
		assertEquals("zhang", server.received(LOGIN).get(0).params.getString("username"));
		// Exactly one saved account is expected after one login against a fresh server.
		assertEquals(1, AppApplication.getUserItems().size());
	}

	@Test
	public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheServersMessage() throws Exception {
		server.answer(LOGIN, "{\"errcode\":\"-1\",\"errmsg\":\"密码错误\"}");
		View_info_login a = Robolectric.buildActivity(View_info_login.class).setup().get();
		// No wait here: empty fields are refused with a toast as soon as the button is tapped.
		a.findViewById(R.id.ivl_btn_login).performClick();
		assertEquals("用户名和密码不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.ivl_et_usename)).setText("zhang");
		((EditText) a.findViewById(R.id.ivl_et_psd)).setText("bad");
		a.findViewById(R.id.ivl_btn_login).performClick();
		// For errcode -1 the toast shows the server's errmsg as sent.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSecurityQuestionGoesWithTheNextLogin() throws Exception {
		// errcode -499 is expected to open the security-question screen instead of showing an
		// error.
		server.answer(LOGIN, "{\"errcode\":\"-499\",\"errmsg\":\"q\"}");
		View_info_login a = Robolectric.buildActivity(View_info_login.class).setup().get();
		((EditText) a.findViewById(R.id.ivl_et_usename)).setText("zhang");
		((EditText) a.findViewById(R.id.ivl_et_psd)).setText("123456");
		a.findViewById(R.id.ivl_btn_login).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(SafetyVerifyActy.class.getName(), i.getComponent().getClassName());
		// The retry goes to the same login route, so the reply is switched to success before
		// submitting; index 1 in the record is that retry.
		server.answer(LOGIN, OK);
		SafetyVerifyActy s = Robolectric.buildActivity(SafetyVerifyActy.class, i).setup().get();
		((Spinner) s.findViewById(R.id.sv_sp_question)).setSelection(3);
		((EditText) s.findViewById(R.id.sv_et_answer)).setText("上海");
		s.findViewById(R.id.sv_btn_submit).performClick();
		waitFor(() -> s.isFinishing());
		assertTrue(s.isFinishing());
		var p = server.received(LOGIN).get(1).params;
		// Spinner position 3 is expected to be sent as questionid 3, with the typed answer beside
		// it.
		assertEquals(3, p.getInt("questionid"));
		assertEquals("上海", p.getString("answer"));
		assertTrue(SDKCoreHelper.isLogin());
	}

	@Test
	public void anUnknownQqUserBindsAnExistingAccount() throws Exception {
		// code 1 from member_internet is expected to open the bind-account screen, with the QQ
		// nickname passed as qq_name.
		server.answer("forum.example/mocuz/index.php?mod=member_internet", "{\"code\":\"1\",\"errmsg\":\"未绑定\"}");
		Tencent.setIdentity("OPENID1", "小王");
		View_info_login a = Robolectric.buildActivity(View_info_login.class).setup().get();
		a.findViewById(R.id.qqLogin).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(View_info_login_Other.class.getName(), i.getComponent().getClassName());
		assertEquals("小王", i.getStringExtra("qq_name"));
		assertEquals("OPENID1", server.received("forum.example/mocuz/index.php?mod=member_internet").get(0).params.getString("qq_openid"));
		server.answer(LOGIN, OK);
		View_info_login_Other o = Robolectric.buildActivity(View_info_login_Other.class, i).setup().get();
		((EditText) o.findViewById(R.id.ivl_et_usename)).setText("zhang");
		((EditText) o.findViewById(R.id.ivl_et_psd)).setText("123456");
		o.findViewById(R.id.ivl_btn_login).performClick();
		waitFor(() -> o.isFinishing());
		var p = server.received(LOGIN).get(0).params;
		// The bind login repeats the openid from the lookup and marks the request with type qq.
		assertEquals("OPENID1", p.getString("qq_openid"));
		assertEquals("qq", p.getString("type"));
	}

	@Test
	public void aKnownQqUserIsSignedIn() throws Exception {
		// code 0 with a uid is expected to finish the login screen and install uid 9 directly.
		server.answer("forum.example/mocuz/index.php?mod=member_internet", "{\"code\":\"0\",\"uid\":9,\"username\":\"qqer\"}");
		Tencent.setIdentity("OPENID2", "小李");
		View_info_login a = Robolectric.buildActivity(View_info_login.class).setup().get();
		a.findViewById(R.id.qqLogin).performClick();
		waitFor(() -> a.isFinishing());
		assertTrue(a.isFinishing());
		assertEquals("9", AppApplication.getUserItem().getUid());
	}

	@Test
	public void registerByNameChecksTheFormThenLogsInAndShowsTheNextStep() throws Exception {
		server.answer("bbs.example/mocuz/index.php?mod=register", "{\"errcode\":\"0\",\"uid\":7}");
		server.answer(LOGIN, OK);
		RegisterBbs1Acty r = Robolectric.buildActivity(RegisterBbs1Acty.class).setup().get();
		// The agreement link starts AgreementActy; it is built here without that intent and its
		// text is expected to contain the agreement title.
		r.findViewById(R.id.ivr1_tv_agreement).performClick();
		assertEquals(AgreementActy.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		AgreementActy ag = Robolectric.buildActivity(AgreementActy.class).setup().get();
		assertTrue(((TextView) ag.findViewById(R.id.ag_tv_content)).getText().toString().contains("注册协议"));
		((EditText) r.findViewById(R.id.ivr1_et_name)).setText("zhang");
		((EditText) r.findViewById(R.id.ivr1_et_psd)).setText("123");
		r.findViewById(R.id.ivr1_btn_next).performClick();
		// A three-character password is refused with a toast; at least six characters are needed.
		assertEquals("密码至少6位哦！", ShadowToast.getTextOfLatestToast());
		((EditText) r.findViewById(R.id.ivr1_et_psd)).setText("123456");
		((EditText) r.findViewById(R.id.ivr1_et_repeat)).setText("123456");
		((EditText) r.findViewById(R.id.info_mail)).setText("a@b.com");
		((CheckBox) r.findViewById(R.id.ivr1_cb_checkBox)).setChecked(false);
		// With the agreement box unchecked, the next button is expected not to be clickable at
		// all.
		assertFalse(r.findViewById(R.id.ivr1_btn_next).isClickable());
		((CheckBox) r.findViewById(R.id.ivr1_cb_checkBox)).setChecked(true);
		r.findViewById(R.id.ivr1_btn_next).performClick();
		// Step one registers, logs in with the OK reply, finishes and starts step two, which shows
		// the new name.
		waitFor(() -> r.isFinishing());
		Intent i = shadowOf(r).getNextStartedActivity();
		assertEquals(RegisterBbs2Acty.class.getName(), i.getComponent().getClassName());
		RegisterBbs2Acty r2 = Robolectric.buildActivity(RegisterBbs2Acty.class, i).setup().get();
		assertTrue(((TextView) r2.findViewById(R.id.ivr2_tv_name)).getText().toString().contains("zhang"));
	}

	@Test
	public void registerByPhoneSendsTheCodeAndCountsDown() throws Exception {
		server.answer("bbs.example/mocuz/index.php?mod=getcode", "{\"errcode\":\"0\"}");
		server.answer("bbs.example/mocuz/index.php?mod=register", "{\"errcode\":\"0\",\"uid\":7}");
		server.answer(LOGIN, OK);
		View_phone_register1 r = Robolectric.buildActivity(View_phone_register1.class).setup().get();
		((EditText) r.findViewById(R.id.pr1_et_phone)).setText("13800000000");
		r.findViewById(R.id.pr1_btn_getVerify).performClick();
		waitFor(() -> "短信已发送，请稍后...".equals(ShadowToast.getTextOfLatestToast()));
		// Advances the main looper clock by two seconds so the countdown has ticked and the button
		// shows the resend-in-seconds text.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertTrue(((Button) r.findViewById(R.id.pr1_btn_getVerify)).getText().toString().contains("秒后可重发"));
		((EditText) r.findViewById(R.id.pr1_et_userName)).setText("zhang");
		((EditText) r.findViewById(R.id.pr1_et_psd)).setText("123456");
		((EditText) r.findViewById(R.id.pr1_et_verify)).setText("8888");
		((EditText) r.findViewById(R.id.info_mail)).setText("a@b.com");
		r.findViewById(R.id.pr1_btn_register).performClick();
		waitFor(() -> r.isFinishing());
		// The register request carries the typed code under code and the phone number under
		// mobile.
		var p = server.received("bbs.example/mocuz/index.php?mod=register").get(0).params;
		assertEquals("8888", p.getString("code"));
		assertEquals("13800000000", p.getString("mobile"));
	}

	@Test
	public void switchingAndRemovingSavedAccounts() throws Exception {
		// Two saved accounts are set up: uid 1 with status 1 and uid 7 with status 0. onCreate
		// then reloads them from the account table, as a restart would.
		ContentValues v = new ContentValues();
		v.put("uid", 1); v.put("status", "1"); v.put("name", "a1"); v.put("password", "p1");
		DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable("account", v);
		v = new ContentValues();
		v.put("uid", 7); v.put("status", "0"); v.put("name", "zhang"); v.put("password", "123456");
		DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable("account", v);
		AppApplication.getApp().onCreate();
		server.answer(LOGIN, OK);
		PersonInfo_ManagerActivity m = Robolectric.buildActivity(PersonInfo_ManagerActivity.class).setup().get();
		ListView lv = (ListView) m.findViewById(R.id.personinfo_manager_list);
		assertEquals(2, lv.getAdapter().getCount());
		// Position 1 is expected to be the uid 7 account. Tapping it logs in again with the stored
		// password and closes the manager.
		lv.performItemClick(null, 1, 1);
		waitFor(() -> m.isFinishing());
		assertEquals("7", AppApplication.getUserItem().getUid());
		assertEquals("123456", server.received(LOGIN).get(0).params.getString("password"));
		PersonInfo_ManagerActivity m2 = Robolectric.buildActivity(PersonInfo_ManagerActivity.class).setup().get();
		ListView lv2 = (ListView) m2.findViewById(R.id.personinfo_manager_list);
		assertEquals(2, lv2.getAdapter().getCount());
		// The long-click listener is called directly with a null view. Dialog button -1 is the
		// positive button, which removes the account at position 0.
		lv2.getOnItemLongClickListener().onItemLongClick(lv2, null, 0, 0);
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(-1).performClick();
		// Drains work posted by the removal before counting; both the app's account list and the
		// adapter go from 2 to 1.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, AppApplication.getUserItems().size());
		assertEquals(1, lv2.getAdapter().getCount());
	}
}

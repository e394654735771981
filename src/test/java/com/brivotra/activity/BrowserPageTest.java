/*
 * Robolectric tests for the web page activity that a web-link module opens. setUp signs in a fixed
 * user, and open reaches the page the same way a module tap does, through ADSUtil.jump. The tests
 * then drive the page's WebView through its shadow: the loaded URL and headers, the toolbar, the
 * link routing in the WebViewClient, and the two JavaScript bridges registered as "myjs" and
 * "commonjs". open only creates the activity. A test must move the controller through start,
 * resume and visible before it uses anything that needs a running page. The page and web fields
 * are set by open, and the signed-in user is the app-wide one held by AppApplication.
 */
package com.brivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.Tools.UtilTool.Util;
import com.brivotra.near.acty.NearPersonMsg_Acty;
import com.brivotra.webjs.Common_js;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.Mods;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserPageTest {
	/**
	 * Set by open. Each test reads it only after open has run.
	 */
	ClearWebViewActivity page;
	/**
	 * The page's WebView, found by id. Its shadow records loads, extra headers,
	 * back/forward/reload calls and the registered JavaScript interfaces.
	 */
	WebView web;

	/**
	 * Signs in uid 8, name xm, auth AU before each test. The placeholder and auth-header
	 * assertions depend on these exact values.
	 */
	@Before
	public void setUp() {
		UserItem u = new UserItem();
		u.setUid("8"); u.setUsername("xm"); u.setAuth("AU");
		AppApplication.setUserItem(u);
	}

	/** Opens the page as a web-link module tap does (ADSUtil.jump, code 1001); create only */
	ActivityController<ClearWebViewActivity> open(String link) {
		// A plain set-up Activity acts as the caller, so the intent that ADSUtil.jump starts can
		// be read back from its shadow.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		Mods m = new Mods();
		// The link travels in the data field. The name is the text the title bar is later expected
		// to show.
		m.setCode("1001"); m.setName("便民网页"); m.setData(link); m.setRequiredlogin("0");
		ADSUtil.jump(home, m, 0);
		// Builds the page from exactly that intent and only creates it, so the first load can be
		// checked before start and resume run.
		ActivityController<ClearWebViewActivity> c = Robolectric.buildActivity(ClearWebViewActivity.class, shadowOf(home).getNextStartedActivity()).create();
		page = c.get();
		web = page.findViewById(R.id.conv_webview);
		return c;
	}

	void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	@Test
	public void itLoadsTheFilledUrlWithTheSignInHeaderAndItsBarWorks() {
		// Each placeholder is expected to be filled in: mocuzuid becomes 8, mocuzusername becomes
		// xm, and mocuzuniqueid becomes the IMEI that Util returns.
		ActivityController<ClearWebViewActivity> c = open("http://portal.example/m?u=mocuzuid&n=mocuzusername&m=mocuzuniqueid");
		assertEquals("http://portal.example/m?u=8&n=xm&m=" + Util.getIMEI(), shadowOf(web).getLastLoadedUrl());
		assertEquals("AU", shadowOf(web).getLastAdditionalHttpHeaders().get("auth"));
		// After resume, the last load becomes a reload() script call instead of the page URL. That
		// is why the URL and header checks come before this line.
		c.start().resume().visible();
		assertEquals("javascript:reload()", shadowOf(web).getLastLoadedUrl());
		assertEquals("便民网页", ((TextView) page.findViewById(R.id.conv_web_content_title)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.conv_web_toolmenu).getVisibility());
		// Two history entries are pushed so that back and forward each have somewhere to go. The
		// checks below count invocations and do not look at the current URL.
		shadowOf(web).pushEntryToHistory("http://portal.example/1");
		shadowOf(web).pushEntryToHistory("http://portal.example/2");
		page.findViewById(R.id.conv_webview_pre).performClick();
		page.findViewById(R.id.conv_webview_next).performClick();
		page.findViewById(R.id.conv_webview_refresh).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// Open-in-other-app first shows a confirm dialog. Only pressing its OK button starts an
		// ACTION_VIEW intent carrying the filled URL.
		page.findViewById(R.id.conv_webview_openByOtherApp).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ds_btn_okBtn).performClick();
		Intent out = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertTrue(out.getDataString().startsWith("http://portal.example/m?u=8"));
	}

	@Test
	public void aLinkToAnotherSiteOpensOutsideAndThePageKeepsItsOwnStore() {
		open("http://portal.example/m").start().resume().visible();
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A link to another host is taken by the client (true) and sent out as a view intent. A
		// same-host link returns false and still ends up loaded in the WebView.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://elsewhere.example/x"));
		assertEquals("http://elsewhere.example/x", shadowOf(page).getNextStartedActivity().getDataString());
		assertFalse(client.shouldOverrideUrlLoading(web, "http://portal.example/2"));
		assertEquals("http://portal.example/2", shadowOf(web).getLastLoadedUrl());
		// A value is first written under huanan_spdhwathers in the app-wide preferences. The
		// bridge must answer "" for that key, while a key it writes itself round-trips.
		AppApplication.getApp().shared.edit().putString("huanan_spdhwathers", "{}").commit();
		Common_js js = (Common_js) shadowOf(web).getJavascriptInterface("commonjs");
		js.editshared("k", "v");
		assertEquals("v", js.getshared("k"));
		assertEquals("", js.getshared("huanan_spdhwathers"));
	}

	@Test
	public void theBridgeUploadsAPhotoSharesOpensAProfileAndLogsIn() throws Exception {
		open("http://portal.example/").start().resume().visible();
		// The bridge object is called directly, as page script would call it. Each call that posts
		// UI work is followed by idle().
		ClearWebViewActivity.myjs js = (ClearWebViewActivity.myjs) shadowOf(web).getJavascriptInterface("myjs");
		// External storage must report mounted before topic() opens the photo popup.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		js.topic();
		idle();
		shadowOf(page.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A real 8x8 PNG is written to the cache dir so the pick result has a decodable file
		// behind its Uri.
		File photo = new File(page.getCacheDir(), "p.png");
		try (FileOutputStream o = new FileOutputStream(photo)) { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o); }
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The upload result comes back asynchronously. This loop polls up to 60 times with a 30 ms
		// sleep, about 1.8 s in all, draining the looper each round until a topic('...') call is
		// loaded.
		for (int i = 0; i < 60 && !shadowOf(web).getLastLoadedUrl().startsWith("javascript:topic('"); i++) { Thread.sleep(30); idle(); }
		assertTrue(shadowOf(web).getLastLoadedUrl().matches("javascript:topic\\('[A-Za-z0-9+/=]+'\\)"));

		// shareSNS carries a URL-encoded sharelink. The share record below is expected to hold it
		// decoded.
		js.jiaohu("{\"shareSNS\":{\"sharelink\":\"http%3A%2F%2Fportal.example%2Fs\",\"sharesubject\":\"活动\",\"sharetext\":\"快来\"}}");
		js.shareWeixin();
		idle();
		// UMSocialService.shared is a static list of share records, and the last entry is the
		// share just made.
		UMSocialService.SharedRecord shared = UMSocialService.shared.get(UMSocialService.shared.size() - 1);
		assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
		assertEquals("活动", shared.title);
		assertEquals("http://portal.example/s", shared.link);
		// shareMore is expected to open a share dialog instead of sharing at once.
		js.shareMore();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// With a user signed in, lbsPerson opens the profile with numType 3 and the user_id passed
		// as the string "5".
		js.lbsPerson("{\"user_id\":5}");
		idle();
		Intent profile = shadowOf(page).getNextStartedActivity();
		assertEquals(NearPersonMsg_Acty.class.getName(), profile.getComponent().getClassName());
		assertEquals(3, profile.getIntExtra("numType", 0));
		assertEquals("5", profile.getStringExtra("user_uid"));
		// The cleared user stays cleared for the rest of this test. After that, both lbsPerson and
		// commonjs tologin must open the login screen.
		AppApplication.setUserItem(null);
		js.lbsPerson("{\"user_id\":5}");
		idle();
		assertEquals(View_info_login.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		((Common_js) shadowOf(web).getJavascriptInterface("commonjs")).tologin();
		idle();
		assertEquals(View_info_login.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}

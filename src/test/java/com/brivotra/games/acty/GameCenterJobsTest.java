package com.brivotra.games.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.brivotra.db.DBService;
import com.brivotra.games.entity.DownBean;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.utils.ContentData;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameCenterJobsTest {
	static final String API = "www.appserver.example/api_index/index/device/android/version/2.0/mod/app/act/";
	static final String INFO = "{\"code\":0,\"msg\":\"\",\"result\":{\"pid\":\"7\",\"name\":\"消消乐\",\"icon\":\"\",\"size\":\"2.5MB\",\"url\":\"http://www.appserver.example/down/7\","
			+ "\"description\":\"好玩\",\"is_network\":\"1\",\"adflag\":\"0\",\"isChineseSupport\":\"1\",\"package_name\":\"com.game.xxl\",\"download_count\":\"100\","
			+ "\"screenshots\":[{\"thumb\":\"http://www.appserver.example/s1.jpg\",\"width\":400,\"height\":800}],\"hotlist\":[{\"pid\":\"8\",\"name\":\"跑酷\"}]}}";
	StubServer server;

	@Before
	public void setUp() throws Exception { server = StubServer.start(); }
	static void idle(java.util.function.BooleanSupplier done) throws Exception { for (int i = 0; i < 300 && !done.getAsBoolean(); i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); } }
	static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
	ActivityController<Game_Detial_Activity> detail(String pid) {
		return Robolectric.buildActivity(Game_Detial_Activity.class, new Intent(RuntimeEnvironment.getApplication(), Game_Detial_Activity.class).putExtra("pid", pid)).setup();
	}

	@Test
	public void detailShowsTheGameRetriesAfterAnErrorAndOpensPicturesAndHotGames() throws Exception {
		server.answer(API + "GetAppInfo", "{\"code\":1,\"msg\":\"出错了\"}");
		Game_Detial_Activity a = detail("7").get();
		View page = ((ViewPager) a.findViewById(R.id.myPager)).getChildAt(0);
		View erro = page.findViewById(R.id.myErroView);
		idle(() -> erro.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, erro.getVisibility());
		server.answer(API + "GetAppInfo", INFO);
		((com.brivotra.myviews.ErroView) erro).getMyBtn().performClick();
		idle(() -> "消消乐".equals(text(page, R.id.game_name)));
		assertEquals("100 | 2.5MB", text(page, R.id.game_info));
		assertEquals(View.VISIBLE, page.findViewById(R.id.type1).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.type2).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.type3).getVisibility());
		assertEquals("7", server.received(API + "GetAppInfo").get(1).params.getString("pid"));
		LinearLayout shots = (LinearLayout) page.findViewById(R.id.aad_ll_gameImgs);
		assertEquals(1, shots.getChildCount());
		shots.getChildAt(0).findViewById(R.id.ii_iv_image).performClick();
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals("com.brivotra.activity.ImageViewPagerActivity", viewer.getComponent().getClassName());
		assertEquals("跑酷", text(page, R.id.game_name1));
		page.findViewById(R.id.game1).performClick();
		assertEquals("8", shadowOf(a).getNextStartedActivity().getStringExtra("pid"));
		assertTrue(a.isFinishing());
	}
}

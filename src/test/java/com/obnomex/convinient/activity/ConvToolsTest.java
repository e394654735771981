package com.obnomex.convinient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.Tools.DownloadTool.Service.DownloadService;
import com.Tools.DownloadTool.StroageUtils;
import com.Tools.MediaTool.MPMediaPlayer;
import com.mocuz.daganyu.R;
import com.obnomex.convinient.ConvRingModel;
import com.obnomex.game.view.ToolSearchBar;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConvToolsTest {
	static final String P = "www.appplatform.example/api_index/index/device/android/version/2.0/mod/";
	static final String RING_URL = "http://www.appplatform.example/ring/down?id=7&u=mocuzuniqueid";
	StubServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		ConvRingModel.freeInstance();
	}

	void idle(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 60 && !done.getAsBoolean(); i++) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle(); }
	}

	View row(ListView lv, int i) { shadowOf(lv).populateItems(); return lv.getChildAt(i); }

	String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

	void rings(String type) {
		server.answer(P + "care/act/getCareCategory", "{\"code\":0,\"result\":[{\"categoryid\":\"1\",\"categoryname\":\"流行\"},{\"categoryid\":\"2\",\"categoryname\":\"经典\"}]}");
		server.answer(P + "ring/act/getRingtoneList", "{\"code\":0,\"result\":[{\"id\":\"7\",\"title\":\"铃声一\",\"size\":\"300K\",\"downloads\":\"12\",\"url\":\"" + RING_URL + "\",\"file_type\":\"" + type + "\"}]}");
	}

	ConvRingActivity ringScreen() throws Exception {
		ConvRingActivity a = Robolectric.buildActivity(ConvRingActivity.class, new Intent(app, ConvRingActivity.class)).setup().get();
		ListView lv = a.findViewById(R.id.conv_ring_list);
		idle(() -> lv.getAdapter().getCount() == 1);
		return a;
	}

	@Test
	public void ringCategoriesPagesAndPlayPause() throws Exception {
		rings("mp3");
		ConvRingActivity a = ringScreen();
		ListView lv = a.findViewById(R.id.conv_ring_list);
		assertEquals("1.铃声一", text(row(lv, 0), R.id.conv_ring_listitem_title));
		AdapterView<?> cats = a.findViewById(R.id.conv_ring_category);
		cats.performItemClick(null, 1, 1);
		idle(() -> server.received(P + "ring/act/getRingtoneList").size() == 2);
		idle(() -> false);
		a.onFooterRefresh(null);
		idle(() -> server.received(P + "ring/act/getRingtoneList").size() == 3);
		assertEquals("2", server.received(P + "ring/act/getRingtoneList").get(1).params.getString("categoryid"));
		assertEquals(2, server.received(P + "ring/act/getRingtoneList").get(2).params.getInt("page"));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(RING_URL)), new ShadowMediaPlayer.MediaInfo(600000, -1));
		row(lv, 0).findViewById(R.id.conv_ring_playbtn).performClick();
		shadowOf(MPMediaPlayer.getInstance()).invokePreparedListener(); // 流准备好了
		assertTrue(MPMediaPlayer.getInstance().isPlaying());
		row(lv, 0).findViewById(R.id.conv_ring_playbtn).performClick();
		assertFalse(MPMediaPlayer.getInstance().isPlaying());
	}

	@Test
	public void aDownloadedRingIsListedSetAndDeletedInMyRingtones() throws Exception {
		rings("mp3");
		server.answer("www.appplatform.example/ring/down", "ID3-ring-bytes");
		ConvRingActivity a = ringScreen();
		ListView lv = a.findViewById(R.id.conv_ring_list);
		lv.performItemClick(row(lv, 0), 0, 0);
		row(lv, 0).findViewById(R.id.conv_ring_downloadbtn).performClick();
		assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
		Intent svc = shadowOf(app).getNextStartedService();
		assertEquals(2, svc.getIntExtra("res_type", -1));
		Robolectric.buildService(DownloadService.class, svc).create().startCommand(0, 1);
		ConvRingModel model = ConvRingModel.getInstance();
		idle(() -> model.downloadedRings.size() == 1);
		File file = new File(StroageUtils.FILE_ROOT_MUSIC + "铃声一.mp3");
		assertTrue(file.exists());
		assertTrue(server.received("www.appplatform.example/ring/down").get(0).route.endsWith("&is_down=1"));
		a.findViewById(R.id.tb_im_right).performClick();
		ConvRingManagerActy m = Robolectric.buildActivity(ConvRingManagerActy.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView mine = m.findViewById(R.id.conv_ring_manager_list);
		assertEquals("1.铃声一", text(row(mine, 0), R.id.conv_ring_listitem_title));
		mine.getOnItemLongClickListener().onItemLongClick(mine, row(mine, 0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.ads_btn_ok).performClick();
		assertEquals("设置铃声成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
		mine.performItemClick(row(mine, 0), 0, 0);
		row(mine, 0).findViewById(R.id.conv_ring_downloadbtn).performClick();
		assertFalse(file.exists());
		assertEquals(0, mine.getAdapter().getCount());
	}

	@Test
	public void ringSearchSendsTheKeywordAndRefusesAnEmptyOne() throws Exception {
		rings("mp3");
		ConvRingActivity a = ringScreen();
		((ToolSearchBar) a.findViewById(R.id.conv_ring_search)).editText.performClick();
		ConvRingSearchActivity s = Robolectric.buildActivity(ConvRingSearchActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		s.findViewById(R.id.ags_im_search).performClick();
		assertEquals("搜索的内容不可以为空", ShadowToast.getTextOfLatestToast());
		((TextView) s.findViewById(R.id.bbs_search_edit)).setText("小苹果");
		s.findViewById(R.id.ags_im_search).performClick();
		ListView lv = s.findViewById(R.id.bbs_search_pullListView);
		idle(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		assertEquals("1.铃声一", text(row(lv, 0), R.id.conv_ring_listitem_title));
		assertEquals("小苹果", server.received(P + "ring/act/getRingtoneList").get(1).params.getString("keyword"));
	}
}

/*
 * Runs the app-center model end to end against a stub HTTP server. An installed package at version
 * 1.0 is reported to the server as a Base64 hash, and the server's 2.0 entry becomes the model's
 * only update item. Downloading that item through DownloadService then writes a 3000-byte APK and
 * a database record. Each step waits on the main looper before asserting, because both the model
 * and the service respond asynchronously.
 */
package com.obnomex.game.appModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Base64;
import com.Tools.DownloadTool.DownloadingManager;
import com.Tools.DownloadTool.Service.DownloadService;
import com.Tools.DownloadTool.StroageUtils;
import com.obnomex.game.item.GuessGameItem;
import com.pridania.db.DBUtil;
import java.io.File;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppCenterJobsTest {
	/**
	 * Polls the condition up to 200 times, sleeping 50 ms and then running pending main-looper
	 * tasks each round. It gives up after about ten seconds without failing, so the assertion that
	 * follows is what reports a timeout.
	 */
	static void idle(java.util.function.BooleanSupplier done) throws Exception { for (int i = 0; i < 200 && !done.getAsBoolean(); i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); } }

	@Test
	public void aNewerVersionIsListedAsAnUpdateAndTheServiceDownloadsIntoTheRecords() throws Exception {
		String act = "www.appplatform.example/api_index/index/device/android/version/2.0/mod/app/act/";
		StubServer server = StubServer.start();
		server.answer(act + "GetAppListForHash", "{\"code\":0,\"result\":[{\"pid\":\"9\",\"package_name\":\"com.old.app\",\"version\":\"2.0\",\"name\":\"老应用\",\"url\":\"http://www.appplatform.example/down/9\"}]}");
		server.answerFile("www.appplatform.example/down/9", new byte[3000]);
		Application app = RuntimeEnvironment.getApplication();
		// Registers com.old.app at version 1.0, older than the server's 2.0, and this
		// package/version pair is what the hash checked below encodes.
		PackageInfo pi = new PackageInfo(); pi.packageName = "com.old.app"; pi.versionName = "1.0"; pi.applicationInfo = new ApplicationInfo(); pi.applicationInfo.packageName = "com.old.app";
		shadowOf(app.getPackageManager()).installPackage(pi);
		// 单例在测试之间要重新初始化
		AppModel.freeInstance();
		// After freeInstance, the static bInit flag is also set back to false through reflection
		// before getInstance builds the model that the test reads.
		java.lang.reflect.Field init = AppModel.class.getDeclaredField("bInit");
		init.setAccessible(true);
		init.set(null, false);
		AppModel model = AppModel.getInstance();
		idle(() -> model.info.updataItems.size() == 1);
		assertEquals("2.0", model.info.updataMap.get("com.old.app").getVersion());
		String hash = Base64.encodeToString("com.old.app|1.0".getBytes(), Base64.NO_WRAP);
		assertTrue(server.received(act + "GetAppListForHash").get(0).params.getJSONArray("hash").toString().contains(hash));
		// The first service the model starts carries type 2; the download request further down
		// carries type 6.
		assertEquals(2, shadowOf(app).getNextStartedService().getIntExtra("type", 0));

		GuessGameItem item = model.info.updataItems.get(0);
		model.addDownloadingTask(item);
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(6, download.getIntExtra("type", 0));
		// Runs the captured download intent through a real DownloadService create/start cycle;
		// idle then waits until DownloadingManager stops reporting the item's URL as downloading.
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		idle(() -> !DownloadingManager.getInstance().isDownloading(item.getUrl()));
		// The file is named after the item's name plus .apk, and its length equals the 3000 zero
		// bytes served for the download URL.
		assertEquals(3000, new File(StroageUtils.FILE_ROOT_APK + "老应用.apk").length());
		ArrayList<GuessGameItem> records = new ArrayList<GuessGameItem>();
		DBUtil.getInstance(app).selectDownloadInstalledApps(records);
		assertEquals("老应用", records.get(0).getName());
	}
}

/*
 * Runs file downloads in the background from start intents and reports them by broadcast.
 * onStartCommand sends type 6 to download, which claims the URL in DownloadingManager, broadcasts
 * 6 and queues a worker on a three-thread pool. Type 4 puts a URL in the removed set, which the
 * worker checks after every read so it can stop early. Each worker writes into the directory
 * picked by res_type and deletes a partial file on failure or removal. It then notifies AppModel
 * or ConvRingModel, releases the URL and broadcasts 1 for success or 9 otherwise.
 */
package com.Tools.DownloadTool.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.Tools.DownloadTool.DownloadingManager;
import com.Tools.DownloadTool.StroageUtils;
import com.obnomex.convinient.ConvRingModel;
import com.obnomex.game.appModel.AppModel;
import com.pridaLio.XYLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载服务（action "com.Tools.DownloadTool.Service.DownloadService"）。
 * type：2 初始化，6 下载（url、res_type 0 安装包 / 1 壁纸 / 2 铃声、file_name），4 移除下载（url）。
 * 进度以广播 "BROADCAST_RECEIVE" 通知，int type：6 加入下载，1 下载完成，9 下载失败或移除。
 */
public class DownloadService extends Service {
	private static final String TAG = "DownloadService";
	public static final String BROADCAST = "BROADCAST_RECEIVE";
	/**
	 * Static, so it is shared by every service instance; at most three downloads run at once and
	 * later ones wait in the queue.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	/** 被移除的下载 */
	private static final Set<String> removed = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			int type = intent.getIntExtra("type", 0);
			String url = intent.getStringExtra("url");
			if (type == 6) {
				download(url, intent.getIntExtra("res_type", 0), intent.getStringExtra("file_name"));
			} else if (type == 4 && DownloadingManager.getInstance().isDownloading(url)) {
				// Only URLs that are currently claimed get marked, so the set only gains entries
				// that a running or queued worker will later clear.
				removed.add(url);
			}
		}
		// With START_NOT_STICKY the system does not recreate the service just to continue work, so
		// downloads cut off by a killed process are not resumed.
		return START_NOT_STICKY;
	}

	/**
	 * Maps res_type to a directory: 1 goes to wallpapers, 2 to ringtones, and anything else,
	 * including 0, to the package directory.
	 */
	private static String getDir(int resType) {
		switch (resType) {
		case 1:
			return StroageUtils.FILE_ROOT_PIC;
		case 2:
			return StroageUtils.FILE_ROOT_MUSIC;
		default:
			return StroageUtils.FILE_ROOT_APK;
		}
	}

	private void download(final String url, final int resType, final String fileName) {
		// A null URL, a null file name or a URL that is already claimed ends the request here with
		// no broadcast at all.
		if (url == null || fileName == null || !DownloadingManager.getInstance().addDownloading(url)) {
			return;
		}
		// Clears a removal flag that may be left over from an earlier download of this URL, so the
		// new download is not cancelled on its first read.
		removed.remove(url);
		send(6);
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				File dir = new File(getDir(resType));
				// The mkdirs result is ignored; if the directory cannot be made, opening the
				// output stream throws and the catch below logs the error.
				dir.mkdirs();
				File file = new File(dir, fileName);
				boolean ok = false;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(20000);
					// Any status other than 200 leaves ok false and writes nothing.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						FileOutputStream out = new FileOutputStream(file);
						try {
							byte[] buffer = new byte[8192];
							int len;
							// The removed set is checked after each read, so a remove request
							// stops the copy within one 8 KB buffer.
							while ((len = in.read(buffer)) != -1 && !removed.contains(url)) {
								out.write(buffer, 0, len);
							}
							// A loop that ended because of removal counts as a failure, so the
							// partial file is deleted below.
							ok = !removed.contains(url);
						} finally {
							out.close();
							in.close();
						}
					}
				} catch (Exception e) {
					XYLog.e(TAG, "下载失败:" + url + " " + e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				// Runs after a failure, a removal or a non-200 reply, so no half-written file is
				// left in the download directory.
				if (!ok && file.exists()) {
					file.delete();
				}
				// Cleared before the URL is released, so the flag does not outlive this download.
				removed.remove(url);
				// A package download always reports back to AppModel, with 1 for success and 0
				// otherwise; a ringtone reports only when it succeeded.
				if (resType == 0) {
					AppModel.getInstance().removeDownloadingTask(url, ok ? 1 : 0);
				} else if (resType == 2 && ok) {
					ConvRingModel.getInstance().ringHasDownloaded(url);
				}
				// Released only after the callbacks, so isDownloading stays true until the models
				// have been told.
				DownloadingManager.getInstance().removeDownloading(url);
				// The broadcast carries only the type, 1 for success or 9 for failure or removal,
				// and not the URL.
				send(ok ? 1 : 9);
			}
		});
	}

	private void send(int type) {
		Intent intent = new Intent(BROADCAST);
		intent.putExtra("type", type);
		sendBroadcast(intent);
	}
}

package com.Tools.DownloadTool.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.Tools.DownloadTool.StroageUtils;
import com.obnomex.convinient.ConvRingModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 下载服务：action "com.Tools.DownloadTool.Service.DownloadService"，int 型 "type"：
 * 2 初始化，6 添加下载（url、res_type 0 安装包/1 壁纸/2 铃声、file_name），4 移除下载（url）。
 * 下载完成后通知铃声记录，并发送 "BROADCAST_RECEIVE" 广播（type 9）。
 */
public class DownloadService extends Service {
	public static final String ACTION = "com.Tools.DownloadTool.Service.DownloadService";
	private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		int type = intent.getIntExtra("type", -1);
		String url = intent.getStringExtra("url");
		switch (type) {
		case 6:
			addTask(url, intent.getIntExtra("res_type", 0), intent.getStringExtra("file_name"));
			break;
		case 4:
			downloading.remove(url);
			break;
		default:
			break;
		}
		return START_NOT_STICKY;
	}

	/** 各类文件的存放目录 */
	private static String rootOf(int resType) {
		switch (resType) {
		case 1:
			return StroageUtils.FILE_ROOT_PIC;
		case 2:
			return StroageUtils.FILE_ROOT_MUSIC;
		default:
			return StroageUtils.FILE_ROOT_APK;
		}
	}

	private void addTask(final String url, final int resType, String fileName) {
		if (url == null || fileName == null || !downloading.add(url)) {
			return;
		}
		final File dir = new File(rootOf(resType));
		final File file = new File(dir, fileName);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = download(url, dir, file);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						finishTask(url, resType, ok);
					}
				});
			}
		}).start();
	}

	private boolean download(String url, File dir, File file) {
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
				return false;
			}
			dir.mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(tmp);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				if (!downloading.contains(url)) { // 已被移除
					out.close();
					in.close();
					tmp.delete();
					return false;
				}
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return tmp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			tmp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void finishTask(String url, int resType, boolean ok) {
		downloading.remove(url);
		if (ok && resType == 2) {
			ConvRingModel.getInstance().ringHasDownloaded(url);
		}
		Intent intent = new Intent("BROADCAST_RECEIVE");
		intent.putExtra("type", 9);
		intent.putExtra("url", url);
		sendBroadcast(intent);
		if (downloading.isEmpty()) {
			stopSelf();
		}
	}
}

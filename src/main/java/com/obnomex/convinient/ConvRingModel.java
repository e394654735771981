/*
 * Lazily created singleton that tracks ringtone audio downloads. It keeps a list plus a map for
 * rings still downloading, keyed by the final request URL, and a list plus a map for finished
 * rings, keyed by "title.file_type". downloadingRing starts DownloadService and records the ring.
 * ringHasDownloaded(url) moves that ring into the database and reloads it. refreshAllData reloads
 * finished rings from the database and drops records whose file is gone from FILE_ROOT_MUSIC.
 */
package com.obnomex.convinient;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.Tools.DownloadTool.Service.DownloadService;
import com.Tools.DownloadTool.StroageUtils;
import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.convinient.beans.ConvRingBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ConvRingModel {
	public ArrayList<ConvRingBean> downloadingRings = new ArrayList<ConvRingBean>();
	/**
	 * Keys are the URL after placeholder substitution and "&is_down=1", so ringHasDownloaded must
	 * be given that exact string.
	 */
	public HashMap<String, ConvRingBean> downloadingRingsMap = new HashMap<String, ConvRingBean>();
	public ArrayList<ConvRingBean> downloadedRings = new ArrayList<ConvRingBean>();
	/**
	 * Keys have the form title + "." + file_type, which is the same name used for the file on
	 * disk.
	 */
	public HashMap<String, ConvRingBean> downloadedRingsMap = new HashMap<String, ConvRingBean>();
	private static ConvRingModel modelInstance;
	private Context context;

	/**
	 * The first call builds the instance, and building it starts the background refresh.
	 */
	public static ConvRingModel getInstance() {
		if (modelInstance == null) {
			modelInstance = new ConvRingModel();
		}
		return modelInstance;
	}

	/**
	 * clear() empties only the two lists; the maps go away with the discarded instance, and the
	 * next getInstance reloads everything.
	 */
	public static void freeInstance() {
		if (modelInstance != null) {
			modelInstance.clear();
			modelInstance = null;
		}
	}

	public ConvRingModel() {
		context = AppApplication.getMyContext();
		// The refresh runs on its own thread so that database and file checks do not block the
		// caller. Right after construction the lists may still be empty.
		new Thread(new Runnable() {
			@Override
			public void run() {
				refreshAllData();
			}
		}).start();

	}

	private void clear() {
		if (downloadedRings != null) {
			downloadedRings.clear();
		}
		if (downloadingRings != null) {
			downloadingRings.clear();
		}

	}

	/**
	 * 获取所有已经下载完成的信息
	 */
	private void getAllDownloadedRing() {
		// The database helper fills downloadedRings, and the map is then rebuilt from it under the
		// file-name key.
		DBUtil.getInstance(AppApplication.getMyContext()).selectDownloadRings(downloadedRings);
		for (int i = 0; i < downloadedRings.size(); i++) {
			ConvRingBean bean = downloadedRings.get(i);
			downloadedRingsMap.put(bean.getTitle() + "." + bean.getFile_type(), bean);
		}
	}


	/**
	 * 清理信息
	 */
	private void checkIfRingExist() {
		File file;
		for (int i = 0; i < downloadedRings.size(); i++) {
			ConvRingBean bean = downloadedRings.get(i);
			String filePath = StroageUtils.FILE_ROOT_MUSIC + bean.title + "." + bean.file_type;
			file = new File(filePath);
			if (!file.exists()) {
				DBUtil.getInstance(AppApplication.getMyContext()).deleteRing(bean);
				downloadedRings.remove(bean);
				downloadedRingsMap.remove(bean.getTitle() + "." + bean.getFile_type());
				// remove shifts the next bean into slot i, so i is stepped back to check that
				// slot. For example, removing index 2 of 5 moves the former index 3 into index 2.
				i--;
			}
		}
		// Drops the last character of FILE_ROOT_MUSIC, which the path joins above treat as the
		// separator.
		file = new File(StroageUtils.FILE_ROOT_MUSIC.substring(0, StroageUtils.FILE_ROOT_MUSIC.length() - 1));
		if (file.isFile()) {
			File list[] = file.listFiles();
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					String filename = list[i].getName();
					ConvRingBean bean = downloadedRingsMap.get(filename);
					if (bean != null) {
						list[i].delete();
					}
				}
			}
		}

	}

	/**
	 * 刷新信息
	 */
	public void refreshAllData() {
		// The database is loaded first so that the file check prunes the current records.
		getAllDownloadedRing();
		checkIfRingExist();
	}

	/**
	 * 铃声下载完成
	 */
	public void ringHasDownloaded(String url) {
		String urlString = url;
		if (urlString == null || urlString.equals(""))
			return;
		// URLs not started through downloadingRing are ignored, and nothing is recorded for them.
		ConvRingBean bean = downloadingRingsMap.get(urlString);
		if (bean != null) {
			DBUtil.getInstance(AppApplication.getMyContext()).insertRing(bean);
			downloadingRings.remove(bean);
			downloadingRingsMap.remove(urlString);
			// Reloads from the database so the new record appears in downloadedRings and its map.
			refreshAllData();
		}
	}

	/**
	 * 下载铃声
	 */
	public void downloadingRing(ConvRingBean ringBean) {
		if (ringBean == null) {
			return;
		}
		// Placeholders in the URL are swapped for device values. For example,
		// "...&u=mocuzuniqueid" becomes "...&u=" + IMEI + "&is_down=1". That full string is both
		// the duplicate-check key and the URL sent to the service.
		String url = ringBean.getUrl().replace("mocuzuniqueid", Util.getIMEI());
		url = url.replace("mocuzmac", Util.getMacAddress());
		url += "&is_down=1";
		ConvRingBean bean = downloadingRingsMap.get(url);
		if (bean != null) {
			Toast.makeText(context, "已经在下载队列里面了", Toast.LENGTH_SHORT).show();
			return;
		}

		String filePath = StroageUtils.FILE_ROOT_MUSIC + ringBean.title + "." + ringBean.file_type;
		File file = new File(filePath);
		// A title with segments such as "../" that resolves outside the music root ends the call
		// silently.
		if (!isInsideMusicRoot(file)) {
			return;
		}
		// A ring whose file already exists is not queued, and no toast is shown.
		if (file.exists()) {
			return;
		}

		downloadingRings.add(ringBean);

		downloadingRingsMap.put(url, ringBean);
		Intent downloadIntent = new Intent(context, DownloadService.class);
		downloadIntent.setAction("com.Tools.DownloadTool.Service.DownloadService");
		downloadIntent.putExtra("type", 6);
		downloadIntent.putExtra("url", url);
		downloadIntent.putExtra("res_type", 2);
		// file_name matches the key format of downloadedRingsMap.
		downloadIntent.putExtra("file_name", ringBean.getTitle() + "." + ringBean.getFile_type());
		context.startService(downloadIntent);
		Toast.makeText(context, "已加入下载队列", Toast.LENGTH_SHORT).show();
	}


	/**
	 * 删除音频
	 */
	public void deleteDownloadedRing(ConvRingBean ringBean) {
		String filePath = StroageUtils.FILE_ROOT_MUSIC + ringBean.title + "." + ringBean.file_type;
		File file = new File(filePath);
		// The file is removed only if it lies under the music root, but the database record is
		// deleted in either case before the refresh.
		if (isInsideMusicRoot(file) && file.exists()) {
			file.delete();
		}
		DBUtil.getInstance(AppApplication.getMyContext()).deleteRing(ringBean);
		refreshAllData();
	}

	/**
	 * Canonical paths resolve ".." and links before the prefix test. Because a separator is
	 * appended to the base, the root itself does not count as inside. Any IOException counts as
	 * outside.
	 */
	private static boolean isInsideMusicRoot(File file) {
		try {
			String base = new File(StroageUtils.FILE_ROOT_MUSIC).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}


}

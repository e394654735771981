/*
 * Keeps an in-memory picture of downloaded apps: those installed on the device, those that exist
 * only as APK files in the download folder, and those still downloading. One shared instance is
 * created lazily. Its constructor loads the picture on a background thread from the database, the
 * package manager and the APK folder, then asks the server for update info. Download start, cancel
 * and initialisation requests are sent to DownloadService as intents whose "type" extra selects
 * the action. The public lists and maps are shared state, and the synchronized methods exclude
 * only each other, not direct field access.
 */
package com.obnomex.game.appModel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.Tools.DownloadTool.DownloadingManager;
import com.Tools.DownloadTool.Service.DownloadService;
import com.Tools.DownloadTool.StroageUtils;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.game.info.GCUpdataInfo;
import com.obnomex.game.item.GuessGameItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @category 应用模型,管理下载应用,已安装,未安装
 */
public class AppModel {

	// 已安装应用
	public ArrayList<GuessGameItem> installedApps = new ArrayList<GuessGameItem>();
	// 未安装应用
	public ArrayList<GuessGameItem> unInstalledApps = new ArrayList<GuessGameItem>();
	// 本机应用
	public ArrayList<GuessGameItem> localApps = new ArrayList<GuessGameItem>();
	/**
	 * Keyed by package name and holding only non-system apps, so checkAppStatus can test whether a
	 * package is on the device.
	 */
	public HashMap<String, GuessGameItem> localAppsDict = new HashMap<String, GuessGameItem>();
	//sd卡上的apk
	public HashMap<String, String> downloadedApps = new HashMap<String, String>();
	//下载中的应用
	public ArrayList<GuessGameItem> downloadingApps = new ArrayList<GuessGameItem>();
	/**
	 * Keyed by download URL and kept in step with downloadingApps, so a second task for the same
	 * URL is refused.
	 */
	public HashMap<String, GuessGameItem> downloadingAppsDict = new HashMap<String, GuessGameItem>();
	// 应用升级信息
	public GCUpdataInfo info = new GCUpdataInfo();	
	// 应用数据更新完成回调
	private Handler updataFinishHandler;
	/**
	 * Captured when the field is initialised; every intent and the package manager lookup go
	 * through this context.
	 */
	public Context context = AppApplication.getMyContext();
	
	/**
	 * Static, so the background load and service start run once until freeInstance resets it; any
	 * later constructor call while it is set yields empty lists with nothing loaded.
	 */
	private static boolean bInit = false;		// 是否被初始化
	
	private static AppModel modelInstance;		// 单例
	/**
	 * Creates the instance on first call. The constructor also stores itself here, so an instance
	 * built directly becomes the shared one.
	 */
	public static AppModel getInstance() {
		if (null == modelInstance) {
			modelInstance = new AppModel();
		}
		return modelInstance;
	}
	
	/**
	 * Order matters: clear stops the service and empties the collections, then both the reference
	 * and the flag are reset so the next getInstance reloads everything.
	 */
	public static void freeInstance() {
		if (null != modelInstance) {
			modelInstance.saveDownloadingToDB();   //保存下载中的应用
			modelInstance.clear();
			modelInstance = null;
			bInit = false;
		}
	}
	
	public AppModel() {
		if (!bInit) {
			bInit = true;
			modelInstance = this;
			// Loading runs off the caller's thread because it queries the database, package
			// manager and file system, so getInstance returns before the lists are filled.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 刷新数据
					XYLog.i("db_op", "AppModel()  refreshAllData");
					refreshAllData();
					// 获取所有可更新应用
					getAllUpdataApps();
				}
			}).start();
			
			// Started immediately on the caller's thread, without waiting for the background load.
			startService();
		}
	}
	
	// 开启service
	private void startService() {
		// The "type" extra 2 asks DownloadService to initialise downloading.
		System.out.println("启动service");
		// 新建service实例
		Intent _intent = new Intent(context, DownloadService.class);
		// 设置action
		_intent.setAction("com.Tools.DownloadTool.Service.DownloadService");
		// 初始化下载
		_intent.putExtra("type", 2);
		// 通知service
		context.startService(_intent);
	}
	
	// 关闭service
	private void stopService() {
		// 新建service实例
		Intent _intent = new Intent(context, DownloadService.class);
		// 设置action
		_intent.setAction("com.Tools.DownloadTool.Service.DownloadService");
		// 通知service
		context.stopService(_intent);
	}
	
	// 释放
	public synchronized void clear() {
		stopService();
		
		installedApps.clear();
		unInstalledApps.clear();
		localApps.clear();
		localAppsDict.clear();
		downloadedApps.clear();
		downloadingApps.clear();
		downloadingAppsDict.clear();
	}

	public void saveDownloadingToDB() {
	}
	
	// 获取已经安装的应用
	private void getInstalledApps() {
		// Cleared first because the database query appends its rows into the given list.
		installedApps.clear();
		DBUtil.getInstance(AppApplication.getMyContext())
				.selectDownloadInstalledApps(installedApps);
	}

	// 获取未安装的应用
	private void getUnInstalledApps() {
		unInstalledApps.clear();
		DBUtil.getInstance(AppApplication.getMyContext()).selectDownloadUnInstalledApps(unInstalledApps);
	}

	// 获取sd卡上的apk
	private void getAllApk() {
		downloadedApps.clear();

		File _file = new File(StroageUtils.FILE_ROOT_APK);
		if (null != _file) {
			// listFiles returns null when the folder is missing, which leaves the map empty. Each
			// regular file directly in the folder maps its name to itself, so the map acts as a
			// set, and subfolders are skipped.
			File[] _fileList = _file.listFiles();
			if (null != _fileList) {
				for (int i = 0; i < _fileList.length; i++) {
					File _f = _fileList[i];
					if (_f.isFile()) {
						downloadedApps.put(_f.getName(), _f.getName());
					}
				}
			}
		}
	}
	
	// 检查下载应用的状态
	private void checkAppStatus() {
		// 已安装列表 -> 未安装列表 (对照本机数据)
		if (null != installedApps) {
			// First pass: an installed entry whose package is absent from localAppsDict moves to
			// unInstalledApps. The index steps back after removal so the element shifted into slot
			// i is still checked.
			for (int i = 0; i < installedApps.size(); i++) {
				GuessGameItem my_item = installedApps.get(i);
				System.out.println("下载已安装 包名：" + my_item.getPackage_name());
				if (null == localAppsDict.get(my_item.getPackage_name())) {
					unInstalledApps.add(my_item);
					installedApps.remove(my_item);
					i--;
				}
			}
		}
		
		// 未安装列表 -> 已安装列表 
		if (null != unInstalledApps) {
			// Reverse pass. Entries just moved here from the first pass are checked again but fail
			// the lookup, so they stay.
			for (int i = 0; i < unInstalledApps.size(); i++) {
				GuessGameItem my_item = unInstalledApps.get(i);
				System.out.println("下载未安装 包名：" + my_item.getPackage_name());
				if (null != localAppsDict.get(my_item.getPackage_name())) {
					installedApps.add(my_item);
					unInstalledApps.remove(my_item);
					i--;
				}
			}
		}
		
		// 去除sd卡上已没有apk的未安装应用
		if (null != unInstalledApps && null != downloadedApps) {
			// Entries still uninstalled need their file "<name>.apk" in the folder. For example,
			// an item named Chess is kept only if Chess.apk was listed, otherwise it is deleted
			// from the database and the list.
			for (int i = 0; i < unInstalledApps.size(); i++) {
				GuessGameItem _item = unInstalledApps.get(i);
				if (null != _item) {
					String appName = _item.getName() + ".apk";
					if (null == downloadedApps.get(appName)) {
						DBUtil.getInstance(AppApplication.getMyContext()).deleteApp(_item);
						unInstalledApps.remove(_item);
						i--;
					}
				}
			}
		}
	}

	// 获取本机所有应用[除系统应用]
	private void getLocalApps() {
		
		localApps.clear();
		localAppsDict.clear();
		
		// 包管理器
        PackageManager manager = context.getPackageManager();  
        // 获取系统里所有的应用程序包名列表
        List<PackageInfo> installedPackages = 
        		manager.getInstalledPackages(0);
        // Flags 0 fetch only basic package info. Each app gets its label, package name and
        // version, and apps marked FLAG_SYSTEM are left out of both collections.
        for (int i = 0; i < installedPackages.size(); i++) {  
            PackageInfo info = installedPackages.get(i);
            GuessGameItem temp = new GuessGameItem();
            temp.setName(info.applicationInfo.loadLabel(
            		manager).toString());
            temp.setLocalPackageName(info.packageName);
            temp.setLocalVersionName(info.versionName);
            temp.setLocalVersionCode(String.valueOf(info.versionCode));
            if ((info.applicationInfo.flags & 
            		ApplicationInfo.FLAG_SYSTEM) == 0) {
            	localApps.add(temp);
            	localAppsDict.put(temp.getLocalPackageName(), temp);
            	System.out.println("本地应用包名：" + temp.getLocalPackageName());
            }
        }  
	}

	/**
	 * 服务器端获取所有应用信息
	 */
	private void getAllUpdataApps() {
		// The handler passed is whatever setUpdataFinishCallBack stored before the background
		// thread reached this call, so it may still be null.
		HttpApi.getInstance().doActionWithMsg(info, updataFinishHandler, 0);
	}

	// 刷新下载列表
	public void refreshDownloadingList() {
		// Entries whose URL DownloadingManager no longer reports as downloading are dropped from
		// both the list and the map, keeping the two in step.
		for(int i = 0; i < downloadingApps.size(); i++) {
			GuessGameItem item = downloadingApps.get(i);
			if (!DownloadingManager.getInstance().isDownloading(item.getUrl())) {
				downloadingApps.remove(item);
				downloadingAppsDict.remove(item.getUrl());
				i--;
			}
		}
	}
	
	// 更新数据
	public synchronized void refreshAllData() {
		//刷新已安装列表
		getInstalledApps();
		//刷新未安装列表
		getUnInstalledApps();
		//刷新本地列表
		getLocalApps();
		//获取所有本地apk
		getAllApk();
		//检查应用
		checkAppStatus();
		// 刷新下载列表
		refreshDownloadingList();
	}

	/**
	 * 回调方法
	 * @param updataFinishHandler
	 */
	public void setUpdataFinishCallBack(Handler updataFinishHandler) {
		this.updataFinishHandler = updataFinishHandler;
	}

	// 添加下载任务
	public synchronized void addDownloadingTask(GuessGameItem item) {
		// Both conditions must hold: the URL is not already queued, and the target file resolves
		// inside the APK folder. A name containing ".." that climbs out of the folder is rejected.
		if (null == downloadingAppsDict.get(item.getUrl())
				&& isInsideApkRoot(new File(StroageUtils.FILE_ROOT_APK + item.getName() + ".apk"))) {
			// Both entries are added before the service call, so an exception from startService is
			// printed but leaves them in place.
			downloadingAppsDict.put(item.getUrl(), item);
			downloadingApps.add(item);
			try {
				// 新建service实例
				Intent _intent = new Intent(context, DownloadService.class);
				// 设置action
				_intent.setAction("com.Tools.DownloadTool.Service.DownloadService");
				// 下载
				_intent.putExtra("type", 6);
				// 下载地址
				_intent.putExtra("url", item.getUrl());
				// 文件类型
				_intent.putExtra("res_type", 0);
				// 文件名
				_intent.putExtra("file_name", item.getName() + ".apk");
				// 通知service
				context.startService(_intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends type 4 for this URL to the service only. downloadingApps and its map are updated by
	 * removeDownloadingTask, not here.
	 */
	public void removeDownloading(GuessGameItem item) {
		try {
			// 新建service实例
			Intent _intent = new Intent(context, DownloadService.class);
			// 设置action
			_intent.setAction("com.Tools.DownloadTool.Service.DownloadService");
			// 移除下载
			_intent.putExtra("type", 4);
			// 下载地址
			_intent.putExtra("url", item.getUrl());
			// 文件类型
			_intent.putExtra("res_type", 0);
			// 通知service
			context.startService(_intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 移除一个正在下载的应用
	public synchronized void removeDownloadingTask(String _url, int successFlag) {
		// An unknown URL does nothing. Only a successFlag of 1 stores the item in the database;
		// any other value just drops it.
		GuessGameItem item = downloadingAppsDict.get(_url);
		if (null != item) {
			// 如果下载成功,把数据存入到DB
			if (1 == successFlag)
				DBUtil.getInstance(AppApplication.getMyContext()).insertApp(item);
			downloadingAppsDict.remove(_url);
			downloadingApps.remove(item);
			
			DownloadingManager.getInstance().removeDownloading(_url);
		}
	}
	
	//删除应用
	public void deleteApp(GuessGameItem item) {
		if (null != item) {
			// The database row is removed even when the file is missing or lies outside the
			// folder.
			DBUtil.getInstance(AppApplication.getMyContext()).deleteApp(item);
			String fName = item.getName() + ".apk";
			if (fName != null && !fName.equals("")) {
				String filePath = StroageUtils.FILE_ROOT_APK + fName;
				File file = new File(filePath);
				if (file.exists() && file.isFile() && isInsideApkRoot(file)) {
					file.delete();
				}
			}
		}
	}
	
	// 删除所有下载的应用
	public void deleteAllDownloadApps() {
		// 已安装
		if (null != installedApps) {
			// Applies deleteApp's steps to every entry of both lists without modifying them;
			// refreshAllData at the end rebuilds them from the database and disk.
			for (int i = 0; i < installedApps.size(); i++) {
				GuessGameItem item = installedApps.get(i);
				if (null != item) {
					DBUtil.getInstance(AppApplication.getMyContext()).deleteApp(item);	
					String fName = item.getName() + ".apk";
					if (fName != null && !fName.equals("")) {
						String filePath = StroageUtils.FILE_ROOT_APK + fName;
						File file = new File(filePath);
						if (file.exists() && file.isFile() && isInsideApkRoot(file)) {
							file.delete();
						}
					}
				}
			}
		}
		
		// 未安装
		if (null != unInstalledApps) {
			for (int j = 0; j < unInstalledApps.size(); j++) {
				GuessGameItem item2 = unInstalledApps.get(j);
				if (null != item2) {
					DBUtil.getInstance(AppApplication.getMyContext()).deleteApp(item2);
					String fName2 = item2.getName() + ".apk";
					if (fName2 != null && !fName2.equals("")) {
						String filePath2 = StroageUtils.FILE_ROOT_APK + fName2;
						File file = new File(filePath2);
						if (file.exists() && file.isFile() && isInsideApkRoot(file)) {
							file.delete();
						}
					}
				}
			}
		}
		
		// 更新数据
		refreshAllData();
	}

	// 判断文件是否位于apk目录内
	private static boolean isInsideApkRoot(File file) {
		try {
			// Canonical paths resolve ".." and links. The trailing separator stops a folder such
			// as /apk from accepting a sibling path like /apk2/x.apk. Any IOException counts as
			// outside.
			String basePath = new File(StroageUtils.FILE_ROOT_APK).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
}

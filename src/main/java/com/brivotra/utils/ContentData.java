/*
 * Static helpers whose static block creates the app's storage folders and reads versionCode once,
 * when the class is first used. The methods are independent helpers for login state, text and size
 * formatting, request headers, cache size and cleanup, opening the image viewer and reporting
 * advert clicks. The viewer is started by class name, and the click report runs its request on a
 * new thread.
 */
package com.brivotra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.Tools.UtilTool.Util;
import com.brivotra.info.GuangGaoSend_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 全局常量与小工具：SD 卡目录、版本号、登录状态、缓存大小、下载显示、广告点击统计等。
 */
public class ContentData {

	/** 应用在 SD 卡上的根目录 */
	private static final String BASE_DIR = Environment.getExternalStorageDirectory() + "/daganyu";
	/** 拍照、裁剪、压缩后的临时图片 */
	public static final String BASE_CUT_PICS = BASE_DIR + "/cutpics";
	/** 录音文件 */
	public static final String BASE_LUYINCASE = BASE_DIR + "/luyin";
	/** 日志 */
	public static final String BASE_LOG = BASE_DIR + "/log";
	/** 崩溃日志 */
	public static final String BASE_MAIN_LOG = BASE_DIR + "/mainlog";
	/** 下载的安装包 */
	private static final String BASE_APK = BASE_DIR + "/apk";

	/** 应用版本号（versionCode） */
	public static int myAppVerCode = 1;

	/** 请求时间戳格式 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

	static {
		// Each folder is tried on its own, so one failing mkdirs does not stop the rest.
		String[] dirs = { BASE_DIR, BASE_CUT_PICS, BASE_LUYINCASE, BASE_LOG, BASE_MAIN_LOG, BASE_APK };
		for (String dir : dirs) {
			try {
				new File(dir).mkdirs();
			} catch (Exception e) {
				// SD 卡不可用时忽略
			}
		}
		try {
			Context context = AppApplication.getApp();
			// If the application object is not yet available the version stays 1; any lookup
			// failure also resets it to 1.
			if (context != null) {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				myAppVerCode = info.versionCode;
			}
		} catch (Exception e) {
			myAppVerCode = 1;
		}
	}

	/** 是否已登录 */
	public static boolean isLogin() {
		return AppApplication.getUserItem() != null;
	}

	/** 邮箱格式检查 */
	public static boolean checkEmail(String email) {
		if (email == null) {
			return false;
		}
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
	}

	/** dp 转 px */
	public static int Dp_To_XP(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5 px.
		return (int) (dp * scale + 0.5f);
	}

	/** 32 位 uuid（无横线） */
	public static String uuid32len() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** 标题按字节截取（最多 80 字节，不截断汉字） */
	public static String subStringByByte(String str) {
		if (str == null) {
			return "";
		}
		int maxBytes = 80;
		Charset charset = Charset.forName("UTF-8");
		if (str.getBytes(charset).length <= maxBytes) {
			return str;
		}
		StringBuilder sb = new StringBuilder();
		int len = 0;
		// Walks by code point so a surrogate pair is never split. With 3-byte characters, 27 of
		// them (81 bytes) are cut to 26 (78 bytes).
		for (int i = 0; i < str.length(); ) {
			int cp = str.codePointAt(i);
			String ch = new String(Character.toChars(cp));
			int l = ch.getBytes(charset).length;
			if (len + l > maxBytes) {
				break;
			}
			sb.append(ch);
			len += l;
			i += Character.charCount(cp);
		}
		return sb.toString();
	}

	/** 网页请求带的头信息 */
	public static Map<String, String> setWebHead() {
		Map<String, String> head = new HashMap<String, String>();
		head.put("platform", "android");
		head.put("uniqueid", Util.getIMEI());
		head.put("mac_address", Util.getMacAddress());
		head.put("version", AppApplication.getVersion() == null ? "" : AppApplication.getVersion());
		head.put("channelid", ConstString.ChannelId);
		// The auth header is sent only when a user is logged in and has a non-null auth value.
		if (isLogin() && AppApplication.getUserItem().getAuth() != null) {
			head.put("auth", AppApplication.getUserItem().getAuth());
		}
		return head;
	}

	/** 字节数转 MB 的数字文本（两位小数），调用处自己加 "MB" */
	public static String changeSize(String bytes) {
		double size = 0;
		try {
			size = Double.parseDouble(bytes);
		} catch (Exception e) {
			size = 0;
		}
		// Unparsable input counts as 0 and yields "0.00"; 1572864 yields "1.50".
		return new BigDecimal(size / 1024 / 1024).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** 下载速度（字节/秒）显示文本 */
	public static String getDownSpeed(int speed) {
		if (speed < 0) {
			speed = 0;
		}
		// Under 1048576 the KB value is truncated, so 1536 gives "1KB/s". From there up two
		// decimals are used, so 1572864 gives "1.50MB/s"; negatives show as "0KB/s".
		if (speed < 1024 * 1024) {
			return (speed / 1024) + "KB/s";
		}
		return new BigDecimal(speed / 1024.0 / 1024.0).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB/s";
	}

	/** 应用下载后的 apk 文件路径 */
	public static String getApkFileName(String pid, String name) {
		// A null name becomes ".apk" after the suffix check, giving the pid followed by "_.apk".
		// The check ignores case, so "App.APK" is kept unchanged.
		String fileName = (name == null ? "" : name);
		if (!fileName.toLowerCase().endsWith(".apk")) {
			fileName = fileName + ".apk";
		}
		return BASE_APK + "/" + pid + "_" + fileName;
	}

	/** 缓存总大小（应用缓存目录），空时为 "0.00B" */
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = folderSize(context.getCacheDir());
		// The external cache is added only when storage is mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += folderSize(context.getExternalCacheDir());
		}
		double s = size;
		String[] units = { "B", "KB", "MB", "GB", "TB" };
		int i = 0;
		// Divides by 1024 until the value is under 1024 or the unit reaches TB: 1536 bytes gives
		// "1.50KB" and 0 gives "0.00B".
		while (s >= 1024 && i < units.length - 1) {
			s = s / 1024;
			i++;
		}
		return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i];
	}

	/**
	 * Sums file lengths recursively; a missing path counts as 0 and a directory whose listing
	 * fails adds nothing.
	 */
	private static long folderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += folderSize(f);
			}
		}
		return size;
	}

	/** 清除图片缓存（内存和缓存目录），全部删掉时返回 true */
	public static boolean CleanPicCache(Context context) {
		try {
			// Library caches are cleared only once the loader is initialized, and any error there
			// is logged without stopping the folder cleanup.
			if (ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean ok = deleteChildren(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// The delete is called to the left of && ok, so it still runs when the internal
			// cleanup already failed.
			ok = deleteChildren(context.getExternalCacheDir()) && ok;
		}
		return ok;
	}

	/**
	 * Deletes everything inside dir but not dir itself; a missing dir counts as success.
	 */
	private static boolean deleteChildren(File dir) {
		if (dir == null || !dir.exists()) {
			return true;
		}
		boolean ok = true;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Subfolders are emptied first because deleting a directory fails while it
					// still holds files. Each call sits left of &&, so every entry is tried.
					ok = deleteChildren(f) && ok;
				}
				ok = f.delete() && ok;
			}
		}
		return ok;
	}

	/**
	 * 打开大图浏览（ImageViewPagerActivity），list 为 ImagePageBean 列表，定位到 url 那张。
	 */
	public static void toImgDetial(Activity activity, List<?> list, String url) {
		ArrayList<Object> ibs = new ArrayList<Object>();
		int select = 0;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Object bean = list.get(i);
				ibs.add(bean);
				try {
					Method m = bean.getClass().getMethod("getImgUrl");
					// Matches by reflection on getImgUrl. If several entries match the last one
					// wins; with no match or a null url the viewer opens at 0.
					if (url != null && url.equals(m.invoke(bean))) {
						select = i;
					}
				} catch (Exception e) {
					// 没有 getImgUrl 时不定位
				}
			}
		}
		Intent intent = new Intent();
		intent.setClassName(activity, "com.brivotra.activity.ImageViewPagerActivity");
		intent.putExtra("select", select);
		// The list is an ArrayList, which is Serializable, so the cast holds; its elements must be
		// Serializable too for the extra to be written.
		intent.putExtra("ibs", (Serializable) ibs);
		activity.startActivity(intent);
	}

	/** 广告点击统计（后台发送，不处理返回） */
	public static void sendGuangGaoNum(final int adId) {
		// The request runs on its own thread with no result handling, and any failure is only
		// logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpConnect.postStringRequest(new GuangGaoSend_Abst(adId));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}

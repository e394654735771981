/*
 * Gathers static helpers used across the app: request statistics, device identifiers, screen
 * metrics, phone number checks, time text, keyboard control, camera and crop intents, and ringtone
 * setup. Most of them read the application context from AppApplication.getApp and fall back to
 * something else when it is null. getStatisticalData calls getMacAddress and getIMEI to fill in
 * request fields. createImagePathUri and cropImageUriReturnUri produce the URIs that a camera or
 * crop result is written to, and cropImageUri is static so the calling activity can read it after
 * the crop returns.
 */
package com.Tools.UtilTool;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.brivotra.utils.ContentData;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 通用工具类（全部静态）：请求统计参数、设备标识、屏幕尺寸、软键盘、图片裁剪、铃声设置等。
 */
public class Util {

	/** 系统裁剪后图片保存的位置（cropImageUriReturnUri 设置，裁剪返回后读取） */
	public static Uri cropImageUri;

	/**
	 * 给请求参数加上统计字段：平台、mac、设备唯一号、版本号、渠道、机型。已有的字段不覆盖。
	 */
	public static JSONObject getStatisticalData(JSONObject json) throws JSONException {
		// A null argument gets a new object; otherwise the caller's object is filled in place and
		// the same instance is returned.
		if (json == null) {
			json = new JSONObject();
		}
		// Each field is written only when it is missing, so values the caller already set are
		// kept.
		if (!json.has("platform")) {
			json.put("platform", "android");
		}
		if (!json.has("mac_address")) {
			// The MAC and device id lookups run only when their field is absent, so a caller that
			// sets them in advance avoids the system calls.
			json.put("mac_address", getMacAddress());
		}
		if (!json.has("uniqueid")) {
			json.put("uniqueid", getIMEI());
		}
		if (!json.has("version")) {
			String version = AppApplication.getVersion();
			// JSONObject.put with a null value removes the key, so a null version, model or
			// release string becomes an empty string and the field stays present.
			json.put("version", version == null ? "" : version);
		}
		if (!json.has("channelid")) {
			json.put("channelid", ConstString.ChannelId);
		}
		if (!json.has("device_name")) {
			json.put("device_name", Build.MODEL == null ? "" : Build.MODEL);
		}
		if (!json.has("device_version")) {
			json.put("device_version", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
		}
		return json;
	}

	/**
	 * 设备唯一号：IMEI，取不到时用 ANDROID_ID，再取不到时用保存在本地的固定随机串。
	 */
	public static String getIMEI() {
		Context context = AppApplication.getApp();
		if (context == null) {
			// Without an application context a fixed placeholder is returned and nothing is
			// stored.
			return "000000000000000";
		}
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				// getDeviceId can throw, for example when the phone permission is missing;
				// Throwable is caught so the next source is tried.
				id = tm.getDeviceId();
			}
		} catch (Throwable e) {
			id = null;
		}
		if (TextUtils.isEmpty(id)) {
			try {
				// ANDROID_ID is the second source, used when there is no device id or it is empty.
				id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Throwable e) {
				id = null;
			}
		}
		if (TextUtils.isEmpty(id)) {
			// Last fallback: a value kept in the device_info preferences, so later calls and later
			// launches return the same id.
			SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
			id = sp.getString("uniqueid", null);
			if (TextUtils.isEmpty(id)) {
				// A random UUID with its dashes removed gives 32 hex characters.
				id = UUID.randomUUID().toString().replace("-", "");
				// commit writes synchronously and its result is ignored; if the write fails, a new
				// id is made on the next call.
				sp.edit().putString("uniqueid", id).commit();
			}
		}
		return id;
	}

	/**
	 * 设备 mac 地址，取不到时返回 02:00:00:00:00:00。
	 */
	public static String getMacAddress() {
		String mac = null;
		Context context = AppApplication.getApp();
		if (context != null) {
			try {
				WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				if (wifi != null) {
					WifiInfo info = wifi.getConnectionInfo();
					if (info != null) {
						mac = info.getMacAddress();
					}
				}
			} catch (Throwable e) {
				mac = null;
			}
		}
		// 02:00:00:00:00:00 is treated the same as an empty result, so the wlan0 interface is then
		// read directly.
		if (TextUtils.isEmpty(mac) || "02:00:00:00:00:00".equals(mac)) {
			try {
				List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
				for (NetworkInterface nif : all) {
					// Only interfaces named wlan0 are used; if several match, the last one read
					// wins.
					if (!"wlan0".equalsIgnoreCase(nif.getName())) {
						continue;
					}
					byte[] bytes = nif.getHardwareAddress();
					if (bytes == null || bytes.length == 0) {
						continue;
					}
					StringBuilder sb = new StringBuilder();
					for (byte b : bytes) {
						if (sb.length() > 0) {
							sb.append(':');
						}
						// %02X formats each byte as two uppercase hex digits, so bytes 0x0a and
						// 0xff give 0A:FF.
						sb.append(String.format("%02X", b));
					}
					mac = sb.toString();
				}
			} catch (Throwable e) {
				// 忽略，使用默认值
			}
		}
		// Any path that found nothing ends with the fixed fallback, so the result is never empty.
		if (TextUtils.isEmpty(mac)) {
			mac = "02:00:00:00:00:00";
		}
		return mac;
	}

	private static DisplayMetrics getDisplayMetrics() {
		Context context = AppApplication.getApp();
		if (context != null) {
			return context.getResources().getDisplayMetrics();
		}
		// System resources still give screen metrics when no application context exists yet.
		return Resources.getSystem().getDisplayMetrics();
	}

	/** 屏幕宽度（像素） */
	public static int getScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	/** 屏幕密度（dp 到 px 的倍数） */
	public static float getScreenScale() {
		return getDisplayMetrics().density;
	}

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context != null ? context.getResources().getDisplayMetrics().density : getScreenScale();
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// and adding 0.5 gives 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 手机号检查：1 开头的 11 位数字 */
	public static boolean checkPhoneNum(String phone) {
		if (phone == null) {
			return false;
		}
		// Surrounding spaces are trimmed first; 12345678901 passes this loose check but fails
		// checkPhoneNumStrict.
		return Pattern.matches("^1\\d{10}$", phone.trim());
	}

	/** 严格的手机号检查：号段 13x-19x */
	public static boolean checkPhoneNumStrict(String phone) {
		if (phone == null) {
			return false;
		}
		// The second digit must be 3 to 9, followed by nine more digits.
		return Pattern.matches("^1[3-9]\\d{9}$", phone.trim());
	}

	/** 当前时间，用作消息时间 */
	public static String getCurTime() {
		// Gives year-month-day and hour:minute in 24-hour time, with no seconds.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/** 剩余时间（秒）转成 “x天x小时x分” */
	public static String dateDiff(long seconds) {
		if (seconds < 0) {
			// Negative input is clamped to zero, so a deadline that has passed shows 0分.
			seconds = 0;
		}
		// Example with 90061 seconds: 1 day, then 3661 seconds are left, which give 1 hour, and 61
		// seconds give 1 minute, so the text is 1天1小时1分; leftover seconds under a minute are
		// dropped.
		long day = seconds / (24 * 3600);
		long hour = seconds % (24 * 3600) / 3600;
		long minute = seconds % 3600 / 60;
		StringBuilder sb = new StringBuilder();
		if (day > 0) {
			sb.append(day).append("天");
		}
		// Hours are shown whenever days are, even when they are 0, so 86700 seconds gives 1天0小时5分.
		if (day > 0 || hour > 0) {
			sb.append(hour).append("小时");
		}
		sb.append(minute).append("分");
		return sb.toString();
	}

	/** 软键盘是否显示中 */
	public static boolean isInputShow(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		// The keyboard is judged by whether the focused view is the input method's active target;
		// with no focused view the result is false.
		return imm != null && focus != null && imm.isActive(focus);
	}

	/** 关闭软键盘 */
	public static void closeInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token, so nothing is hidden.
		if (imm != null && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 打开软键盘 */
	public static void showInput(Activity activity) {
		// The window mode asks for the keyboard when the window gets focus, which covers the case
		// where no view has focus yet for showSoftInput.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (imm != null && focus != null) {
			imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** 强制隐藏软键盘 */
	public static void hiddenKeyBoardForced(EditText editText) {
		if (editText == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Flag 0 hides even a keyboard that was opened explicitly, unlike HIDE_NOT_ALWAYS in
			// closeInput.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/** 拍照图片的保存位置：先在媒体库中登记，不成功时用 SD 卡文件 */
	public static Uri createImagePathUri(Context context) {
		// The current time in milliseconds serves as the image name.
		String name = String.valueOf(System.currentTimeMillis());
		Uri uri = null;
		try {
			ContentValues values = new ContentValues(3);
			values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
			values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			// The returned content URI points at a new media store row for the camera app to write
			// into.
			uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			uri = null;
		}
		// If the insert threw or returned null, a file URI under ContentData.BASE_CUT_PICS is used
		// instead.
		if (uri == null) {
			File dir = new File(ContentData.BASE_CUT_PICS);
			dir.mkdirs();
			uri = Uri.fromFile(new File(dir, name + ".jpg"));
		}
		return uri;
	}

	/**
	 * 调用系统裁剪，裁剪结果写到 cropImageUri。
	 */
	public static void cropImageUriReturnUri(int aspectX, int aspectY, int outputX, int outputY,
			int requestCode, Activity activity, Uri uri) {
		File dir = new File(ContentData.BASE_CUT_PICS);
		dir.mkdirs();
		// Set before launching, so the caller can read Util.cropImageUri in its activity result;
		// each call overwrites the previous value.
		cropImageUri = Uri.fromFile(new File(dir, System.currentTimeMillis() + "_crop.jpg"));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Grants read access so the crop app can open a content URI it does not own.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// return-data false together with EXTRA_OUTPUT makes the crop app write the image to
		// cropImageUri instead of putting a bitmap in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		// When no app handles the crop action, startActivityForResult throws and a toast is shown
		// instead.
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			Toast.makeText(activity, "您的手机不支持图片裁剪", Toast.LENGTH_SHORT).show();
		}
	}

	/** 从 Uri 读出图片，读不到时返回 null */
	public static Bitmap decodeUriAsBitmap(Uri uri, Context context) {
		if (uri == null || context == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// decodeStream returns null when the data is not an image, so both a failure and bad
			// data give null.
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed in every case, and errors from close are ignored.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// 忽略
				}
			}
		}
	}

	/** 把本地音频文件设为手机来电铃声 */
	public static void setMyRingtone(String path, Context context) {
		// path must not be null, because new File throws on null before any check runs.
		File file = new File(path);
		if (!file.exists()) {
			Toast.makeText(context, "铃声文件不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Uri uri = null;
			try {
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, file.getName());
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				// getContentUriForPath picks the internal or the external audio table from where
				// the file lives.
				Uri base = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
				uri = context.getContentResolver().insert(base, values);
			} catch (Exception e) {
				uri = null;
			}
			// If the media store insert failed, the plain file URI is used as the ringtone.
			if (uri == null) {
				uri = Uri.fromFile(file);
			}
			// setActualDefaultRingtoneUri writes system settings; if the app lacks that right it
			// throws, and the outer catch shows the failure toast.
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
			Toast.makeText(context, "设置铃声成功", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "设置铃声失败", Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Settings screen: it loads six on/off switches from the "remind" SharedPreferences and writes
 * each change straight back. It also shows and clears an image memory cache, opens information
 * screens, and checks for an app update. The update check is asynchronous: onClick stores a
 * ClientUpdateWarnInfo in a field, HttpApi posts GET_UPDATE_INFO to mHandler, and the handler
 * reads that same field to build a MyDialog. The dialog either reports that there is no new
 * version or offers to download the APK through the system DownloadManager.
 */
package com.obnomex.usecenter.acty;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridaLio.imageloader.MemoryCache;
import com.pridania.app.AppApplication;
import com.pridania.view.SwitchButton;
import com.obnomex.BaseActy;
import com.obnomex.groupon.view.MyDialog;
import com.obnomex.usecenter.info.ClientUpdateWarnInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.mocuz.daganyu.R;

public class View_set extends BaseActy implements CompoundButton.OnCheckedChangeListener {
	private TextView cacheSizeTV;
	private TextView versionTV;
	private SwitchButton imageDownloadSB;
	private SwitchButton bbsReplySB;
	private SwitchButton bbsMsgSB;
	private SwitchButton bbsActivitySB;
	private SwitchButton recommendAppSB;
	private SwitchButton addFriendSB;
	private SharedPreferences spf;
	private Context mContext;

	/**
	 * Both the cache size shown in cacheSizeTV and the clear action go through this instance.
	 */
	MemoryCache cache = new MemoryCache();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.application_set);
		mContext = this;
		// All switch states live in the "remind" preferences file. The keys read in initViews must
		// match the keys written in onCheckedChanged.
		spf = mContext.getSharedPreferences("remind", Context.MODE_APPEND);
		findViews();
		initViews();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		XYLog.i("", "widthPixels:::::::::" + dm.widthPixels
				+ ":::::::::::heightPixels::::::::" + dm.heightPixels);
	}

	private void findViews() {
		cacheSizeTV = (TextView) this.findViewById(R.id.as_tv_cacheSize);
		// The size label is filled once, when the views are looked up, from
		// MemoryCache.getMemoryDate.
		cacheSizeTV.setText(cache.getMemoryDate());
		imageDownloadSB = (SwitchButton) this
				.findViewById(R.id.as_sb_imageDownload);
		bbsReplySB = (SwitchButton) this.findViewById(R.id.as_sb_remind_bbsReply);
		bbsMsgSB = (SwitchButton) this.findViewById(R.id.as_sb_remind_bbsMsg);
		bbsActivitySB = (SwitchButton) this
				.findViewById(R.id.as_sb_remind_bbsActivity);
		recommendAppSB = (SwitchButton) this
				.findViewById(R.id.as_sb_remind_recommendApp);
		addFriendSB = (SwitchButton) this.findViewById(R.id.as_sb_remind_addFriend);
		versionTV = (TextView) this.findViewById(R.id.as_tv_update);
		// initViews runs after these listeners are attached, so any listener call it triggers
		// writes back the value just read, and the stored preferences do not change.
		imageDownloadSB.setOnCheckedChangeListener(this);
		bbsReplySB.setOnCheckedChangeListener(this);
		bbsMsgSB.setOnCheckedChangeListener(this);
		bbsActivitySB.setOnCheckedChangeListener(this);
		recommendAppSB.setOnCheckedChangeListener(this);
		addFriendSB.setOnCheckedChangeListener(this);
		findViewById(R.id.as_tv_close).setOnClickListener(this);
		findViewById(R.id.as_ll_clearCache).setOnClickListener(this);
		findViewById(R.id.as_ll_aboutUs).setOnClickListener(this);
		findViewById(R.id.as_ll_support).setOnClickListener(this);
		findViewById(R.id.as_ll_disclaimer).setOnClickListener(this);
		findViewById(R.id.as_ll_update).setOnClickListener(this);
	}

	private void initViews() {
		versionTV.setText("V" + AppApplication.getVersion());
		// Every key defaults to false, so on first launch all six switches start off.
		if (spf.getBoolean("imageDownload", false)) {
			imageDownloadSB.setChecked(true);
		} else {
			imageDownloadSB.setChecked(false);
		}

		if (spf.getBoolean("bbsReply", false)) {
			bbsReplySB.setChecked(true);
		} else {
			bbsReplySB.setChecked(false);
		}

		if (spf.getBoolean("bbsMsg", false)) {
			bbsMsgSB.setChecked(true);
		} else {
			bbsMsgSB.setChecked(false);
		}

		if (spf.getBoolean("bbsActivity", false)) {
			bbsActivitySB.setChecked(true);
		} else {
			bbsActivitySB.setChecked(false);
		}

		if (spf.getBoolean("recommendApp", false)) {
			recommendAppSB.setChecked(true);
		} else {
			recommendAppSB.setChecked(false);
		}

		if (spf.getBoolean("addFriend", false)) {
			addFriendSB.setChecked(true);
		} else {
			addFriendSB.setChecked(false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each switch id maps to exactly one preference key, and isChecked is written to it.
		// commit writes synchronously before the method returns.
		switch (buttonView.getId()) {
		case R.id.as_sb_imageDownload:
			if (isChecked) {// 加载图片
				spf.edit().putBoolean("imageDownload", true).commit();
			} else {// 不加载
				spf.edit().putBoolean("imageDownload", false).commit();
			}
			break;
		case R.id.as_sb_remind_bbsReply:
			if (isChecked) {// 显示
				spf.edit().putBoolean("bbsReply", true).commit();
			} else {// 不显示
				spf.edit().putBoolean("bbsReply", false).commit();
			}
			break;
		case R.id.as_sb_remind_bbsMsg:
			if (isChecked) {// 显示
				spf.edit().putBoolean("bbsMsg", true).commit();
			} else {// 不显示
				spf.edit().putBoolean("bbsMsg", false).commit();
			}
			break;
		case R.id.as_sb_remind_bbsActivity:
			if (isChecked) {// 显示
				spf.edit().putBoolean("bbsActivity", true).commit();
			} else {// 不显示
				spf.edit().putBoolean("bbsActivity", false).commit();
			}
			break;
		case R.id.as_sb_remind_recommendApp:
			if (isChecked) {// 显示
				spf.edit().putBoolean("recommendApp", true).commit();
			} else {// 不显示
				spf.edit().putBoolean("recommendApp", false).commit();
			}
			break;
		case R.id.as_sb_remind_addFriend:
			if (isChecked) {// 显示
				spf.edit().putBoolean("addFriend", true).commit();
			} else {// 不显示
				spf.edit().putBoolean("addFriend", false).commit();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.as_tv_close:
			finish();
			break;
		case R.id.as_ll_clearCache:
			System.out.println("\ufffd\ufffd\ufffd\u00fb\ufffd\ufffd\ufffd");
			// After clearing, the label is set to the literal "0MB" rather than being read again
			// from the cache.
			cache.clear();
			cacheSizeTV.setText("0MB");
			break;
		case R.id.as_ll_aboutUs:
			startActivity(new Intent(this, AboutUsActy.class));
			break;
		case R.id.as_ll_support:
			startActivity(new Intent(this, TechnicalSupportActy.class));
			break;
		case R.id.as_ll_disclaimer:
			startActivity(new Intent(this, DisclaimerActy.class));
			break;
		case R.id.as_ll_update:
			// A new request object is created on each tap. Because the handler reads this field, a
			// second tap before the reply arrives replaces the object the first reply is checked
			// against.
			clientUpdateWarnInfo = new ClientUpdateWarnInfo();
			HttpApi.getInstance().doActionWithMsg(clientUpdateWarnInfo,
					mHandler, GET_UPDATE_INFO);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private ClientUpdateWarnInfo clientUpdateWarnInfo;// 检测更新
	/**
	 * The value only needs to be unique among the codes this activity's mHandler handles.
	 */
	private final int GET_UPDATE_INFO = 18;
	/**
	 * Fetched lazily on the first download and reused for later downloads.
	 */
	private DownloadManager downloadManager;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_UPDATE_INFO:
				if ("0".equals(clientUpdateWarnInfo.requestResult())) {
					String title = null;
					String cancelTip = null;
					String sure = null;
					String cancel = null;
					// Status 0 is treated as "no new version": the dialog gets no update label and
					// a single confirm label. Any other status shows the server summary with
					// update and cancel labels.
					if (clientUpdateWarnInfo.getStatus() == 0) {
						title = "更新提示";
						cancelTip = "没有检测到新版本";
						sure = null;
						cancel = "确定";
					} else {
						title = "检测到新版本，是否更新？";
						cancelTip = clientUpdateWarnInfo.getSummary();
						sure = "更新";
						cancel = "取消";
					}
					final MyDialog myDialog = new MyDialog(View_set.this, title, cancelTip,
							sure, cancel);
					// The OK button starts the APK download and closes the dialog. The user is
					// told the download has begun before it is queued.
					myDialog.setOnClickListener(R.id.ds_btn_okBtn,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									CustomToast.showToast(View_set.this, "正在努力下载中...");
									String url = clientUpdateWarnInfo.getDownload_url();
									if (downloadManager == null) {
										downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
									}
									DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
									// The file is saved under the public Downloads directory,
									// named from the server version. For example, version 2.1
									// gives Download/Mocuze/apk/obnomex2.1.apk.
									request.setDestinationInExternalPublicDir(
											Environment.DIRECTORY_DOWNLOADS, "Mocuze/apk/obnomex"+clientUpdateWarnInfo.getVersion()+".apk");
									// The system notification stays visible while downloading and
									// remains after the download completes.
									request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
									downloadManager.enqueue(request);
									myDialog.dismiss();
								}
							});
					myDialog.setOnClickListener(R.id.ds_btn_cancel,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									myDialog.dismiss();
								}
							});
					myDialog.show();
				} else {
					// A non-"0" result shows the server's message instead of a dialog.
					CustomToast.showToast(View_set.this,
							clientUpdateWarnInfo.getMessage());
				}
				break;
			default:
				break;
			}
		}
	};

}

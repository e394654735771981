/*
 * Builds the personal-center settings screen, where each row either opens another screen or acts
 * in place. The in-place actions are toggling push, clearing the picture cache after a confirm
 * dialog, and logging out. The push choice is read from the shared preferences in AppApplication
 * under "tuisong" and written back on each toggle. The log-out row is shown only while
 * ContentData.isLogin() is true, checked again on every resume. A "broad_update_skin" broadcast,
 * listened for only between onResume and onPause, re-inflates the layout and reruns initAll so
 * every view reference and listener points at the new views.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.usecenter.acty.AboutUsActy;
import com.obnomex.usecenter.acty.DisclaimerActy;
import com.obnomex.usecenter.acty.TechnicalSupportActy;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.acty.View_set;
import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.chatting.SDKCoreHelper;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

/**
 * 个人中心设置
 * 
 */
public class PersonInfo_SetActivity extends BaseActivity {

	private TopBarCommonView titileBar;
	private NiftyDialogBuilder dialogBuilder;
	private ImageView tuisong_set, nightmode_set;
	private TextView cleancache, personinfo_loginout;
	private RelativeLayout personinfo_zhanghao, personinfo_tuisong,
			personinfo_nightmode, personinfo_version, personinfo_advice,
			personinfo_relation, personinfo_cleancache, personinfo_more;
	/**
	 * Mirrors the stored "tuisong" flag; it defaults to true when nothing has been saved, so a
	 * fresh install starts with push on.
	 */
	private boolean isTuiSong = true;
	private int nightskin = 0;
	private SharedPreferences spf;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_set);
		initAll();
	}

	@Override
	public void initView() {
		titileBar = (TopBarCommonView) findViewById(R.id.personinfo_titlebar);
		personinfo_zhanghao = (RelativeLayout) findViewById(R.id.personinfo_zhanghao);
		personinfo_tuisong = (RelativeLayout) findViewById(R.id.personinfo_tuisong);
		personinfo_version = (RelativeLayout) findViewById(R.id.personinfo_version);
		personinfo_advice = (RelativeLayout) findViewById(R.id.personinfo_advice);
		personinfo_relation = (RelativeLayout) findViewById(R.id.personinfo_relation);
		personinfo_cleancache = (RelativeLayout) findViewById(R.id.personinfo_cleancache);
		personinfo_more = (RelativeLayout) findViewById(R.id.personinfo_more);
		tuisong_set = (ImageView) findViewById(R.id.tuisong_set);
		personinfo_loginout = (TextView) findViewById(R.id.personinfo_loginout);
		cleancache = (TextView) findViewById(R.id.cleancache);
	}

	@Override
	public void initData() {
		spf = AppApplication.getInstance().shared;
		// Only the off state needs the icon changed here, because the layout's own icon is what
		// shows when the flag is true.
		isTuiSong = spf.getBoolean("tuisong", true);
		if (!isTuiSong) {
			tuisong_set.setBackgroundResource(R.drawable.set_icon_off);
		}
		try {
			// 计算下缓存
			if ("0.00B".equals(ContentData.getTotalCacheSize(context))) {
				cleancache.setVisibility(View.GONE);
			} else {
				cleancache.setVisibility(View.VISIBLE);
				cleancache.setText(ContentData.getTotalCacheSize(context));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (ContentData.isLogin()) {
			personinfo_loginout.setVisibility(View.VISIBLE);
		} else {
			personinfo_loginout.setVisibility(View.GONE);
		}

	}

	@Override
	public void initViewData() {

	}

	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	@Override
	public void initEvent() {
		titileBar.tv_back.setOnClickListener(this);
		personinfo_zhanghao.setOnClickListener(this);
		personinfo_tuisong.setOnClickListener(this);
		// Clears any touch listener on the push row so taps reach the click listener.
		personinfo_tuisong.setOnTouchListener(null);
		personinfo_version.setOnClickListener(this);
		personinfo_advice.setOnClickListener(this);
		personinfo_relation.setOnClickListener(this);
		personinfo_cleancache.setOnClickListener(this);
		personinfo_more.setOnClickListener(this);
		personinfo_loginout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on each resume so the row follows log-ins or log-outs made on other screens.
		if (ContentData.isLogin()) {
			personinfo_loginout.setVisibility(View.VISIBLE);
		} else {
			personinfo_loginout.setVisibility(View.GONE);
		}

		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_skin");
		registerReceiver(broadcastReceiver, filter);
	};

	@Override
	protected void onPause() {
		super.onPause();

		// 关闭广播
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Replaces the whole content view on a skin change, so fields set in initView are looked up
	 * again from the new layout.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("broad_update_skin")) {
				setContentView(R.layout.personinfo_set);
				initAll();
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.personinfo_zhanghao:
			// When StringUtils.isList returns false for the stored user items, the account manager
			// opens; otherwise the login view opens.
			if (!StringUtils.isList(AppApplication.getUserItems())) {
				startActivity(new Intent(this, PersonInfo_ManagerActivity.class));
			} else {
				startActivity(new Intent(this, View_info_login.class));
			}
			break;
		case R.id.personinfo_tuisong:
			// Flips the state. For example, with push off, a tap calls openBdPush, sets the on
			// icon and stores true; commit() writes synchronously, so the value is saved before
			// the click returns.
			if (isTuiSong) {
				AppApplication.getInstance().stopBdPush();
				tuisong_set.setBackgroundResource(R.drawable.set_icon_off);
				isTuiSong = false;
			} else {
				AppApplication.getInstance().openBdPush();
				tuisong_set.setBackgroundResource(R.drawable.set_icon_on);
				isTuiSong = true;
			}
			spf.edit().putBoolean("tuisong", isTuiSong).commit();
			break;
		case R.id.personinfo_version:
			startActivity(new Intent(this, DisclaimerActy.class));
			break;
		case R.id.personinfo_advice:
			startActivity(new Intent(this, TechnicalSupportActy.class));
			break;
		case R.id.personinfo_relation:
			startActivity(new Intent(this, AboutUsActy.class));
			break;
		case R.id.personinfo_more:
			startActivity(new Intent(this, View_set.class));
			break;
		case R.id.personinfo_cleancache:
			// Confirm and cancel both dismiss the dialog first; only confirm goes on to CleanTips.
			dialogBuilder = NiftyDialogBuilder.getInstance(context);
			View v = (View) getLayoutInflater().inflate(
					R.layout.personinfo_cleancachedia, null);

			v.findViewById(R.id.sure).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialogBuilder.dismiss();
							CleanTips();
						}
					});
			v.findViewById(R.id.cancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialogBuilder.dismiss();
						}
					});

			dialogBuilder.setCustomView(v, context,
					R.drawable.fangchan_dia_bg).show();
			break;
		// Runs only from the visible log-out row, so a user item is expected to exist when its uid
		// is read for the delete statement. The local account row and AppApplication's user item
		// are cleared before the chat SDK logs out, and a failure in that logout is printed and
		// ignored.
		case R.id.personinfo_loginout:
			AppApplication.getInstance().deleteBaiDuTags();
			AppApplication.getSQLHelper();
			DBUtil.getInstance(context).deleteData(
					"delete from account where uid="
							+ AppApplication.getUserItem().getUid());
			AppApplication.userItem = null;
			AppApplication.setUserItem(AppApplication.userItem);
			try {
				SDKCoreHelper.logout(); // 退出云通讯
			} catch (Exception e) {
				e.printStackTrace();
			}
			// One Intent is reused: it is sent with "broad_update_head", then its action is
			// changed and it is sent again as "broad_update_WFX".
			Intent broadIntent = new Intent();
			broadIntent.setAction("broad_update_head");
			AppApplication.getMyContext().sendBroadcast(broadIntent);
			broadIntent.setAction("broad_update_WFX");
			AppApplication.getMyContext().sendBroadcast(broadIntent);
			startActivity(new Intent(this, MainActivity.class));
			break;
		}

	}

	/**
	 * Deletes the picture cache off the UI thread, then posts back to the UI thread to refresh the
	 * size label and report the result. Views may only be touched there. The toast follows the
	 * boolean from CleanPicCache, while the label shows the size measured again after cleaning.
	 */
	private void CleanTips() {
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final boolean flag = ContentData
							.CleanPicCache(PersonInfo_SetActivity.this.context);
					PersonInfo_SetActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								if ("0.00B".equals(ContentData
										.getTotalCacheSize(context))) {
									cleancache.setVisibility(View.GONE);
								} else {
									cleancache.setVisibility(View.VISIBLE);
									cleancache
											.setText(ContentData
													.getTotalCacheSize(context));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (flag) {
								Toast.makeText(
										PersonInfo_SetActivity.this.context,
										"清除缓存成功！", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										PersonInfo_SetActivity.this.context,
										"清除缓存失败！", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}

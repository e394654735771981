/*
 * Lists the accounts saved on the device, lets the user switch to one by logging in again, and
 * deletes one after a long press. data is the adapter's own list and is refilled by refresh in
 * onResume and after each change. switchAccount sends a login request whose reply arrives at
 * handler, which on success resets the push tags and signs in to the SDKCoreHelper chat again.
 * deleteAccount signs out first when the account being removed is the one signed in.
 */
package com.brivotra.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridaLio.ConstString;
import com.pridaLio.HttpApi;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.info.LoginInfo;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.ProgressDialogUtil;
import com.brivotra.adapter.ManagerAccountAdapter;
import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.chatting.CCPAppManager;
import com.brivotra.near.chatting.ClientUser;
import com.brivotra.near.chatting.SDKCoreHelper;
import com.mocuz.daganyu.R;
import com.yuntongxun.ecsdk.ECInitParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号管理：保存过的账号，点击切换登录，长按删除
 */
public class PersonInfo_ManagerActivity extends BaseActivity {

	/**
	 * Sent with the login request and checked in handler, so the two must agree.
	 */
	private final int LOGIN_OK = 18;

	private TopBarCommonView titleBar;
	private ListView accountLV;
	private TextView addTV;
	private ManagerAccountAdapter adapter;
	/**
	 * The same list object is given to the adapter, so refresh must clear and refill it rather
	 * than assign a new list.
	 */
	private List<UserItem> data = new ArrayList<UserItem>();
	/**
	 * Kept as a field because handler reads the reply from it; starting another switch before the
	 * reply arrives replaces it.
	 */
	private LoginInfo loginInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_manager);
		initAll();
	}

	@Override
	public void initView() {
		titleBar = (TopBarCommonView) findViewById(R.id.personinfo_manager_titlebar);
		titleBar.top_title.setText("账号管理");
		accountLV = (ListView) findViewById(R.id.personinfo_manager_list);
		addTV = (TextView) findViewById(R.id.personinfo_manager_add);
	}

	@Override
	public void initData() {
		// Needs accountLV from initView, so initView must run first.
		adapter = new ManagerAccountAdapter(this, data);
		accountLV.setAdapter(adapter);
	}

	@Override
	public void initViewData() {
		// refresh runs again in onResume, so accounts added on the login screen appear when the
		// user comes back.
		refresh();
	}

	@Override
	public void initEvent() {
		addTV.setOnClickListener(this);
		accountLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes data directly, since the list has no header views.
				switchAccount(data.get(position));
			}
		});
		accountLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showDeleteDialog(data.get(position));
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	/** 从 account 表重新读取账号 */
	private void refresh() {
		data.clear();
		data.addAll(AppApplication.getUserItems());
		// adapter is still null if refresh runs before initData.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personinfo_manager_add:
			startActivity(new Intent(this, View_info_login.class));
			break;
		}
	}

	private boolean isCurrent(UserItem item) {
		UserItem cur = AppApplication.getUserItem();
		// An item counts as current only when the signed-in user item has status "1" and the uids
		// match; a null uid never matches.
		return cur != null && "1".equals(cur.getStatus()) && item.getUid() != null && item.getUid().equals(cur.getUid());
	}

	/** 切换到所选账号：用保存的用户名和密码登录 */
	private void switchAccount(UserItem item) {
		if (isCurrent(item)) {
			CustomToast.showToast(this, "当前已登录该账号");
			return;
		}
		String psd = item.getPassword();
		// An empty password or the literal string null means the login screen opens with the user
		// name filled in, instead of logging in here.
		if (TextUtils.isEmpty(psd) || "null".equals(psd)) {
			// 没有保存密码（第三方登录的账号），需要重新登录
			Intent intent = new Intent(this, View_info_login.class);
			intent.putExtra("loginName", item.getUsername());
			startActivity(intent);
			return;
		}
		ProgressDialogUtil.startProgressBar(this, "正在切换账号，请稍后...");
		loginInfo = new LoginInfo(this);
		loginInfo.setParam(item.getUsername(), psd);
		// The reply comes to handler with what set to LOGIN_OK, and handler also stops the
		// progress bar.
		HttpApi.getInstance().doActionWithMsg(loginInfo, handler, LOGIN_OK);
	}

	private void showDeleteDialog(final UserItem item) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定删除账号 " + item.getUsername() + " 吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteAccount(item);
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 从列表和 account 表删除账号；删除的是当前账号时退出登录 */
	private void deleteAccount(UserItem item) {
		if (isCurrent(item)) {
			// Sign-out runs before the row is deleted: the push tags are cleared, the user item is
			// set to null, the chat SDK logs out, and two broadcasts tell other screens about the
			// new login state.
			AppApplication.getInstance().deleteBaiDuTags();
			AppApplication.setUserItem(null);
			try {
				SDKCoreHelper.logout(); // 退出云通讯
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent broadIntent = new Intent();
			broadIntent.setAction("broad_update_login_state");
			AppApplication.getMyContext().sendBroadcast(broadIntent);
			broadIntent = new Intent();
			broadIntent.setAction("broad_update_WFX");
			AppApplication.getMyContext().sendBroadcast(broadIntent);
		}
		// The row is removed by uid, and refresh then rereads the accounts so the list matches the
		// table.
		DBUtil.getInstance(context).deleteData("delete from account where uid=" + item.getUid());
		refresh();
		CustomToast.showToast(this, "已删除该账号");
	}

	/** 登录云通讯 */
	private void gotoLoginLbs() {
		// Needs a signed-in user item and uses its uid as both the user id and the password; it is
		// called only after a successful login.
		ClientUser clientUser = new ClientUser(AppApplication.getUserItem().getUid());
		clientUser.setAppKey(ConstString.APPID);
		clientUser.setAppToken(ConstString.APPTOKEN);
		clientUser.setLoginAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
		clientUser.setPassword(AppApplication.getUserItem().getUid());
		CCPAppManager.setClientUser(clientUser);
		SDKCoreHelper.init(this, ECInitParams.LoginMode.FORCE_LOGIN);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress bar is stopped for every message, including ones this handler then
			// ignores.
			ProgressDialogUtil.stopProgressBar();
			super.handleMessage(msg);
			if (msg.what != LOGIN_OK) {
				return;
			}
			if ("0".equals(loginInfo.requestResult())) { // 切换成功
				Intent intent = new Intent();
				intent.setAction("broad_update_WFX");
				AppApplication.getMyContext().sendBroadcast(intent);
				AppApplication.getInstance().setBaiDuTags();// 设置百度推送的tag
				try {
					// logout runs before gotoLoginLbs so the chat SDK signs in again as the new
					// uid; an exception in either call is logged and the switch still completes.
					SDKCoreHelper.logout();
					gotoLoginLbs();
				} catch (Exception e) {
					e.printStackTrace();
				}
				CustomToast.showToast(PersonInfo_ManagerActivity.this, "已切换到 " + AppApplication.getUserItem().getUsername());
				// Once the switch succeeds, finishing closes this screen.
				finish();
			} else {
				CustomToast.showToast(PersonInfo_ManagerActivity.this, loginInfo.getMessage());
				// After a failure the list is read again and the activity stays open so another
				// account can be chosen.
				refresh();
			}
		}
	};
}

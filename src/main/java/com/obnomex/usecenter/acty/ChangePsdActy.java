/*
 * Screen for changing the signed-in user's password. Tapping the right button checks the three
 * fields, fills the shared spacecpInfo request and sends it through HttpApi with CHANGE_PSD_OK.
 * mHandler then reads the result from that same spacecpInfo. On "0" it stores the new password in
 * the cached user, deletes the saved account row, opens the login screen and closes the settings
 * screen and this one. On "-901" it clears the account row and opens login with the username only.
 * Any other result just shows the server message.
 */
package com.obnomex.usecenter.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridaLio.HttpApi;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.BaseActy;
import com.obnomex.usecenter.info.SpacecpInfo;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.mocuz.daganyu.R;

/**
 * <br/>描述：修改密码
 * <br/>包名：com.obnomex.usecenter.acty
 */
public class ChangePsdActy extends BaseActy{
	private EditText oldPsdET;
	private EditText newPsdET;
	private EditText repeatET;
	private TextView rightBtn;

	/**
	 * The same request object is reused for every submit; the handler reads requestResult and
	 * getMessage from it, so it must be the instance passed to doActionWithMsg.
	 */
	private SpacecpInfo spacecpInfo = new SpacecpInfo();
	private final int CHANGE_PSD_OK = 18;
	
	/**
	 * Set in onCreate; on success its password is replaced so the login screen can be prefilled
	 * from it.
	 */
	private UserItem userItem = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_view_uppass);
		
		findViews();
		userItem = AppApplication.getUserItem();
	}
	
	private void findViews(){
		oldPsdET = (EditText)findViewById(R.id.ivu_et_oldPsd);
		newPsdET = (EditText)findViewById(R.id.ivu_et_newPsd);
		repeatET = (EditText)findViewById(R.id.ivu_et_repeat);
		rightBtn = (TextView)findViewById(R.id.ivu_tv_right);
		rightBtn.setOnClickListener(this);
		
		findViewById(R.id.ivu_tv_back).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivu_tv_right:	
			// The checks run in order and stop at the first failure. The empty checks use trimmed
			// text, but the two equality checks compare raw text, so "abc " and "abc" count as
			// different.
			if(TextUtils.isEmpty(oldPsdET.getText().toString().trim())){
				CustomToast.showToast(AppApplication.getMyContext(), "原密码不能为空!");
				return;
			}
			
			if(TextUtils.isEmpty(newPsdET.getText().toString().trim()) || TextUtils.isEmpty(repeatET.getText().toString().trim())){
				CustomToast.showToast(AppApplication.getMyContext(), "新密码不能为空!");
				return;
			}
			
			if(newPsdET.getText().toString().equals(oldPsdET.getText().toString())){
				CustomToast.showToast(AppApplication.getMyContext(), "新密码不能与原密码相同");
				return;
			}
			
			if(!newPsdET.getText().toString().equals(repeatET.getText().toString())){
				CustomToast.showToast(AppApplication.getMyContext(), "两次新密码输入不一致");
				return;
			}
			
			// Trimmed values are what gets submitted, so leading and trailing spaces are not part
			// of the new password.
			spacecpInfo.setOldpassword(oldPsdET.getText().toString().trim());
			spacecpInfo.setNewpassword(newPsdET.getText().toString().trim());
			HttpApi.getInstance().doActionWithMsg(spacecpInfo, mHandler, CHANGE_PSD_OK);
			break;
			
		case R.id.ivu_tv_back:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHANGE_PSD_OK:				
				if("0".equals(spacecpInfo.requestResult())){ //修改成功
					CustomToast.showToast(AppApplication.getMyContext(), spacecpInfo.getMessage());
					
					/******修改用户密码******/
					userItem.setPassword(newPsdET.getText().toString().trim());
					CustomToast.showToast(ChangePsdActy.this, "密码修改成功，需重新登录以获取最新信息！");
					/******退回到登录页的操作******/
					String name = AppApplication.getUserItem().getUsername();
					AppApplication.getSQLHelper();
					//执行数据库删除操作
					String sql = "delete from account where uid=" + AppApplication.getUserItem().getUid();
					DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
					
					Intent psdLogin = new Intent(AppApplication.getMyContext(), View_info_login.class);
					psdLogin.putExtra("loginName", name);
					psdLogin.putExtra("password", userItem.getPassword());
					startActivity(psdLogin);
					// View_info_set keeps a static instance; it is finished if still alive, then
					// this screen finishes too.
					if(View_info_set.instance != null)
						View_info_set.instance.finish();
					finish();
				} else if("-901".equals(spacecpInfo.requestResult())){
					CustomToast.showToast(AppApplication.getMyContext(), spacecpInfo.getMessage());
					
					String name = AppApplication.getUserItem().getUsername();
					AppApplication.getSQLHelper();
					//执行数据库删除操作
					String sql = "delete from account where uid=" + AppApplication.getUserItem().getUid();
					DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
					
					Intent psdLogin = new Intent(AppApplication.getMyContext(), View_info_login.class);
					psdLogin.putExtra("loginName", name);
					startActivity(psdLogin);
				} else {
					CustomToast.showToast(AppApplication.getMyContext(), spacecpInfo.getMessage());
				}
				break;

			default:
				break;
			}
		};
	};
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

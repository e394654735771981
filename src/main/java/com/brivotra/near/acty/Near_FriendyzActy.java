/*
 * Runs a screen that either sends a friend request with an optional message or edits a signature,
 * depending on the "isyzh" Intent extra. onCreate reads the target uid and the mode, then
 * configures the title bar, binds the two views and adjusts the hint, in that order, because the
 * title-bar callbacks and initViewData read fields set before them. In send mode the submit button
 * passes the typed text to queryData. queryData posts the request on a worker thread and returns
 * to the main thread through mHandler to show the outcome.
 */
package com.brivotra.near.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.infoustils.CallBackForView;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.info.AddFriend;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.mocuz.daganyu.R;

public class Near_FriendyzActy extends BaseActivity{
	/**
	 * The "" default is replaced in onCreate; if the extra is missing, getStringExtra returns null
	 * and neither the "0" nor the "1" branch matches, so the title bar keeps its layout defaults.
	 */
	private String isyzh="";
	private String uid;
	private TextView yzhtsh;
	private EditText yzhmsg;
	private TopBarCommonView titlebar;
	private AddFriend myInfo;
	private Object lock = new Object();
	public Handler mHandler = new Handler();
	public Toast_Dialog_My toastMy;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_friendsyz);
		toastMy = new Toast_Dialog_My(this);
		Intent mIntent = getIntent();
		uid = mIntent.getStringExtra("uid");
		isyzh = mIntent.getStringExtra("isyzh");
		initTitleBar();
		initView();
		initViewData();
	}
	private void initTitleBar() {
		titlebar = (TopBarCommonView) findViewById(R.id.titlebar);
		// Mode "0" is the friend-request form: a send button, the left button instead of the back
		// text, and a callback that submits the message.
		if("0".equals(isyzh)){
			titlebar.top_title.setText("好友验证");
			titlebar.tv_submit.setVisibility(View.VISIBLE);
			titlebar.tv_submit.setText("发送");
			titlebar.left_btn.setVisibility(View.VISIBLE);
			titlebar.tv_back.setVisibility(View.GONE);
			titlebar.setCallBackForView(new CallBackForView() {
				
				@Override
				public void submit_click() {
					String msg = yzhmsg.getText().toString();
					// The message is optional, and queryData is called whether or not anything was
					// typed.
					if (StringUtils.isEmpty(msg)) {
						msg="";
					}
					queryData(msg,uid);
				}
			});
		}else if("1".equals(isyzh)){
			titlebar.tv_submit.setVisibility(View.VISIBLE);
			titlebar.top_title.setText("修改签名");
			titlebar.tv_submit.setText("保存");
			titlebar.setCallBackForView(new CallBackForView() {
				
				@Override
				public void submit_click() {
					String msg = yzhmsg.getText().toString();
					 if (StringUtils.isEmpty(msg)) {
						toastMy.toDialog("亲!签名不能为空!");
					}
				}
			});
		}
	}
	@Override
	public void initView() {
		yzhmsg = (EditText) findViewById(R.id.yzhmsg);
		yzhtsh = (TextView) findViewById(R.id.yzhtsh);
	}
	@Override
	public void initViewData() {
		// In signature mode the hint view is hidden; every other mode keeps it as laid out.
		if("1".equals(isyzh)){
			yzhtsh.setVisibility(View.GONE);
		}
	}
	@Override
	public void initData() {
	}
	@Override
	public void initEvent() {
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}
	public void queryData( final String msg,final String uid) {
		// The loading dialog is shown on the calling thread before the worker starts, and the
		// posted runnable dismisses it whether the request failed or succeeded.
		DialogUtil.getInstance().getDialog(context).show();
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// myInfo is written on the worker thread and read later in the posted
					// runnable; after postStringRequest returns on this thread, its erroCode and
					// errMsg hold the result.
					myInfo = new AddFriend(uid, msg, "add");
					HttpConnect.postStringRequest(myInfo);
					// mHandler was created on the thread that built the activity, so this runnable
					// runs there and may touch views and dialogs.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							DialogUtil.getInstance().dismiss();
							try {
								// A non-zero erroCode is a failure and shows the server's errMsg,
								// or a fixed text when that is empty; zero closes the screen and
								// shows the sent notice.
								if (myInfo.erroCode != 0) {
									toastMy = new Toast_Dialog_My(Near_FriendyzActy.this);
									toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！" : myInfo.errMsg);
								}else{
									Near_FriendyzActy.this.finish();
									toastMy.toshow("请求已发送。");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

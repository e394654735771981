/*
 * Registration success screen. It shows the username of AppApplication's current user, or a plain
 * message when no user is set. It finishes when a click arrives from a view whose id matches
 * tb_tv_back or the finish button.
 */
package com.obnomex.usecenter.acty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.obnomex.BaseActy;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.view.TitleBar;
import com.mocuz.daganyu.R;

/**
 * 注册成功（注册后已自动登录）
 */
public class RegisterBbs2Acty extends BaseActy {

	private TitleBar titleBar;
	private TextView nameTV;
	private Button finishBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_view_register2);
		titleBar = (TitleBar) findViewById(R.id.ivr2_tb_titleBar);
		titleBar.setDrawableLeftClose();
		titleBar.setTitleText("注册成功");
		titleBar.backTV.setOnClickListener(this);

		nameTV = (TextView) findViewById(R.id.ivr2_tv_name);
		UserItem user = AppApplication.getUserItem();
		if (user != null) {
			nameTV.setText("恭喜您，注册成功！您的用户名：" + user.getUsername());
		} else {
			nameTV.setText("恭喜您，注册成功！");
		}
		finishBtn = (Button) findViewById(R.id.ivr2_btn_finish);
		finishBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Other ids are ignored. This override does not call super, so BaseActy's click handling
		// is not used on this screen.
		switch (v.getId()) {
		case R.id.tb_tv_back:
		case R.id.ivr2_btn_finish:
			finish();
			break;
		}
	}
}

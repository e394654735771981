/*
 * Hosts the bottom tab bar and swaps the content area between four fragments, while the personal
 * tab opens an activity instead. Every tab click builds a new fragment and replaces whatever is in
 * R.id.main_content, so a tab does not keep its state when the user switches away and back. The
 * personal tab sends the user to the login screen when ContentData.isLogin is false.
 */
package com.brivotra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.brivotra.fragment.newWFX_PubuFragment;
import com.brivotra.near.fragment.NearFragment;
import com.jalrera.Frag_focus;
import com.brivotra.newbbs.fragment.Bbs_index_Fragment;
import com.brivotra.utils.ContentData;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.acty.View_info_login;

/**
 * 主界面：底部标签切换首页、论坛、Biu、附近与个人中心
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.main_tab_home).setOnClickListener(this);
		findViewById(R.id.main_tab_mine).setOnClickListener(this);
		findViewById(R.id.main_tab_bbs).setOnClickListener(this);
		findViewById(R.id.main_tab_biu).setOnClickListener(this);
		findViewById(R.id.main_tab_near).setOnClickListener(this);
		// Only on a fresh start: after recreation the fragment manager restores the fragment that
		// was shown, and adding another would stack a second one on top.
		if (savedInstanceState == null) {
			// 启动时显示首页
			getSupportFragmentManager().beginTransaction().add(R.id.main_content, new Frag_focus()).commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the tab that is already shown still replaces its fragment with a new instance.
		case R.id.main_tab_home:
			// 首页
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_content, new Frag_focus()).commit();
			break;
		case R.id.main_tab_bbs:
			// 论坛：论坛首页
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_content, new Bbs_index_Fragment()).commit();
			break;
		case R.id.main_tab_biu:
			// Biu
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_content, new newWFX_PubuFragment()).commit();
			break;
		case R.id.main_tab_near:
			// 附近
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_content, new NearFragment()).commit();
			break;
		// The content area stays as it is, because the personal page is a separate activity.
		case R.id.main_tab_mine:
			// 个人中心：未登录先登录
			if (ContentData.isLogin()) {
				startActivity(new Intent(this, PersonInfo_PersonalActivity.class));
			} else {
				startActivity(new Intent(this, View_info_login.class));
			}
			break;
		}
	}
}

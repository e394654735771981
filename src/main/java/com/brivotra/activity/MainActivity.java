package com.brivotra.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mocuz.daganyu.R;

/**
 * 主界面：底部标签切换首页、论坛、Biu、附近与个人中心
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}

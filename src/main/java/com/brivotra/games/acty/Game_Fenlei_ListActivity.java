/*
 * Hosts the category list fragment under a top bar titled with the category name; the first
 * top-bar button opens the download manager. The catid extra is kept in a public static field.
 */
package com.brivotra.games.acty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.brivotra.games.fragment.Game_FenLei_Hot_Fragment;
import com.brivotra.myviews.GameTopBarView;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

/**
 * 分类下的应用列表（extra catid 分类 id、title 分类名），列表在 Game_FenLei_Hot_Fragment 里
 */
public class Game_Fenlei_ListActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Static, so each onCreate overwrites it and only the most recently created instance's
	 * category is held; it is null if the extra is absent.
	 */
	public static String catid = "";
	private GameTopBarView myTopBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_fenlei_list_acty);
		catid = getIntent().getStringExtra("catid");
		myTopBar = (GameTopBarView) findViewById(R.id.myTopBar);
		String title = getIntent().getStringExtra("title");
		// Without a title extra the top bar keeps its default title.
		if (!StringUtils.isEmpty(title)) {
			myTopBar.top_title.setText(title);
		}
		myTopBar.showTwoBtn();
		myTopBar.lay_one.setOnClickListener(this);
		// On recreation the fragment manager restores the earlier fragment, so adding only on a
		// fresh start avoids a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new Game_FenLei_Hot_Fragment()).commit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lay_one) {// 下载管理
			startActivity(new Intent(this, DownManagerActivity.class));
		}
	}
}

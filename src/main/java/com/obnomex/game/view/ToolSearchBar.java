package com.obnomex.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 搜索栏：输入框加搜索图标，点击行为由使用者设置
 */
public class ToolSearchBar extends LinearLayout {
	public EditText editText;
	public ImageView searchIM;

	public ToolSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		editText = new EditText(context);
		editText.setSingleLine(true);
		editText.setFocusable(false); // 点击进入搜索界面
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		searchIM = new ImageView(context);
		searchIM.setImageResource(android.R.drawable.ic_menu_search);
		addView(searchIM, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}

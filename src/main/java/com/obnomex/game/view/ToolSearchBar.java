/*
 * Inflates a horizontal bar with a text field and a search icon. Both are exposed as public
 * fields, so each screen attaches its own listeners after construction.
 */
package com.obnomex.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mocuz.daganyu.R;

/**
 * 搜索栏：输入框和搜索按钮，点击由使用的界面设置
 */
public class ToolSearchBar extends LinearLayout {
	public EditText editText;
	public ImageView searchIM;

	public ToolSearchBar(Context context) {
		super(context);
		init(context);
	}

	public ToolSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Set before inflating, so the inflated children lie in one vertically centred row.
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.tool_search_bar, this, true);
		editText = (EditText) findViewById(R.id.tsb_edit);
		searchIM = (ImageView) findViewById(R.id.tsb_search);
	}
}

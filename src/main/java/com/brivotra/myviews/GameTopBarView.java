/*
 * Defines a game title bar that inflates its layout, reads an optional title from the first
 * TopBarCommonView styleable attribute, and finishes the hosting activity when the back area is
 * tapped. Child views are public fields so callers can change them directly, and showTwoBtn
 * reveals the lay_one block.
 */
package com.brivotra.myviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

public class GameTopBarView extends LinearLayout implements View.OnClickListener {

	/**
	 * Kept so onClick can cast it to an Activity and finish it.
	 */
	public Context context;
	public LinearLayout tv_back;
	public TextView top_title;
	public TextView txt_two;
	public FrameLayout lay_one;
	public LinearLayout lay_two;

	public GameTopBarView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context, attr);
	}

	@SuppressLint("NewApi")
	public GameTopBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);

	}

	public TextView game_nums;

	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.game_topbar, null);
		this.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Reuses the TopBarCommonView attribute set; index 0 is its first attribute, the title.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBarCommonView);
		String title_name = mTypedArray.getString(0);
		tv_back = (LinearLayout) findViewById(R.id.tv_back);
		top_title = (TextView) findViewById(R.id.tv_title);
		lay_one = (FrameLayout) findViewById(R.id.lay_one);
		game_nums = (TextView) findViewById(R.id.game_nums);
		lay_two = (LinearLayout) findViewById(R.id.lay_two);
		txt_two = (TextView) findViewById(R.id.txt_two);
		tv_back.setOnClickListener(this);

		// A null or empty title leaves the text set in the layout.
		if (!StringUtils.isEmpty(title_name)) {
			top_title.setText(title_name);
		}

	}

	public void showTwoBtn() {
		lay_one.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// The cast only works when the view's context is an Activity; otherwise the exception
			// is printed and the tap does nothing.
			try {
				((Activity) context).finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}

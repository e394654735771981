/*
 * Custom title bar that inflates its own layout into itself, exposes each child as a public field,
 * and offers setters that switch which element on each side is visible. On the right it shows
 * either rightTV, with text or a drawable, or rightIM. On the left, leftIM or leftTV can replace
 * the back icon and its layout. Tapping back_layout finishes the hosting activity.
 */
package com.obnomex.usecenter.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mocuz.daganyu.R;

public class TitleBar extends RelativeLayout {

	public TextView leftTV, titleTV, rightTV;
	public ImageView backTV, leftIM, rightIM, titleIM, tianqi, rightBtn;
	public RelativeLayout tq_rlayout;
	public TextView tq_txt, tq_city;
	public LinearLayout back_layout;
	public Context mContext;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.titlebar, this);
		leftTV = (TextView) findViewById(R.id.tb_tv_left);
		backTV = (ImageView) findViewById(R.id.tb_tv_back);
		tianqi = (ImageView) findViewById(R.id.tianqi);
		tq_rlayout = (RelativeLayout) findViewById(R.id.tq_rlayout);
		tq_txt = (TextView) findViewById(R.id.tq_txt);
		tq_city = (TextView) findViewById(R.id.tq_city);
		leftIM = (ImageView) findViewById(R.id.tb_im_left);
		rightTV = (TextView) findViewById(R.id.tb_tv_right);
		titleTV = (TextView) findViewById(R.id.tb_tv_title);
		titleIM = (ImageView) findViewById(R.id.tb_im_down);
		rightIM = (ImageView) findViewById(R.id.tb_im_right);
		rightBtn = (ImageView) findViewById(R.id.rightBtn);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The cast succeeds only when the bar's context is an Activity; any other context
				// throws here, and the exception is caught and printed.
				try {
					((Activity) mContext).finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setDrawableLeftBack() {
		Drawable ic = getResources().getDrawable(R.drawable.btn_back);
		backTV.setImageDrawable(ic);
	}

	public void setDrawableLeftClose() {
		Drawable ic = getResources().getDrawable(R.drawable.btn_close);
		backTV.setImageDrawable(ic);
	}

	public void setDrawableLeftMenu() {
		Drawable ic = getResources().getDrawable(R.drawable.btn_category_pressed);
		backTV.setImageDrawable(ic);
	}

	public void setTitleText(String titleStr) {
		titleTV.setText(titleStr);
	}

	public void setBackText(String backStr) {
	}

	public void setRightText(String rightStr) {
		rightIM.setVisibility(View.GONE);
		rightTV.setVisibility(View.VISIBLE);
		rightTV.setText(rightStr);
	}

	public void setLeftBg(int res) {
		backTV.setBackgroundResource(res);
	}

	public void setRightBg(int res) {
		rightTV.setBackgroundResource(res);
	}

	/**
	 * Draws the drawable at its minimum size to the right of rightTV's text. setBounds is needed
	 * because setCompoundDrawables draws nothing for a drawable without bounds.
	 */
	public void setRightRes(int res) {
		rightIM.setVisibility(View.GONE);
		rightTV.setVisibility(View.VISIBLE);
		Drawable rightDrawable = getResources().getDrawable(res);
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
		rightTV.setCompoundDrawables(null, null, rightDrawable, null);
	}

	/**
	 * Opposite of setRightText and setRightRes: the image replaces the text view.
	 */
	public void setRightIM(int res) {
		rightIM.setVisibility(View.VISIBLE);
		rightTV.setVisibility(View.GONE);
		rightIM.setImageResource(res);
	}

	/**
	 * Hides both the back icon and its clickable layout, so tapping the left side no longer
	 * finishes the activity.
	 */
	public void setLeftIM(int res) {
		leftIM.setVisibility(View.VISIBLE);
		backTV.setVisibility(View.GONE);
		back_layout.setVisibility(View.GONE);
		leftIM.setImageResource(res);
	}

	/**
	 * 标题旁向下图标
	 */
	public void setTitleIMRes(int res) {
		titleIM.setImageResource(res);
	}

	/**
	 * Like setLeftIM, this removes back_layout, so the left text replaces the back action rather
	 * than adding to it.
	 */
	public void setLeftText(String leftStr) {
		leftTV.setText(leftStr);
		leftTV.setVisibility(View.VISIBLE);
		backTV.setVisibility(View.GONE);
		back_layout.setVisibility(View.GONE);
	}

}

/*
 * Defines a common top bar that inflates its layout and reads a title (attribute index 0) and a
 * submit-button label (index 1) from XML. Tapping left_btn or tv_back finishes the hosting
 * activity. Tapping tv_submit forwards to the CallBackForView set through setCallBackForView.
 * tv_right and tv_send are looked up but get no listener here; they are public fields for callers
 * to use.
 */
package com.brivotra.myviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.infoustils.CallBackForView;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

public class TopBarCommonView extends LinearLayout implements View.OnClickListener {

	public Context context;
	public LinearLayout tv_back;
	public LinearLayout tv_send;
	public TextView top_title;
	public TextView tv_submit;
	public LinearLayout tv_right;
	public TextView left_btn;
	/**
	 * Null until setCallBackForView is called; until then, submit taps are ignored.
	 */
	public CallBackForView myCallBackForView;

	public TopBarCommonView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context, attr);

	}

	public void setCallBackForView(CallBackForView call) {
		this.myCallBackForView = call;
	}

	@SuppressLint("NewApi")
	public TopBarCommonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);

	}

	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.topbar_fragment, null);
		this.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBarCommonView);
		String title_name = mTypedArray.getString(0);
		// Index 1 is the second declared attribute, used as the submit button text.
		String btn_name = mTypedArray.getString(1);
		tv_back = (LinearLayout) findViewById(R.id.tv_back);
		tv_right = (LinearLayout) findViewById(R.id.tv_right);
		top_title = (TextView) findViewById(R.id.tv_title);
		left_btn = (TextView) findViewById(R.id.left_btn);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_send = (LinearLayout) findViewById(R.id.tv_send);
		left_btn.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		if (!StringUtils.isEmpty(title_name)) {
			top_title.setText(title_name);
		}
		// A null or empty label leaves the layout's own button text.
		if (!StringUtils.isEmpty(btn_name)) {
			tv_submit.setText(btn_name);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
		case R.id.tv_back:
			((Activity) context).finish();
			break;

		case R.id.tv_submit:
			// 顶部提交按钮
			if (myCallBackForView != null) {
				myCallBackForView.submit_click();
			}
			break;
		default:
			break;
		}
	}

}

/*
 * Lets the user edit a signature, prefilled from the "sightml" extra, and returns the trimmed text
 * to the calling screen. The "from" extra picks the variant: "near" hides the tips line and
 * returns result code 300, and any other value returns code 200. The result always goes to the
 * activity that started this one, so callers tell the two cases apart by code.
 */
package com.brivotra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.acty.Near_wshInfoActy;
import com.mocuz.daganyu.R;

/**
 * 修改签名
 * 
 */
public class PersonInfo_SignatureActivity extends BaseActivity {

	private EditText content;
	private TopBarCommonView myTopBar;
	private TextView signature_tips;
	private LinearLayout signature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_signature);
		initAll();
	}

	@Override
	public void initView() {
		content = (EditText) findViewById(R.id.signature_content);
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
		signature_tips = (TextView) findViewById(R.id.signature_tips);
		signature = (LinearLayout) findViewById(R.id.signature);
	}

	@Override
	public void initData() {
		myTopBar.tv_submit.setVisibility(View.VISIBLE);
		myTopBar.top_title.setText("修改签名");
		myTopBar.tv_submit.setText("确定");
		content.setText(getIntent().getStringExtra("sightml"));

		// EditText holds its text as a Spannable, so the cursor can be moved to the end of the
		// prefilled signature; for example, a 12-character text gets its selection at 12.
		CharSequence text = content.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

		if ("near".equals(getIntent().getStringExtra("from"))) {
			signature_tips.setVisibility(View.GONE);
		}

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {
		signature.setOnClickListener(this);
		myTopBar.tv_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		// Tapping the blank area hides the soft keyboard from the currently focused view.
		case R.id.signature:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.tv_submit:
			if ("near".equals(getIntent().getStringExtra("from"))) {
				Intent intent = new Intent(this, Near_wshInfoActy.class);
				// The "signature" extra carries the trimmed text, so leading and trailing spaces
				// are never returned.
				intent.putExtra("signature", content.getText().toString()
						.trim());
				setResult(300, intent);
			} else {
				Intent intent = new Intent(this, PersonInfo_PersonalActivity.class);
				intent.putExtra("signature", content.getText().toString()
						.trim());
				setResult(200, intent);
			}
			finish();
			break;
		}
	}
}

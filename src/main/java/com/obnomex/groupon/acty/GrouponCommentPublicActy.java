/*
 * Lets the user rate an order and post a review. On submit, it checks that a score was given,
 * fills postCommentInfo with the intent's order_id, the score, the text and the anonymous flag,
 * then sends it. The handler always shows the server message, and on "0" it returns the rating to
 * the caller before finishing.
 */
package com.obnomex.groupon.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mocuz.daganyu.R;
import com.obnomex.BaseActy;
import com.obnomex.groupon.info.PostCommentInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.pridaLio.HttpApi;

/**
 * 发表评价：打分、内容、是否匿名；成功后把分数交回订单详情（结果码 274）
 */
public class GrouponCommentPublicActy extends BaseActy {

	private final int POST_COMMENT = 18;
	private PostCommentInfo postCommentInfo = new PostCommentInfo();
	private RatingBar ratingBar;
	private EditText contentET;
	private CheckBox anonymousCB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_groupon_comment_public);
		TitleBar titleBar = (TitleBar) findViewById(R.id.gcp_tb_titleBar);
		titleBar.setTitleText("发表评价");
		titleBar.backTV.setOnClickListener(this);
		((TextView) findViewById(R.id.gcp_tv_name)).setText(getIntent().getStringExtra("name"));
		ratingBar = (RatingBar) findViewById(R.id.gcp_rb_score);
		contentET = (EditText) findViewById(R.id.gcp_et_content);
		anonymousCB = (CheckBox) findViewById(R.id.gcp_cb_anonymous);
		findViewById(R.id.gcp_btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.gcp_btn_submit) {
			return;
		}
		// A zero rating blocks submission, while the text may be empty.
		if (ratingBar.getRating() <= 0) {
			CustomToast.showToast(this, "请打分");
			return;
		}
		postCommentInfo.setOrder_id(getIntent().getStringExtra("order_id"));
		postCommentInfo.setScore(ratingBar.getRating());
		postCommentInfo.setContent(contentET.getText().toString());
		// Anonymity is sent as 1 or 0, not as a boolean.
		postCommentInfo.setAnonymous(anonymousCB.isChecked() ? 1 : 0);
		// No images are attached from this screen.
		postCommentInfo.setCommentimg("");
		HttpApi.getInstance().doActionWithMsg(postCommentInfo, handler, POST_COMMENT, "GBK");
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != POST_COMMENT) {
				return;
			}
			CustomToast.showToast(GrouponCommentPublicActy.this, postCommentInfo.getMessage());
			if ("0".equals(postCommentInfo.requestResult())) {
				Intent data = new Intent();
				// Read from the bar again, so it is the value the user currently sees, for example
				// 4.0 for four stars.
				data.putExtra("score", ratingBar.getRating());
				setResult(274, data);
				finish();
			}
		}
	};
}

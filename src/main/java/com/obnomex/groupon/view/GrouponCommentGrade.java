/*
 * Rating row inflated from a layout. It has setters for the star rating and for a score with 分
 * appended. It also has toggles that show or hide the title, score, hint text, more arrow and
 * rating bar, several of them setting text in the same call.
 */
package com.obnomex.groupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mocuz.daganyu.R;

/**
 * 评分行：标题、星级、分数、说明文字、右侧箭头（有更多时显示）
 */
public class GrouponCommentGrade extends LinearLayout {

	private TextView titleTV, scoreTV, indicateTV;
	private RatingBar ratingBar;
	private ImageView moreIV;

	public GrouponCommentGrade(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_groupon_comment_grade, this, true);
		titleTV = (TextView) findViewById(R.id.gcg_tv_title);
		ratingBar = (RatingBar) findViewById(R.id.gcg_rb_grade);
		scoreTV = (TextView) findViewById(R.id.gcg_tv_score);
		indicateTV = (TextView) findViewById(R.id.gcg_tv_indicate);
		moreIV = (ImageView) findViewById(R.id.gcg_iv_more);
	}

	/** 星级 */
	public void setGrade(float grade) {
		// The value goes straight to the RatingBar. Its star count and step size come from the
		// layout.
		ratingBar.setRating(grade);
	}

	/** 分数 */
	public void setScore(String score) {
		// Appends 分. isScoreTxt writes the same view without the suffix, so whichever of the two
		// runs last decides the shown text.
		scoreTV.setText(score + "分");
	}

	public void isTitleTxt(boolean show, String text) {
		// Hiding uses GONE, so the row closes up the space. The text is still stored, even when
		// the view is hidden.
		titleTV.setVisibility(show ? View.VISIBLE : View.GONE);
		titleTV.setText(text);
	}

	public void isScoreTxt(boolean show, String text) {
		scoreTV.setVisibility(show ? View.VISIBLE : View.GONE);
		scoreTV.setText(text);
	}

	public void isIndicateTxt(boolean show, String text) {
		indicateTV.setVisibility(show ? View.VISIBLE : View.GONE);
		indicateTV.setText(text);
	}

	public void isMore(boolean show) {
		moreIV.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void isRatingBar(boolean show) {
		// Hiding the bar does not clear its rating, so showing it again shows the last value from
		// setGrade.
		ratingBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}

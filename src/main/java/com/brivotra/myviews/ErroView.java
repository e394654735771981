/*
 * Defines a compound error view that inflates a layout with two texts, a clickable text used as a
 * button, and a GifView. showGif picks the animation and whether the button and second text are
 * shown from a numeric type, sizes the gif to a square half the screen width, and starts it.
 * pauGif switches the gif back to its cover image, and destroyGif stops the thread and frees the
 * decoder. Callers reach the texts and button through the getters to set wording and click
 * handlers.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.myviews.gifutils.GifView;
import com.mocuz.daganyu.R;

public class ErroView extends LinearLayout {

	public ErroView(Context context) {
		super(context);
		initView(context);
	}

	public ErroView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ErroView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private TextView text1;
	private TextView text2;
	private TextView myBtn;
	private GifView gifView;

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.errorview_layout, null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		myBtn = (TextView) findViewById(R.id.myBtn);
		gifView = (GifView) findViewById(R.id.gifView);
	}

	/**
	 * Public record of the type most recently passed to showGif.
	 */
	public int typeNum;

	public void showGif(int typeNum) {
		this.typeNum = typeNum;
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// Handles types 1, 2 or 3, and 4. Any other value keeps the previous image and visibility,
		// but the gif is still resized and restarted below.
		switch (typeNum) {
		case 1:
			gifView.setGifImage(R.drawable.gif_erro);
			myBtn.setVisibility(View.VISIBLE);
			text2.setVisibility(View.VISIBLE);
			myBtn.setText("刷新重试");
			break;

		case 2:
		case 3:
			gifView.setGifImage(R.drawable.gif_no_net);
			myBtn.setVisibility(View.VISIBLE);
			text2.setVisibility(View.VISIBLE);
			myBtn.setText("重新加载");
			break;
		case 4:
			gifView.setGifImage(R.drawable.gif_no_data);
			myBtn.setVisibility(View.GONE);
			text2.setVisibility(View.GONE);
			break;
		}
		// The gif is a square whose side is half the screen width; on a 1080 px wide screen it is
		// 540 by 540.
		LayoutParams lp = new LayoutParams(dm.widthPixels / 2, dm.widthPixels / 2);

		gifView.setLayoutParams(lp);
		gifView.setShowDimension(dm.widthPixels / 2, dm.widthPixels / 2);
		gifView.showAnimation();
	}

	public void pauGif() {
		gifView.showCover();
	}

	public void destroyGif() {
		// Stops the thread, shows the cover, then frees and clears the decoder. Any exception is
		// caught and printed, including one from calling this again after the decoder was set to
		// null.
		try {
			gifView.destoryThread();
			gifView.showCover();
			gifView.gifDecoder.free();
			gifView.gifDecoder = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TextView getText1() {
		return text1;
	}

	public TextView getText2() {
		return text2;
	}

	public TextView getMyBtn() {
		return myBtn;
	}
}

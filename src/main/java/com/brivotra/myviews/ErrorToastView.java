/*
 * Defines an error panel that inflates its layout directly into this RelativeLayout and keeps a
 * GifView, a clickable container and two texts. setErroType chooses which animation startGif
 * plays: 1 for error, 2 for no data, 3 for no network. stopGif shows the cover image and releases
 * the decoder. Getters and setters expose the child views so callers can set text and click
 * handling.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotra.myviews.gifutils.GifView;
import com.mocuz.daganyu.R;

public class ErrorToastView extends RelativeLayout {

	private TextView erro_one;

	private TextView erro_two;

	private LinearLayout myclick;

	private GifView erro_gif;

	public ErrorToastView(Context context) {
		super(context);
		initView(context);
	}

	public ErrorToastView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context);
	}

	public ErrorToastView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with this view as its root, so its children are attached here and
		// findViewById below can find them.
		inflater.inflate(R.layout.error_view, this);
		setErro_gif((GifView) findViewById(R.id.erro_gif));
		setMyclick((LinearLayout) findViewById(R.id.myclick));
		setErro_one((TextView) findViewById(R.id.erro_one));
		setErro_two((TextView) findViewById(R.id.erro_two));
	}

	/**
	 * Defaults to 1, so calling startGif without setErroType shows the error animation.
	 */
	private int erroType = 1;

	public void startGif() {
		try {
			switch (erroType) {
			case 1:
				erro_gif.setGifImage(R.drawable.gif_erro);
				break;
			case 2:
				erro_gif.setGifImage(R.drawable.gif_no_data);
				break;
			case 3:
				erro_gif.setGifImage(R.drawable.gif_no_net);
				break;
			// Other values leave whatever image the gif already holds, and the animation is still
			// started.
			default:
				break;
			}
			erro_gif.showAnimation();
			// A fixed 300 by 300 display size is set after showAnimation has already been called.
			erro_gif.setShowDimension(300, 300);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopGif() {
		try {

			// The null checks make stopGif repeatable: once the decoder is freed and cleared, a
			// later call only shows the cover.
			if (erro_gif != null) {
				erro_gif.showCover();
				if (null != erro_gif.gifDecoder) {
					erro_gif.gifDecoder.free();
					erro_gif.gifDecoder = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TextView getErro_one() {
		return erro_one;
	}

	public void setErro_one(TextView erro_one) {
		this.erro_one = erro_one;
	}

	public TextView getErro_two() {
		return erro_two;
	}

	public void setErro_two(TextView erro_two) {
		this.erro_two = erro_two;
	}

	public LinearLayout getMyclick() {
		return myclick;
	}

	public void setMyclick(LinearLayout myclick) {
		this.myclick = myclick;
	}

	public GifView getErro_gif() {
		return erro_gif;
	}

	public void setErro_gif(GifView erro_gif) {
		this.erro_gif = erro_gif;
	}

	public int getErroType() {
		return erroType;
	}

	public void setErroType(int erroType) {
		this.erroType = erroType;
	}

}

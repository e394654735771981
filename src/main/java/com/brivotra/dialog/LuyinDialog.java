/*
 * Modal that spins an image while waiting for the user to finish or cancel, then reports the
 * choice through the callback. onCreate, run by show() in the constructor, builds the rotation and
 * binds both buttons. Each button dismisses, stops the spin and calls yes_click or no_click.
 * Exceptions thrown by the callback are caught and printed.
 */
package com.brivotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotra.infoustils.CallBackForDialog;
import com.mocuz.daganyu.R;

public class LuyinDialog extends Dialog {
	private TextView sayEnd, sayCancle;
	private Context context;// 上下文
	private RotateAnimation animation;
	private ImageView runView;
	private CallBackForDialog myCallBack;

	public LuyinDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		show();

	}

	public void setCallBackForDialog(CallBackForDialog myCallBack) {
		this.myCallBack = myCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = null;
		view = getLayoutInflater().inflate(R.layout.luyin_dialog, null);
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		sayEnd = (TextView) view.findViewById(R.id.sayEnd);
		sayCancle = (TextView) view.findViewById(R.id.sayCancle);
		runView = (ImageView) view.findViewById(R.id.runView);
		// One full turn around the image's own center, with pivot 0.5 and 0.5 taken relative to
		// the view itself.
		animation = new RotateAnimation(0.0f, 360.0f, 
				Animation.RELATIVE_TO_SELF,
				0.5f,
				Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setInterpolator(new LinearInterpolator());
		// -1 equals Animation.INFINITE, so the turn repeats with no end. With a linear
		// interpolator and 1000 ms per turn, that is one steady rotation per second.
		animation.setRepeatCount(-1);
		animation.setFillAfter(true);
		animation.setDuration(1000);
		// 加入监听事件
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Restarts the same rotation if it ever ends, keeping the spinner going.
				runView.startAnimation(LuyinDialog.this.animation);
			}
		});
		// 启动动画效果
		runView.setAnimation(animation);

		sayEnd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				// Clearing removes the rotation from the view so it stops after the dialog closes.
				runView.clearAnimation();
				try {
					if (myCallBack != null) {
						myCallBack.yes_click();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		sayCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				runView.clearAnimation();
				try {
					if (myCallBack != null) {
						myCallBack.no_click();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
}

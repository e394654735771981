/*
 * Stand-in for NiftyDialogBuilder of the NiftyDialogEffects library (com.gitonway.lee.niftymodaldialogeffects),
 * in the app's modified form with a 3-argument setCustomView: a plain android.app.Dialog without title that shows
 * the caller's view on the given background; one builder per Context, as in the library.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/** 自定义视图对话框（同一个 Context 取得同一个） */
public class NiftyDialogBuilder extends Dialog {

	private static NiftyDialogBuilder instance;
	private static Context tmpContext;

	private final FrameLayout container;

	private NiftyDialogBuilder(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		container = new FrameLayout(context);
		setContentView(container);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	public static NiftyDialogBuilder getInstance(Context context) {
		synchronized (NiftyDialogBuilder.class) {
			if (instance == null || tmpContext != context) {
				instance = new NiftyDialogBuilder(context);
				tmpContext = context;
			}
		}
		return instance;
	}

	/** 放入自定义视图，bgResId 为对话框背景 */
	public NiftyDialogBuilder setCustomView(View view, Context context, int bgResId) {
		container.removeAllViews();
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.setBackgroundResource(bgResId);
		container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	/** 点外面是否关闭 */
	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}
}

/*
 * A Dialog shaped like a PopupWindow: the constructor takes the content view, width and height,
 * and the methods map PopupWindow-style calls onto the dialog's window. The dialog is built on the
 * content view's own context.
 */
package com.obnomex.usecenter.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 底部弹出的对话框，用法与 PopupWindow 相同（内容视图、宽、高）
 */
public class BottomDialog extends Dialog {

	public BottomDialog(View contentView, int width, int height) {
		super(contentView.getContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);
		Window window = getWindow();
		// A colour of 0 is fully transparent, which removes the default dialog frame around the
		// content.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setLayout(width, height);
		// Default placement is bottom-centre; showAtLocation overrides it.
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	/** 点外面是否关闭 */
	public void setOutsideTouchable(boolean touchable) {
		setCanceledOnTouchOutside(touchable);
	}

	/** 窗口背景，null 为透明 */
	public void setBackgroundDrawable(Drawable drawable) {
		getWindow().setBackgroundDrawable(drawable == null ? new ColorDrawable(0) : drawable);
	}

	/** 进入退出动画 */
	public void setAnimationStyle(int style) {
		getWindow().setWindowAnimations(style);
	}

	/** 在 gravity 指定的位置显示 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The x and y offsets are measured from the edge named by gravity, and the parent view is
		// not used. For example, showAtLocation(v, Gravity.BOTTOM, 0, 20) raises the window 20
		// pixels from the bottom.
		lp.gravity = gravity;
		lp.x = x;
		lp.y = y;
		window.setAttributes(lp);
		show();
	}
}

/*
 * Button that is its own click listener and toggles a drop-down PopupWindow below itself. Clicks
 * do nothing until setPopupView is called, and each call builds a new window. onClick sizes the
 * window to the button's width each time it opens.
 */
package com.brivotra.myviews.popupbutton;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

/**
 * 下拉选择按钮：点击在按钮下方弹出 setPopupView 给的视图，再点或 hidePopup() 收起
 */
public class PopupButton extends Button implements View.OnClickListener {

	private PopupWindow popupWindow;

	public PopupButton(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public PopupButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public PopupButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}

	/** 设置弹出的视图 */
	public void setPopupView(View view) {
		// The last argument makes the window focusable, so it takes touches and the back key.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// Outside touches dismiss the window only when a background drawable is set, even a
		// transparent one, on some platform versions.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void onClick(View v) {
		if (popupWindow == null) {
			return;
		}
		if (popupWindow.isShowing()) {
			hidePopup();
		} else {
			// A width of 0 means the button is not laid out yet, so the window falls back to full
			// width.
			popupWindow.setWidth(getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.showAsDropDown(this);
		}
	}

	/** 收起弹出的视图 */
	public void hidePopup() {
		// Does nothing when no view was set or the window is already closed.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}

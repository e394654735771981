/*
 * Stand-in for net.simonvt.numberpicker.NumberPicker (the simonvt back-port of the number picker):
 * the Android widget android.widget.NumberPicker does the work; only the value-change listener keeps the
 * library's own type, which receives this picker.
 */
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/** 数字选择器 */
public class NumberPicker extends android.widget.NumberPicker {

	/** 值改变回调（库自己的类型） */
	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	/**
	 * Unlike the library's LinearLayout-based picker, this is the platform
	 * android.widget.NumberPicker.
	 */
	public NumberPicker(Context context) {
		super(context);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		if (listener == null) {
			super.setOnValueChangedListener(null);
			return;
		}
		super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
				listener.onValueChange(NumberPicker.this, oldVal, newVal);
			}
		});
	}
}

/*
 * LinearLayout that keeps radio buttons at any depth mutually exclusive. Each RadioButton found
 * when a child is added gets the shared mChildListener. A button turning checked calls
 * setCheckedId, which unchecks every other button in the tree, stores the id and notifies the
 * group listener once.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/** 单选组：RadioButton 可放在里面多层 LinearLayout 中（多行），同组只能选中一个 */
public class MultiRadioGroup extends LinearLayout {
	private int mCheckedId = View.NO_ID;
	private boolean mProtectFromCheckedChange = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;
	private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Uncheck callbacks, and those fired while setCheckedId clears other buttons, are
			// ignored, so only a newly checked button changes the selection.
			if (mProtectFromCheckedChange || !isChecked) {
				return;
			}
			setCheckedId(buttonView.getId());
		}
	};

	public MultiRadioGroup(Context context) {
		super(context);
		// Only this constructor forces vertical orientation; the XML constructor keeps the
		// layout's own orientation attribute.
		setOrientation(VERTICAL);
	}

	public MultiRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MultiRadioGroup group, int checkedId);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	/** 选中的 RadioButton 的 id，没有选中为 View.NO_ID */
	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Hooking happens only at add time, so buttons must already be in the child's subtree when
		// it is added here.
		super.addView(child, index, params);
		hookRadioButtons(child);
	}

	/** 给子孙中的每个 RadioButton 挂上监听（没有 id 的补一个） */
	private void hookRadioButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			if (button.getId() == View.NO_ID) {
				// An id is needed because the selection is tracked and compared by id.
				button.setId(View.generateViewId());
			}
			// Replaces any checked-change listener already set on the button.
			button.setOnCheckedChangeListener(mChildListener);
			// If several buttons start out checked, each calls setCheckedId in turn, so the last
			// one hooked stays checked and the others are cleared.
			if (button.isChecked()) {
				setCheckedId(button.getId());
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				hookRadioButtons(group.getChildAt(i));
			}
		}
	}

	private void setCheckedId(int id) {
		// Selecting the current id again does nothing and does not notify.
		if (id == mCheckedId) {
			return;
		}
		// 取消其他按钮的选中
		mProtectFromCheckedChange = true;
		uncheckOthers(this, id);
		mProtectFromCheckedChange = false;
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
		}
	}

	/**
	 * Walks the whole subtree; the button with the kept id is left as it is.
	 */
	private void uncheckOthers(ViewGroup group, int id) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				if (child.getId() != id) {
					((RadioButton) child).setChecked(false);
				}
			} else if (child instanceof ViewGroup) {
				uncheckOthers((ViewGroup) child, id);
			}
		}
	}
}

/*
 * A grid adapter for a smiley picker. Each cell is a square ImageView of fixed size showing the
 * smiley's drawable. Tapping a cell inserts the smiley's text code at the cursor of the EditText
 * given to setTextView. When the smiley has a drawable, the inserted code carries an ImageSpan, so
 * it shows as a picture while the underlying text stays the code.
 */
package com.pridania.bbs.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.pridania.bbs.bean.SmileyBean;

/** 表情面板的适配器（GridView）：每格一个表情图，点一下把表情插入输入框光标处 */
public class SimleAdapter extends BaseAdapter {
	private ArrayList<SmileyBean> list;
	private Context context;
	private EditText editText;
	private final int size;

	public SimleAdapter(ArrayList<SmileyBean> list, Context context) {
		this.list = list;
		this.context = context;
		// Converts 32 dp to pixels. For example, density 3.0 gives 96 px cells, and inserted
		// pictures are 96*2/3 = 64 px.
		this.size = (int) (32 * context.getResources().getDisplayMetrics().density);
	}

	/** 表情插入到哪个输入框 */
	public void setTextView(EditText editText) {
		this.editText = editText;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Only an ImageView convertView is reused; anything else is replaced by a new cell with
		// the fixed size and scaling.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		final SmileyBean bean = list.get(position);
		// An id of 0 means no drawable. The image is cleared so that a recycled cell does not keep
		// the previous smiley's picture.
		if (bean.getId() != 0) {
			imageView.setImageResource(bean.getId());
		} else {
			imageView.setImageDrawable(null);
		}
		imageView.setContentDescription(bean.getStr());
		// The listener is set again on every bind so that a recycled cell inserts this position's
		// smiley, not an older one.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				insertSmiley(bean);
			}
		});
		return imageView;
	}

	/** 在光标处插入表情码，有图时显示成图 */
	private void insertSmiley(SmileyBean bean) {
		// Taps before setTextView is called, or on a smiley with no code, do nothing.
		if (editText == null || bean.getStr() == null) {
			return;
		}
		String str = bean.getStr();
		SpannableString ss = new SpannableString(str);
		if (bean.getId() != 0) {
			Drawable d = context.getResources().getDrawable(bean.getId());
			d.setBounds(0, 0, size * 2 / 3, size * 2 / 3);
			// The span covers the whole code, so the picture stands in for all of its characters.
			// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
			ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		Editable edit = editText.getText();
		int start = editText.getSelectionStart();
		// With no cursor (-1) or an out-of-range one, the code is appended at the end.
		if (start < 0 || start > edit.length()) {
			start = edit.length();
		}
		edit.insert(start, ss);
	}
}

/*
 * Title-plus-list dialog: each row shows one string from items. A tap closes the dialog and then
 * reports the row's position and text to the listener. Tapping outside cancels the dialog with no
 * callback.
 */
package com.obnomex.usecenter.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mocuz.daganyu.R;

/**
 * 带标题的列表选择对话框：点一项回调 (位置, 文字) 后关闭
 */
public class MyListViewPopupView extends Dialog {

	/** 列表项点击回调 */
	public interface OnDlgItemOnClickListener {
		void onDlgItemOnClick(int position, String itemStr);
	}

	public MyListViewPopupView(Context context, String title, final String[] items,
			final OnDlgItemOnClickListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_listview_popup);
		setCanceledOnTouchOutside(true);
		TextView titleTV = (TextView) findViewById(R.id.mlp_tv_title);
		ListView listView = (ListView) findViewById(R.id.mlp_lv_list);
		titleTV.setText(title);
		// simple_list_item_1 shows each string as one text line; the click handler indexes the
		// same items array, so position and text always match.
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				// With a null listener the tap still closes the dialog.
				if (listener != null) {
					listener.onDlgItemOnClick(position, items[position]);
				}
			}
		});
	}
}

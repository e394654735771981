/*
 * Row view that binds an AccountItem2 to two text fields: findViewsByIds must run before
 * setObject, which puts the item's file path in the head text and its user name in the second
 * text.
 */
package com.obnomex.usecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnomex.usecenter.item.AccountItem2;
import com.mocuz.daganyu.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;
import com.mp.itemview.ItemView;

public class AccountItemView extends LinearLayout implements ItemView {

	public AccountItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccountItemView(Context context) {
		super(context);
	}

	private TextView head, userName;

	@Override
	public void findViewsByIds() {
		head = (TextView) findViewById(R.id.ia2_tv_head);
		userName = (TextView) findViewById(R.id.ia2_tv_userName);
	}

	@Override
	public void setObject(Item item, int position, ItemAdapter.OnViewClickListener onViewClickListener) {
		// The cast assumes the adapter passes only AccountItem2 items; a null item leaves the
		// previous texts in place.
		AccountItem2 account = (AccountItem2) item;
		if (account != null) {
			head.setText(account.getFilePath());
			userName.setText(account.getUserName());
		}
	}
}

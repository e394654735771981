/*
 * List adapter for rows of mixed Item subclasses. Each row inflates the layout its Item reports
 * and tags the view with that layout id; a recycled view is reused only when its tag matches.
 * Views implementing ItemView look up their children once on inflation, then bind the item,
 * position and click listener on every getView. Layout 0 shows the item's toString in a stock
 * one-line text row.
 */
package com.mp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mp.item.Item;
import com.mp.itemview.ItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每行按 Item.getLayout() 的布局生成，布局根视图（ItemView）自己绑定数据
 */
public class ItemAdapter extends BaseAdapter {

	/** 行内视图点击回调 */
	public interface OnViewClickListener {
		void onViewClick(View view, int position);
	}

	private Context context;
	/**
	 * add and addItems do not notify, so callers must call notifyDataSetChanged afterwards; clear
	 * does notify.
	 */
	private List<Item> items = new ArrayList<Item>();
	private OnViewClickListener onViewClickListener;

	public ItemAdapter(Context context) {
		this.context = context;
	}

	public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
		this.onViewClickListener = onViewClickListener;
	}

	/** 在末尾加一行 */
	public void add(Item item) {
		items.add(item);
	}

	/** 在末尾加多行 */
	public void addItems(List<? extends Item> list) {
		if (list != null) {
			items.addAll(list);
		}
	}

	/** 在 index 处插入多行 */
	public void addItems(int index, List<? extends Item> list) {
		if (list != null) {
			// index must lie between 0 and the current size, as List.addAll(int, Collection)
			// requires.
			items.addAll(index, list);
		}
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = items.get(position);
		int layout = item.getLayout();
		View view = convertView;
		// 只复用同一布局的行
		if (view == null || !Integer.valueOf(layout).equals(view.getTag())) {
			if (layout != 0) {
				view = LayoutInflater.from(context).inflate(layout, parent, false);
				if (view instanceof ItemView) {
					((ItemView) view).findViewsByIds();
				}
			} else {
				// simple_list_item_1 is a TextView, which is why binding falls through to setText
				// for layout 0.
				view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
			}
			view.setTag(layout);
		}
		if (view instanceof ItemView) {
			((ItemView) view).setObject(item, position, onViewClickListener);
		} else if (view instanceof TextView) {
			((TextView) view).setText(item.toString());
		}
		return view;
	}
}

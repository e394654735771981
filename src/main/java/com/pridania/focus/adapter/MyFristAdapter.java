/*
 * Spreads a list of Mods over the pages of a pager, eight to a page. Each page is a newly inflated
 * GridView whose ModsGridAdapter holds only that page's slice of the list. A tap on a cell calls
 * ADSUtil.jump with the item and its index in the whole list. One ImageLoader serves all pages,
 * and destroyItem takes a page out of the container.
 */
package com.pridania.focus.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.pridaLio.imageloader.ImageLoader;
import com.pridania.bbs.bean.Mods;
import com.mocuz.daganyu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页热门生活模块：每页 8 个（两行，每行 4 个），点击经 ADSUtil.jump 跳转
 */
public class MyFristAdapter extends PagerAdapter {
	private static final int PAGE_SIZE = 8;
	private List<Mods> list;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = new ImageLoader();

	public MyFristAdapter(List<Mods> list, Context context) {
		// A null list becomes an empty one, so getCount gives 0 pages instead of throwing.
		this.list = list != null ? list : new ArrayList<Mods>();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// This is ceiling division: 0 items give 0 pages, 8 give 1 and 9 give 2.
		return (list.size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int page) {
		// On a 10-item list, page 1 runs from 8 to min(16, 10) = 10, so it has two cells. subList
		// is a view backed by list, not a copy.
		final int start = page * PAGE_SIZE;
		final List<Mods> pageMods = list.subList(start, Math.min(start + PAGE_SIZE, list.size()));
		GridView gridView = (GridView) inflater.inflate(R.layout.focus_mods_page, container, false);
		gridView.setAdapter(new ModsGridAdapter(pageMods));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// start + position is the index in the whole list, so cell 2 on page 1 is item 10.
				ADSUtil.jump(context, pageMods.get(position), start + position);
			}
		});
		// The grid itself is returned as the page key. That is why isViewFromObject compares view
		// and object by identity.
		container.addView(gridView);
		return gridView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Adapter for the cells of one page, backed only by that page's slice.
	 */
	class ModsGridAdapter extends BaseAdapter {
		private List<Mods> mods;

		ModsGridAdapter(List<Mods> mods) {
			this.mods = mods;
		}

		@Override
		public int getCount() {
			return mods.size();
		}

		@Override
		public Object getItem(int position) {
			return mods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a view is inflated only when none is offered, and its holder is
			// stored in the view's tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.focus_mods_item, parent, false);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.mods_item_icon);
				holder.name = (TextView) convertView.findViewById(R.id.mods_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Mods item = mods.get(position);
			holder.name.setText(item.getName());
			imageLoader.DisplayImage(item.getIcon(), holder.icon, R.drawable.img_default_gc_normal);
			return convertView;
		}
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}
}

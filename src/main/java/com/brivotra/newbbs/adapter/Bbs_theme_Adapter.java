/*
 * Binds a list of posts to a ListView: an entry with tid 0 is drawn as an empty placeholder View
 * and every other entry as a post row. Post rows cache their subviews in a ViewHolder kept as the
 * row's tag. getItemViewType and getViewTypeCount keep the two kinds apart, so a placeholder is
 * never handed back as a post row to refill.
 */
package com.brivotra.newbbs.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotra.newbbs.bean.Bbs_theme_Bean;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;
import com.pridaLio.imageloader.ImageLoader;

import java.util.ArrayList;

/**
 * 帖子列表（版块帖子、搜索结果）：每页第 0 项是空的表头，不显示
 */
public class Bbs_theme_Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Bbs_theme_Bean> themeList;
	private ImageLoader imageLoader;

	public Bbs_theme_Adapter(Context context, ArrayList<Bbs_theme_Bean> themeList) {
		inflater = LayoutInflater.from(context);
		this.themeList = themeList;
		imageLoader = new ImageLoader();
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setData(ArrayList<Bbs_theme_Bean> themeList) {
		this.themeList = themeList;
	}

	@Override
	public int getCount() {
		return themeList == null ? 0 : themeList.size();
	}

	@Override
	public Bbs_theme_Bean getItem(int position) {
		return themeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 0：空的表头；1：帖子
		return getItem(position).getTid() == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bbs_theme_Bean bean = getItem(position);
		// Placeholder rows skip the holder entirely. A blank View has no tag, so it must never
		// reach the holder branch, and the per-type recycling ensures it does not.
		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				convertView = new View(parent.getContext());
			}
			return convertView;
		}
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tabulation, null);
			holder = new ViewHolder();
			holder.imagephoto = (ImageView) convertView.findViewById(R.id.imagephoto);
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.bbslist_item_date = (TextView) convertView.findViewById(R.id.bbslist_item_date);
			holder.tx_bbs_all = (TextView) convertView.findViewById(R.id.tx_bbs_all);
			holder.bbslist_item_athor = (TextView) convertView.findViewById(R.id.bbslist_item_athor);
			holder.img_bs_img = (ImageView) convertView.findViewById(R.id.img_bs_img);
			holder.img_bs_suo = (ImageView) convertView.findViewById(R.id.img_bs_suo);
			holder.bbslist_item_num = (TextView) convertView.findViewById(R.id.bbslist_item_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		imageLoader.DisplayImage(bean.getAvatar(), holder.imagephoto, R.drawable.default_round_head);
		holder.username.setText(bean.getAuthor());
		holder.bbslist_item_date.setText(bean.getDateline());
		// 分类 + 标题（有高亮颜色时按颜色显示）
		String all = StringUtils.isEmpty(bean.getTypehtml()) ? "" : "<font color='#9B9B9B'>" + bean.getTypehtml() + "</font>";
		if (!StringUtils.isEmpty(bean.getColor())) {
			all += "<font color='" + bean.getColor() + "'>" + bean.getSubject() + "</font>";
		} else {
			all += bean.getSubject();
		}
		holder.tx_bbs_all.setText(Html.fromHtml(all));
		// Any positive displayorder shows the pinned label; zero or below clears it, which also
		// resets reused rows.
		holder.bbslist_item_athor.setText(bean.getDisplayorder() > 0 ? "置顶" : "");
		// Any nonzero flag shows the icon. Both visibilities are set on every bind so reused rows
		// do not keep old icons.
		holder.img_bs_img.setVisibility(bean.getHasimageattachment() == 0 ? View.GONE : View.VISIBLE);
		holder.img_bs_suo.setVisibility(bean.getHaslock() == 0 ? View.GONE : View.VISIBLE);
		// Joins the server strings unchanged, e.g. "12/340" for 12 replies and 340 views.
		holder.bbslist_item_num.setText(bean.getReplies() + "/" + bean.getViews());
		return convertView;
	}

	static class ViewHolder {
		ImageView imagephoto;// 头像
		TextView username;// 作者
		TextView bbslist_item_date;// 时间
		TextView tx_bbs_all;// 分类与标题
		TextView bbslist_item_athor;// 置顶
		ImageView img_bs_img;// 是否有图片附件
		ImageView img_bs_suo;// 是否锁定
		TextView bbslist_item_num;// 回复数/浏览数
	}
}

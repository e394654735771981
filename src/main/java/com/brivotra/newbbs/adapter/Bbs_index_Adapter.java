/*
 * Feeds an ExpandableListView with forum sections as groups and their boards as children, using
 * parentList and childrenList as parallel lists indexed by group position. Rows are inflated once
 * and refilled on reuse. Child rows also get an icon from the image loader and a tag. The tag is
 * filled only in the HOT_FID group, where isMyfocus splits children into followed and recommended
 * by their position.
 */
package com.brivotra.newbbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotra.newbbs.bean.Bbs_index_Bean;
import com.brivotra.newbbs.bean.Bbs_index_children_Bean;
import com.mocuz.daganyu.R;
import com.pridaLio.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛首页：分区（父）与版块（子）；fid 1234 的“热门板块”前 myfocusNum 个是我关注的，其余是推荐
 */
public class Bbs_index_Adapter extends BaseExpandableListAdapter {
	/** Bbs_index_Abst 固定的热门板块 fid */
	public static final int HOT_FID = 1234;

	private LayoutInflater inflater;
	private ArrayList<Bbs_index_Bean> parentList;
	private ArrayList<List<Bbs_index_children_Bean>> childrenList;
	/**
	 * Number of leading children in the HOT_FID group that are followed boards; the rest of that
	 * group are recommendations.
	 */
	private int myfocusNum;
	private ImageLoader imageLoader;

	public Bbs_index_Adapter(Context context, ArrayList<Bbs_index_Bean> parentList,
			ArrayList<List<Bbs_index_children_Bean>> childrenList, int myfocusNum) {
		inflater = LayoutInflater.from(context);
		this.parentList = parentList;
		this.childrenList = childrenList;
		this.myfocusNum = myfocusNum;
		imageLoader = new ImageLoader();
	}

	@Override
	public int getGroupCount() {
		// Taking the smaller size keeps every group index valid in both lists; with 3 sections but
		// 2 child lists, only 2 groups show.
		return Math.min(parentList.size(), childrenList.size());
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childrenList.get(groupPosition).size();
	}

	@Override
	public Bbs_index_Bean getGroup(int groupPosition) {
		return parentList.get(groupPosition);
	}

	@Override
	public Bbs_index_children_Bean getChild(int groupPosition, int childPosition) {
		return childrenList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/** 是否是“我关注的”版块 */
	public boolean isMyfocus(int groupPosition, int childPosition) {
		// Checks the group's fid, not its position, so the hot group can sit anywhere. With
		// myfocusNum 2, children 0 and 1 are followed and child 2 is not; a myfocusNum of 0 marks
		// none.
		return getGroup(groupPosition).getFid() == HOT_FID && childPosition < myfocusNum;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bbs_index_group, null);
		}
		((TextView) convertView.findViewById(R.id.bbs_index_group_name)).setText(getGroup(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bbs_index_child, null);
		}
		Bbs_index_children_Bean bean = getChild(groupPosition, childPosition);
		imageLoader.DisplayImage(bean.getIcon(), (ImageView) convertView.findViewById(R.id.bbs_index_child_icon),
				R.drawable.avert);
		((TextView) convertView.findViewById(R.id.bbs_index_child_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.bbs_index_child_desc)).setText(bean.getDescription());
		// The tag is rewritten on every bind, even to empty, because a recycled row may still
		// carry the tag of a hot-group child.
		String tag = "";
		if (getGroup(groupPosition).getFid() == HOT_FID) {
			tag = isMyfocus(groupPosition, childPosition) ? "已关注" : "推荐";
		}
		((TextView) convertView.findViewById(R.id.bbs_index_child_tag)).setText(tag);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

/*
 * Backs an expandable list of coupons grouped by the string keys of the caller's map: each key
 * becomes a group header and the coupons stored under it become its children. refresh copies the
 * map's keys into the keys list, and every group and child lookup goes from position to key
 * through that list, then from key to coupons through the map. The map is held by reference, so
 * after the caller changes it, refresh must run before the list is redrawn or positions and counts
 * will disagree with the map.
 */
package com.obnomex.usecenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnomex.usecenter.item.CouponItem;
import com.mocuz.daganyu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CouponListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private Activity context;

	private HashMap<String, ArrayList<CouponItem>> couponMap;
	/**
	 * Snapshot of the map's keys in the map's own iteration order; group position n means
	 * keys.get(n).
	 */
	public ArrayList<String> keys = new ArrayList<String>();

	public CouponListAdapter(Context context,
			HashMap<String, ArrayList<CouponItem>> couponMap)
	{

		// The cast requires an Activity; any other Context fails here with ClassCastException.
		this.context = (Activity) context;
		this.inflater = LayoutInflater.from(context);
		this.couponMap = couponMap;

		refresh();

	}

	public void refresh() {

		// Cleared first so repeated calls do not append duplicate keys; a null or empty map leaves
		// no groups.
		keys.clear();

		if (couponMap==null || couponMap.isEmpty())
			return;

		Set<String> set = couponMap.keySet();
		Iterator<String> it = set.iterator();

		while (it.hasNext())
		{
			String k = it.next();
			keys.add(k);
		}

	}

	@Override
	public int getGroupCount() {

		return keys.size();

	}

	@Override
	public int getChildrenCount(int groupPosition) {

		String key = keys.get(groupPosition);

		if (key != null)
		{

			ArrayList<CouponItem> coupons = couponMap.get(key);

			if (coupons != null)
				return coupons.size();

		}

		return 0;

	}

	@Override
	public Object getGroup(int groupPosition) {

		// Returns the group's coupon list, not its key string, or null when the key has no list.
		String key = keys.get(groupPosition);

		if (key != null)
		{

			ArrayList<CouponItem> coupons = couponMap.get(key);

			if (coupons != null)
				return coupons;

		}

		return null;

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		String key = keys.get(groupPosition);

		if (key != null)
		{

			ArrayList<CouponItem> coupons = couponMap.get(key);

			if (coupons != null)
			{
				return coupons.get(childPosition);
			}

		}

		return null;

	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Packs both positions into one id, e.g. group 2, child 5 gives 2005; ids stay distinct
		// only while child positions are below 1000.
		return groupPosition * 1000 + childPosition;

	}

	@Override
	public boolean hasStableIds() {

		return false;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return false;

	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{

		if (convertView == null)
			convertView = inflater.inflate(R.layout.gc_down_manager_header,
					null);

		TextView tv = (TextView) convertView
				.findViewById(R.id.gc_do_manager_header_left_tv);
		String key = keys.get(groupPosition);

		if (key == null)
			key = "";

		// The group key is shown after a validity-time label; a null key leaves only the label.
		tv.setText("有效时间：" + key);

		return convertView;

	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{

		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.item_coupon, null);
		}

		TextView tv_title = (TextView) convertView
				.findViewById(R.id.ic_tv_title);
		TextView tv_num = (TextView) convertView
				.findViewById(R.id.ic_tv_number);
		TextView tv_psd = (TextView) convertView.findViewById(R.id.ic_tv_psd);
		RelativeLayout rl_bg = (RelativeLayout) convertView.findViewById(R.id.ic_rl_bg);

		CouponItem item = null;
		String key = keys.get(groupPosition);

		if (key != null)
		{

			ArrayList<CouponItem> coupons = couponMap.get(key);

			if (coupons != null)
			{
				item = coupons.get(childPosition);
			}

		}

		// Rows are filled the same way as in the flat coupon adapter; a missing list or item shows
		// the labels with no values.
		if (item != null)
		{
			tv_title.setText(item.getName());
			tv_num.setText("团购券号码：" + item.getNumber());
			tv_psd.setText("密码：" + item.getPassword());
		}

		else
		{
			tv_title.setText("");
			tv_num.setText("团购券号码：");
			tv_psd.setText("密码：");
		}

		return convertView;

	}

}

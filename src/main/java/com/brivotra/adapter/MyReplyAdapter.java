/*
 * Lists posts the user replied in, using MyPostsBean rows with a reply layout. Each row shows the
 * decorated title, the forum name and the post's dateline. SmileyParser.init runs with the context
 * before getInstance hands back the shared parser that every title passes through.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.entity.MyPostsBean;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

public class MyReplyAdapter extends BaseAdapter {
	private ArrayList<MyPostsBean> data;
	private MyPostsBean bean;
	private Context context;
	private SmileyParser parser;

	public MyReplyAdapter(Context context, ArrayList<MyPostsBean> data) {
		this.data = data;
		this.context = context;
		SmileyParser.init(context);
		parser = SmileyParser.getInstance();
	}

	/**
	 * Keeps a shallow copy of the given list, or an empty list for null, then notifies the view.
	 */
	public void setData(ArrayList<MyPostsBean> data) {
		if (data != null) {
			this.data = (ArrayList<MyPostsBean>) data.clone();
		} else {
			this.data = new ArrayList<MyPostsBean>();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		bean = data.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = (LayoutInflater.from(context)).inflate(R.layout.personinfo_my_reply, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.module = (TextView) convertView.findViewById(R.id.module);
			holder.Views = (TextView) convertView.findViewById(R.id.Views);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resolves only all-digit sources, as drawable resource ids at their intrinsic size; every
		// other source returns null.
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				if (!source.matches("\\d+"))
					return null;
				int rId = Integer.parseInt(source);
				Drawable drawable = context.getResources().getDrawable(rId);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			}
		};
		// Prepends a lock token when haslock equals "1" and a picture token when
		// hasimageattachment is 1, then two spaces and the subject. An unlocked post without
		// images titled Re gives just two spaces and Re.
		String zese = "";
		if ("1".equals(bean.getHaslock()))
			zese += "{:theme_lock:}";
		if (1 == (bean.getHasimageattachment())) {
			zese += "{:theme_pic:}";
		}
		zese += "  " + bean.getSubject();
		if (!StringUtils.isEmpty(zese)) {
			holder.title.setText(parser.addSmileySpans(Html.fromHtml(zese, imageGetter, null)));
		}
		holder.module.setText("板块: " + bean.getForumname());
		// Unlike the posts list, the third field shows the dateline instead of the reply count.
		holder.Views.setText((bean.getDateline()));

		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView module;
		TextView Views;
	}
}

/*
 * Binds a list of Game_PinLun_Bean to comment rows, loading avatars through its own ImageLoader
 * with a default person image. The constructor keeps the caller's list as is, while setData swaps
 * in a copy and refreshes the list.
 */
package com.brivotra.games.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotra.games.entity.Game_PinLun_Bean;
import com.mocuz.daganyu.R;
import com.pridaLio.imageloader.ImageLoader;

import java.util.ArrayList;

/**
 * 游戏详情的评论列表：头像、用户名、时间、内容
 */
public class Game_Detial_Pinlun_Adapter extends BaseAdapter {
	private Context context;
	private ArrayList<Game_PinLun_Bean> data;
	private ImageLoader imageLoader = new ImageLoader();

	public Game_Detial_Pinlun_Adapter(Context context, ArrayList<Game_PinLun_Bean> data) {
		this.context = context;
		this.data = data;
	}

	@SuppressWarnings("unchecked")
	public void setData(ArrayList<Game_PinLun_Bean> data) {
		// A null list becomes empty and any other list is shallow-copied, so later adds or removes
		// on the caller's list do not change the row count until setData is called again.
		this.data = data == null ? new ArrayList<Game_PinLun_Bean>() : (ArrayList<Game_PinLun_Bean>) data.clone();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Guards against a null list passed to the constructor, which shows zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this has no null guard.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row and cached in the tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.game_pinlun_item, null);
			holder = new ViewHolder();
			holder.pl_avatar = (ImageView) convertView.findViewById(R.id.pl_avatar);
			holder.pl_name = (TextView) convertView.findViewById(R.id.pl_name);
			holder.pl_time = (TextView) convertView.findViewById(R.id.pl_time);
			holder.pl_content = (TextView) convertView.findViewById(R.id.pl_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Game_PinLun_Bean bean = data.get(position);
		// Every field is set on each bind, so a recycled row never keeps the previous comment's
		// text.
		imageLoader.DisplayImage(bean.getAvatar(), holder.pl_avatar, R.drawable.person_defaultimage);
		holder.pl_name.setText(bean.getUsername());
		holder.pl_time.setText(bean.getDateline());
		holder.pl_content.setText(bean.getMessage());
		return convertView;
	}

	class ViewHolder {
		ImageView pl_avatar;
		TextView pl_name, pl_time, pl_content;
	}
}

/*
 * Lists stored user accounts with an avatar and username, and marks the account that matches the
 * currently logged-in user. Avatars go through one ImageLoader shared by every row, with
 * person_defaultimage passed as the fallback drawable.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.pridania.app.AppApplication;
import com.pridania.appview.RoundImageView;
import com.obnomex.usecenter.item.UserItem;
import com.brivotra.myviews.xmfpubu.utils.images.ImageFetcher;
import com.mocuz.daganyu.R;

import java.util.List;

public class ManagerAccountAdapter extends BaseAdapter {
	private List<UserItem> data;
	private UserItem bean;
	private Context context;
	private ImageFetcher imgf;
	private ImageLoader imageloader;

	public ManagerAccountAdapter(Context context, List<UserItem> data) {
		this.data = data;
		this.context = context;
		// One loader instance serves every row this adapter builds.
		imageloader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return data.size();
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
			convertView = (LayoutInflater.from(context)).inflate(
					R.layout.personinfo_ambean, null);
			holder = new ViewHolder();
			holder.personinfo_head = (RoundImageView)convertView.findViewById(R.id.personinfo_head);
			holder.personinfo_username = (TextView)convertView.findViewById(R.id.personinfo_username);
			holder.personinfo_go = (TextView)convertView.findViewById(R.id.personinfo_go);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Runs on every bind, fresh or recycled, so a reused row is pointed at this bean's avatar
		// instead of keeping the previous one.
		imageloader.DisplayImage(bean.getAvatar(), holder.personinfo_head, R.drawable.person_defaultimage);
		holder.personinfo_username.setText(bean.getUsername());
		// personinfo_go is shown only on the row whose username equals the logged-in user's. With
		// no logged-in user, every row hides it, and the else branch resets recycled rows.
		if (AppApplication.getUserItem() != null && bean.getUsername().equals(AppApplication.getUserItem().getUsername())) {
			holder.personinfo_go.setVisibility(View.VISIBLE);
		} else {
			holder.personinfo_go.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		RoundImageView personinfo_head;
		TextView personinfo_username;
		TextView personinfo_go;
	}
}

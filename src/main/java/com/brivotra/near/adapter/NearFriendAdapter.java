/*
 * Shows the friend list, one row per GetFriendBean with name, avatar and a first-letter section
 * header. The header appears only when the first pinyin letter of a row's name differs from the
 * previous row's, so the grouping only works if the list is already sorted by pinyin. Rows reuse
 * views through a ViewHolder stored in the view's tag.
 */
package com.brivotra.near.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.pridania.appview.RoundImageView;
import com.brivotra.near.bean.GetFriendBean;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

import java.util.List;

public class NearFriendAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ViewHolder vHolder = null;
	private List<GetFriendBean> names;

	private ImageLoader imageLoader;

	public NearFriendAdapter(Context context,
			List<GetFriendBean> names) {
		inflater = LayoutInflater.from(context);
		this.names = names;
		imageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public GetFriendBean getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.near_friend_item, parent, false);
			vHolder.userPhoto = (RoundImageView) convertView.findViewById(R.id.userPhoto);
			vHolder.userName = (TextView) convertView.findViewById(R.id.userName);
			vHolder.text_first_char_hint=(TextView)convertView.findViewById(R.id.text_first_char_hint);
			vHolder.layout_first_char_hint=(RelativeLayout)convertView.findViewById(R.id.layout_first_char_hint);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.userName.setText(names.get(position).getUsername());
		RoundImageView image = vHolder.userPhoto;
		String url = names.get(position).getAvatar();
		// show the first-letter header when it differs from the previous entry
		String newPreviewChar = null;
        // Row 0 has no predecessor, and equals(null) is false, so the first row always shows a
        // header; for "Li", "Liu", "Wang" the letters are L, L, W and headers show on rows 0 and 2
        // only.
        if (position == 0) {
        		newPreviewChar=null;
        } else {
        		// substring(0, 1) requires getPinYin to return a non-empty string for every
        		// username, including the previous row's.
        		newPreviewChar = StringUtils.getPinYin(names.get(position-1).getUsername()).substring(0, 1);
        }
        String newCurrentChar = StringUtils.getPinYin(names.get(position).getUsername()).substring(0, 1);
        if (!newCurrentChar.equals(newPreviewChar)) {
        		vHolder.layout_first_char_hint.setVisibility(View.VISIBLE);
        		vHolder.text_first_char_hint.setText(StringUtils.getPinYin(names.get(position).getUsername()).substring(0, 1));
        } else {
        		vHolder.layout_first_char_hint.setVisibility(View.GONE);
        }
        
		// An empty URL skips loading, so a recycled row keeps its previous image.
		if (!StringUtils.isEmpty(url)) {
			imageLoader.DisplayImage(url, image, R.drawable.person_btn);
		}
		return convertView;
	}

	class ViewHolder {
		RoundImageView userPhoto;
		TextView userName;
		TextView text_first_char_hint;
		RelativeLayout layout_first_char_hint;
	}
}

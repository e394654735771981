/*
 * Shows nearby people, each row with avatar, name, distance in km, time, a gender badge and an
 * optional age from a NearPersonListBean. Avatars are loaded through one ImageFetcher, set up once
 * in the constructor and shared by all rows. setData replaces the list with a shallow copy of the
 * given one and refreshes the view. Rows reuse views through a ViewHolder stored in the view's
 * tag.
 */
package com.brivotra.near.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.myviews.RoundImageView_Yuan;
import com.brivotra.myviews.xmfpubu.utils.images.ImageFetcher;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

import java.util.ArrayList;
import java.util.List;

public class NearIndexListAdapter extends BaseAdapter{
    private Context context;
    private List<NearPersonListBean> data;
    private ImageFetcher imgf;
    private NearPersonListBean bean;
    
    public NearIndexListAdapter(Context context, List<NearPersonListBean> data) {
        this.data = data;
        this.context = context;
        
        // The fetcher is built with size 240 and the default round head as its loading image, with
        // animation turned off.
        imgf = new ImageFetcher(context, 240);
        imgf.setLoadingImage(R.drawable.default_round_head);
        imgf.setAnim(false);//动画
        imgf.setExitTasksEarly(false);
    }
    public void setData(ArrayList<NearPersonListBean> data) {
        if (data != null) {
            // clone gives a new list that shares the same bean objects, so later adds or removes
            // on the caller's list do not reach the adapter until setData is called again.
            this.data = (List<NearPersonListBean>) data.clone();
        } else {
            // A null argument becomes an empty list, so getCount then returns 0 and no rows are
            // drawn.
            this.data = new ArrayList<NearPersonListBean>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The constructor stores its list as given, so a null list is counted as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the bean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // bean is a field reassigned on every call and always refers to the row being bound.
        bean = data.get(position);
            ViewHolder holder;
            if (convertView == null) {
                // Inflated with a null parent, so the item layout's root layout parameters are not
                // applied.
                view = LayoutInflater.from(context).inflate(R.layout.near_nearpeobean, null);
                holder = new ViewHolder();
                
                holder.pdr_riv_head = (RoundImageView_Yuan) view.findViewById(R.id.pdr_riv_head);
                holder.near_username = (TextView) view.findViewById(R.id.near_username);
                holder.near_icon = (TextView) view.findViewById(R.id.near_icon);
                holder.near_sexbg = (LinearLayout) view.findViewById(R.id.near_sexbg);
                holder.near_sexage = (TextView) view.findViewById(R.id.near_sexage);
                holder.near_publishtime = (TextView) view.findViewById(R.id.near_publishtime);
                holder.near_publishdistance = (TextView) view.findViewById(R.id.near_publishdistance);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            imgf.loadImage(bean.getAvatar(), holder.pdr_riv_head);
            
            holder.near_username.setText(bean.getUsername());
            
            // The distance string gets "km" appended, so "1.5" shows as "1.5km".
            holder.near_publishdistance.setText(bean.getDistance() + "km");
            holder.near_publishtime.setText(bean.getDatetime());
            // Gender "0" gives the gray border and unspecified icon, "1" the blue border and boy
            // icon, and any other value, null included, the red border and girl icon.
            if ("0".equals(bean.getGender())) {
            	holder.near_sexbg.setBackgroundResource(R.drawable.sex_border_gray);
            	holder.near_icon.setBackgroundResource(R.drawable.sex_baomi);
            } else if ("1".equals(bean.getGender())){
            	holder.near_sexbg.setBackgroundResource(R.drawable.sex_border_blue);
            	holder.near_icon.setBackgroundResource(R.drawable.sex_boy);
            } else {
            	holder.near_sexbg.setBackgroundResource(R.drawable.sex_border_red);
            	holder.near_icon.setBackgroundResource(R.drawable.sex_girl);
            }
            // Visibility is set in both branches because a recycled row may arrive with the age
            // hidden from an earlier bean.
            if (StringUtils.isEmpty(bean.getAge())) {
            	holder.near_sexage.setVisibility(View.GONE);
            } else {
            	holder.near_sexage.setVisibility(View.VISIBLE);
            	holder.near_sexage.setText(bean.getAge());
            }
        return view;
    }

    class ViewHolder {
        RoundImageView_Yuan pdr_riv_head;
        TextView near_username;
        TextView near_icon;
        LinearLayout near_sexbg;
        TextView near_sexage;
        TextView near_publishtime;
        TextView near_publishdistance;
    }

}

/*
 * Supplies the grid cells for a share dialog, each cell being an icon and a label taken from one
 * SharedBean. The constructor computes one square icon size from the screen width, and getView
 * applies it to every cell, so all icons come out the same size whatever the drawable.
 */
package com.brivotra.dialog.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.entity.SharedBean;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

/*分享*/
public class SharedAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SharedBean> data;
    private SharedBean bean;

    /**
     * Keeps the caller's list itself, so later changes to it show up here, unlike setData, which
     * copies.
     */
    public SharedAdapter(Context context, ArrayList<SharedBean> data) {
        this.data = data;
        this.context = context;

        // Icon side = (screen width − 100dp) / 5; e.g. 1080px wide at density 3 gives (1080 − 300)
        // / 5 = 156px.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int dpValue = 100;
        int sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
        wh = (dm.widthPixels - sideMargin) / 5;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the SharedBean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores a shallow copy, so changes the caller later makes to its list don't reach the
     * adapter; null becomes an empty list, so getCount returns 0.
     */
    public void setData(ArrayList<SharedBean> p) {
        if (p != null) {
            data = (ArrayList<SharedBean>) p.clone();
        } else {
            data = new ArrayList<SharedBean>();
        }
        notifyDataSetChanged();
    }
    /**
     * Square icon size in pixels, set once in the constructor.
     */
    private int wh =0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        bean = data.get(position);
        if (convertView == null) {
            // Inflated with no parent, so the item root's layout params come from the grid, not
            // the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.share_dialog_item, null);
            viewHolder = new ViewHolder();
            viewHolder.share_img = (TextView) convertView.findViewById(R.id.share_img);
            viewHolder.share_name = (TextView) convertView.findViewById(R.id.share_name);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A fresh wh×wh params object is set on every bind, so a recycled cell always ends up with
        // the computed square size.
        LinearLayout.LayoutParams part = new LinearLayout.LayoutParams(wh, wh);
        viewHolder.share_img.setBackgroundResource(bean.getRid());
        viewHolder.share_img.setLayoutParams(part);
        viewHolder.share_name.setText(bean.getName());

        return convertView;
    }

    class ViewHolder {
        TextView share_img;
        TextView share_name;

    }
}

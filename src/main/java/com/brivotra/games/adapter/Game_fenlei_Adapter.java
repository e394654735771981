/*
 * Shows a list of ZhuangTiBean items. Each row is inflated from gamezt_item_adapter and shows the
 * bean's name as its title. The list comes from the constructor or from setData, and getView reads
 * one bean per row through a shared field.
 */
package com.brivotra.games.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.brivotra.db.DBService;
import com.brivotra.games.entity.ZhuangTiBean;
import com.mocuz.daganyu.R;

import java.util.ArrayList;
import java.util.List;

public class Game_fenlei_Adapter extends BaseAdapter {

    private List<ZhuangTiBean> data;
    private Context context;
    private DBService db;
    private ZhuangTiBean bean;

    private void getDb() {
        if (db == null) {
            db = new DBService(context);
        }
    }

    /**
     * Keeps the caller's list object as it is. getDb runs after context is assigned, so DBService
     * gets a real Context.
     */
    public Game_fenlei_Adapter(Context context, List<ZhuangTiBean> data) {
        this.data = data;
        this.context = context;
        getDb();
    }


    public void setData(ArrayList<ZhuangTiBean> data) {

        // Makes a shallow clone, so the list is the adapter's own but the beans are shared. A null
        // argument becomes an empty list.
        if (data != null) {
            this.data = (List<ZhuangTiBean>) data.clone();
        } else {
            this.data = new ArrayList<ZhuangTiBean>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only a null list passed to the constructor gives zero rows here.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {

        // If the lookup fails, this returns the position as an Integer instead of a ZhuangTiBean.
        try {
            return data.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return position;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Overwrites the shared bean field on every bind.
        bean = data.get(position);
        // Inflates a row only when none is recycled. The holder in the tag keeps the findViewById
        // results for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gamezt_item_adapter, null);
            holder = new ViewHolder();
            holder.mygrid = (GridView) convertView.findViewById(R.id.mygrid);
            holder.zt_title = (TextView) convertView.findViewById(R.id.zt_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        //数据赋值与样式变化,
        holder.zt_title.setText(bean.getName());




        return convertView;
    }


    class ViewHolder {
        GridView mygrid;
        TextView zt_title;
    }
}

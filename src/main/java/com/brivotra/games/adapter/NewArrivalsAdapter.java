/*
 * Binds GameCommonBean items to rows with an icon, name, download count and size, a short text, an
 * optional category label, and a download button driven by each bean's downType. Download and
 * install events from outside come in through the two updateData overloads. These match rows by
 * package name and change downType and progress in place, leaving the redraw to the caller.
 * getView renders each row from its bean, and the button's click listener moves the bean through
 * start, install, launch, pause, resume or re-download through GameUtils. Starting a fresh
 * download also sends a broad_down_add broadcast.
 */
package com.brivotra.games.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.pridania.app.AppApplication;
import com.brivotra.db.DBService;
import com.brivotra.games.entity.DownBean;
import com.brivotra.games.entity.GameCommonBean;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewArrivalsAdapter extends BaseAdapter {

    /**
     * The constructor keeps the caller's list, while setData keeps a shallow copy. The beans are
     * shared either way, so the in-place changes here are seen by the caller.
     */
    private List<GameCommonBean> data;
    private Context context;
    /**
     * Scratch field that getView overwrites on every bind. The click listener reassigns it before
     * reading it.
     */
    private GameCommonBean bean;
    private DBService db;
    private GameUtils gameUtils;
    private ImageLoader imageLoader = new ImageLoader();

    /**
     * Builds the DBService only once. It must run after context is set, which the constructor
     * does.
     */
    private void getDb() {
        if (db == null) {
            db = new DBService(context);
        }
    }

    /**
     * No copy is made, so changes the caller makes to this list show up in the rows.
     */
    public NewArrivalsAdapter(Context context, List<GameCommonBean> data) {
        this.data = data;
        this.context = context;
        gameUtils = new GameUtils(context);
        getDb();
    }

    //更新数据
    public void updateData(DownBean bean, int typeNum) {
        // For the first row whose package name matches, the size, downloaded amount and speed are
        // always copied. Then 222 sets downType 1, 444 sets 0, 555 sets 2, 666 sets 1, and 333
        // sets 3 only if downFlag is true. Example: 555 for a row being downloaded copies the
        // progress, then sets 2. Any other code copies the progress without breaking, so later
        // rows with the same package are updated too. Exceptions are printed and swallowed, and
        // nothing is redrawn here.
        try {
            if (!StringUtils.isEmpty(bean.getPackagename()) && !StringUtils.isList(data)) {
                for (int i = 0; i < data.size(); i++) {
                    if (bean.getPackagename().equals(data.get(i).getPackage_name())) {//对比包名
                        data.get(i).setNowsieze(bean.getNowsieze());
                        data.get(i).setAllsize(bean.getAllsize());
                        data.get(i).setDownloadSpeed(bean.getDownloadSpeed());
                        if (typeNum == 222) {
                            data.get(i).setDownType(1);
                            break;
                        } else if (typeNum == 444) {
                            data.get(i).setDownType(0);
                            break;
                        } else if (typeNum == 333) {//暂停
                            if (data.get(i).isDownFlag()) {
                                data.get(i).setDownType(3);
                            }
                            break;
                        } else if (typeNum == 555) {
                            data.get(i).setDownType(2);
                            break;
                        } else if (typeNum == 666) {
                            data.get(i).setDownType(1);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateData(String packName, int typeNum) {
        try {
            // Handles only 555 (downType 2) and 666 (downType 1). Progress is not touched, and
            // other codes change nothing.
            if (!StringUtils.isEmpty(packName) && !StringUtils.isList(data)) {
                for (int i = 0; i < data.size(); i++) {
                    if (packName.equals(data.get(i).getPackage_name())) {//对比包名
                        if (typeNum == 555) {
                            data.get(i).setDownType(2);
                            break;
                        } else if (typeNum == 666) {
                            data.get(i).setDownType(1);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(ArrayList<GameCommonBean> data) {

        // The clone is shallow: the adapter owns the list but shares the beans. null becomes an
        // empty list before the redraw.
        if (data != null) {
            this.data = (List<GameCommonBean>) data.clone();
        } else {
            this.data = new ArrayList<GameCommonBean>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list can only come from the constructor and shows as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {

        // If the lookup fails, this returns the position as an Integer instead of a bean, so
        // callers must check the type.
        try {
            return data.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return position;
        }

    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        bean = data.get(position);
        // Inflates only when there is no recycled view. The holder in the tag spares repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gamecommon_item_adapter, null);
            holder = new ViewHolder();
            holder.game_img = (ImageView) convertView.findViewById(R.id.game_img);
            holder.game_name = (TextView) convertView.findViewById(R.id.game_name);
            holder.game_info = (TextView) convertView.findViewById(R.id.game_info);
            holder.game_jiajie = (TextView) convertView.findViewById(R.id.game_jiajie);
            holder.game_biaoqian = (TextView) convertView.findViewById(R.id.game_biaoqian);
            holder.game_del = (TextView) convertView.findViewById(R.id.game_del);
            holder.game_down_btn = (TextView) convertView.findViewById(R.id.game_down_btn);
            holder.level_layout = (LinearLayout) convertView.findViewById(R.id.level_layout);
            holder.index_level = (ProgressBar) convertView.findViewById(R.id.index_level);
            holder.game_banfen = (TextView) convertView.findViewById(R.id.game_banfen);
            holder.game_sudu = (TextView) convertView.findViewById(R.id.game_sudu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //数据赋值与样式变化,
        imageLoader.DisplayImage(bean.getIcon(), holder.game_img, R.drawable.estate_default);//图像
        holder.game_name.setText(bean.getName());
        holder.game_info.setText(bean.getDownload_count() + " | " + bean.getSize());//下载次数 | size
        holder.game_jiajie.setText(bean.getRecord());//简介

        // The label is hidden when the category name is empty and shown with that name otherwise.
        // Both branches are needed so a recycled row never keeps the previous row's label.
        if (StringUtils.isEmpty(bean.getCategoryname())) {
            holder.game_biaoqian.setVisibility(View.GONE);
        } else {
            holder.game_biaoqian.setVisibility(View.VISIBLE);
            holder.game_biaoqian.setText(bean.getCategoryname());//标签取值方法
        }


        gameUtils.changeBtnColor(bean.getDownType(), holder.game_down_btn);//按钮颜色/状态刷新，关于安装，游戏，下载暂停        

        // Only states 3 and 4 show the progress area. States 0, 1, 2 and 5 show the info line, and
        // unknown values keep the recycled view's visibility.
        switch (bean.getDownType()) {
            case 0://下载
                holder.level_layout.setVisibility(View.GONE);
                holder.game_info.setVisibility(View.VISIBLE);
                break;
            case 1://安装
                holder.level_layout.setVisibility(View.GONE);
                holder.game_info.setVisibility(View.VISIBLE);
                break;
            case 2://游戏
                holder.level_layout.setVisibility(View.GONE);
                holder.game_info.setVisibility(View.VISIBLE);
                break;
            case 3://暂停
                holder.level_layout.setVisibility(View.VISIBLE);
                holder.game_info.setVisibility(View.GONE);
                // In states 3 and 4, allsize and nowsieze must parse as int. A non-numeric or
                // oversized value makes Integer.parseInt throw out of getView.
                holder.index_level.setMax(Integer.parseInt(bean.getAllsize()));
                holder.index_level.setProgress(Integer.parseInt(bean.getNowsieze()));
                holder.game_banfen.setText(ContentData.changeSize(bean.getNowsieze()) + "MB" + "/" + ContentData.changeSize(bean.getAllsize()) + "MB");
                // In the paused state the speed text is still updated but stays hidden.
                holder.game_sudu.setVisibility(View.GONE);
                holder.game_sudu.setText(ContentData.getDownSpeed(bean.getDownloadSpeed()));
                break;
            case 4://正在下载
                holder.level_layout.setVisibility(View.VISIBLE);
                holder.game_info.setVisibility(View.GONE);
                holder.index_level.setMax(Integer.parseInt(bean.getAllsize()));
                holder.index_level.setProgress(Integer.parseInt(bean.getNowsieze()));
                holder.game_banfen.setText(ContentData.changeSize(bean.getNowsieze()) + "MB" + "/" + ContentData.changeSize(bean.getAllsize()) + "MB");
                holder.game_sudu.setVisibility(View.VISIBLE);
                holder.game_sudu.setText(ContentData.getDownSpeed(bean.getDownloadSpeed()));
                break;
            case 5://删除
                holder.level_layout.setVisibility(View.GONE);
                holder.game_info.setVisibility(View.VISIBLE);
                break;
        }

        // The listener is replaced on every bind. It looks up data at the captured position when
        // clicked, so it uses the current downType.
        holder.game_down_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bean = data.get(position);
                switch (bean.getDownType()) {
                    case 0:
                        // downFlag true lets a later 333 event switch this row to paused. The
                        // broadcast is sent only here, not when a paused download resumes (case 3)
                        // or a download restarts (case 5).
                        data.get(position).setDownType(4);//下载中..
                        data.get(position).setDownFlag(true);
                        down(bean);//下载实现方法
                        Intent updateIntent = new Intent();
                        updateIntent.setAction("broad_down_add");
                        context.sendBroadcast(updateIntent);
                        break;
                    case 1:
                        // Installs from the path built from pid and name, the same path case 5
                        // deletes.
                        gameUtils.InstallApk(ContentData.getApkFileName(bean.getPid(),bean.getName()));
                        break;
                    case 2:
                        gameUtils.startAnotherApp(bean.getPackage_name());
                        break;
                    case 3:
                        data.get(position).setDownType(4);//下载中...
                        data.get(position).setDownFlag(true);
                        down(bean);//下载实现方法        
                        break;
                    case 4:
                        // The pause is recorded before the task stops. With downFlag false, a
                        // later 333 event leaves the state unchanged.
                        data.get(position).setDownType(3);//暂停
                        data.get(position).setDownFlag(false);
                        gameUtils.stopTask(bean.getPid());
                        break;
                    case 5:
                        // Uses a fresh DBService on the application context. It deletes the
                        // download record and the APK file for this pid, then starts the download
                        // again like case 0 but without the broadcast.
                        DBService dbservice = new DBService(AppApplication.getMyContext());
                        dbservice.down_del(data.get(position).getPid());
                        File f = new File(ContentData.getApkFileName(data.get(position).getPid(),data.get(position).getName()));//删除文件
                        if (f.exists()) {
                            f.delete();
                        }
                        data.get(position).setDownType(4);//下载中...
                        data.get(position).setDownFlag(true);
                        down(bean);//下载实现方法  
                        break;
                }
                // Restyles the clicked button straight away, since the list is not redrawn after a
                // click.
                gameUtils.changeBtnColor(bean.getDownType(), (TextView) v);
            }
        });


        return convertView;
    }

    /**
     * Builds a new DownBean from the row, with pid as taid and the package, name, URL, version,
     * icon and size copied over, and passes it to GameUtils.downFile.
     */
    private void down(GameCommonBean bean) {
        DownBean myBean = new DownBean();
        myBean.setTaid(bean.getPid());
        myBean.setPackagename(bean.getPackage_name());
        myBean.setDownname(bean.getName());
        myBean.setDownurl(bean.getUrl());
        myBean.setVersion(bean.getVersion());
        myBean.setIcon(bean.getIcon());
        myBean.setSize(bean.getSize());
        gameUtils.downFile(myBean);
    }

    /**
     * Holds each row's views, found once at inflation and reused through the view's tag.
     */
    class ViewHolder {
        ImageView game_img;
        LinearLayout level_layout;
        TextView game_name;
        TextView game_info;
        TextView game_jiajie;
        TextView game_biaoqian;
        TextView game_del;
        TextView game_down_btn;
        ProgressBar index_level;
        TextView game_banfen;
        TextView game_sudu;
    }
}

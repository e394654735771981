/*
 * Backs a list of forum threads: each row shows a thread's date, reply/view counts, image and lock
 * flags, a styled title, its author and an avatar. The list passed to the constructor is read
 * through getCount and getItem, and getView fills the rows, reusing inflated rows through a holder
 * kept in the view's tag. Title HTML is built from the thread's type and subject, and an image
 * getter turns numeric img sources into drawable resources.
 */
package com.pridania.bbs.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.pridania.bbs.bean.Bbs_bean_theme;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

public class StickyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference, so setAtabu or outside changes to this list only show on screen once the
	 * owning list view is told the data changed.
	 */
	private ArrayList<Bbs_bean_theme> atabu;
	private ImageLoader imageLoader;
	private Context mContext;
	
	/**
	 * The context is kept because the image getter in getView needs its resources, and the loader
	 * is created here so each adapter has its own.
	 */
	public StickyAdapter(Context context, ArrayList<Bbs_bean_theme> atabu) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		this.atabu = atabu;
		imageLoader = new ImageLoader();
	}

	public int getCount() {
		return atabu.size();
	}

	public Bbs_bean_theme getItem(int position) {
		return atabu.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // Holder pattern: views are looked up once per inflated row and cached in its tag, so
        // scrolling reuses them instead of calling findViewById again.
        talu_convertview tc;
        if (convertView == null) {
            // 获得容器
            convertView = inflater.inflate(R.layout.item_tabulation, null);
            // 初始化组件
            tc = new talu_convertview();
            tc.bbslist_item_date = (TextView) convertView.findViewById(R.id.bbslist_item_date);
            tc.bbslist_item_num = (TextView) convertView.findViewById(R.id.bbslist_item_num);
            tc.tx_bbs_all = (TextView) convertView.findViewById(R.id.tx_bbs_all);

            tc.img_bs_img = (ImageView) convertView.findViewById(R.id.img_bs_img);
            tc.img_bs_suo = (ImageView) convertView.findViewById(R.id.img_bs_suo);
            tc.bbslist_item_athor = (TextView) convertView.findViewById(R.id.bbslist_item_athor);

            tc.imagephoto =(ImageView) convertView.findViewById(R.id.imagephoto);
            tc.username =(TextView) convertView.findViewById(R.id.username);
            
            // 给View添加一个格外的数据
            convertView.setTag(tc);
        } else {
            tc = (talu_convertview) convertView.getTag();
        }
        
        Bbs_bean_theme bbs_tabu = getItem(position);
        // Concatenating with an empty string turns the dateline into text whatever its type.
        tc.bbslist_item_date.setText("" + bbs_tabu.getDateline());
        // Replies and views share one label, for example 12 replies and 340 views show as
        // "12/340".
        tc.bbslist_item_num.setText(bbs_tabu.getReplies() + "/" + bbs_tabu.getViews());

        // A flag of 0 hides the icon and any other value shows it; both branches set visibility
        // because a reused row may still show the previous thread's icon.
        if (bbs_tabu.getHasimageattachment() == 0) {
            tc.img_bs_img.setVisibility(View.GONE);
        } else {
            tc.img_bs_img.setVisibility(View.VISIBLE);
        }

        if (bbs_tabu.getHaslock() == 0) {
            tc.img_bs_suo.setVisibility(View.GONE);
        } else {
            tc.img_bs_suo.setVisibility(View.VISIBLE);
        }

        // img 的 source 为 drawable 资源 id
        Html.ImageGetter imagegetter  = new Html.ImageGetter() {

            public Drawable getDrawable(String source) {

                // Only sources made of digits only are treated as resource ids; anything else gets
                // null, so Integer.parseInt below never sees non-numeric text.
                if (!source.matches("\\d+"))
                    return null;
                int imageResource = Integer.parseInt(source);
                Drawable drawable = mContext.getResources().getDrawable(imageResource );
                
                // Html draws an image span at the drawable's bounds, so without setting them to
                // the intrinsic size the image would have no size on screen.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),  
                          drawable.getIntrinsicHeight()); 
                return drawable;  
            }   
        };

        // Title text is the type label in gray followed by the subject, e.g. type "[Help]" and
        // subject "Hi" with color "#FF0000" gives the gray label then "Hi" in red.
        String zese = "<font color='#9B9B9B'>"+bbs_tabu.getTypehtml()+"</font>";
        // A null or empty color leaves the subject in the view's default text color.
        if((bbs_tabu.getColor()!=null&&!"".equals(bbs_tabu.getColor()))){
            zese +="<font color='" + bbs_tabu.getColor() + "'>" + bbs_tabu.getSubject()+ "</font>";
        }else{
            zese +=bbs_tabu.getSubject();
        }
        tc.tx_bbs_all.setText(Html.fromHtml(zese, imagegetter,  null));  

        tc.bbslist_item_athor.setText(bbs_tabu.getTypehtml());

        // The round default head shows while the avatar loads or when it can't be fetched.
        imageLoader.DisplayImage(bbs_tabu.getAvatar(), tc.imagephoto, R.drawable.default_round_head);
        tc.username.setText(bbs_tabu.getAuthor());

        return convertView;
    }

	

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public ArrayList<Bbs_bean_theme> getAtabu() {
		return atabu;
	}

	public void setAtabu(ArrayList<Bbs_bean_theme> atabu) {
		this.atabu = atabu;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * Per-row cache of child views, created once when a row is inflated and read back from the
	 * row's tag afterwards.
	 */
	static class talu_convertview {
		TextView bbslist_item_date;//时间
		TextView bbslist_item_num;//回复数/浏览数
		
		TextView tx_subject;
		TextView tx_bbs_all;
		TextView typehtml;
		
		ImageView bbs_tabu_skey;
		
		ImageView img_bs_img;//是否有图片附件
		ImageView img_bs_suo;//是否锁定
		

		ImageView bbs_tabu_jian;
		
		TextView bbslist_item_athor;
		
		
		ImageView imagephoto;
		TextView username;
		
	}
}

/*
 * Binds activity beans to list rows that show a title, a banner image, a time range and an ended
 * or ongoing label. The constructor fixes one image size for all rows. The width is the screen
 * width minus 40dp, and the height is derived from that width by GameUtils.getZTHH. setData swaps
 * in a shallow copy of the caller's list, so rows change only when setData is called again.
 */
package com.brivotra.huodong;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

public class HuoDongAdapter extends BaseAdapter {
	private ArrayList<HuoDongBean> data;
	private Context context;
	private HuoDongBean bean;
	private int imgWW=0;
	private int imagHH=0;
	private ImageLoader imageLoader=new ImageLoader();
	public HuoDongAdapter(Context context, ArrayList<HuoDongBean> data) {
		this.data = data;
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Converts 40dp to pixels. At density 2.0 that is 80px, so a 1080px-wide screen gives
		// imgWW 1000.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources()
						.getDisplayMetrics());
		this.imgWW = dm.widthPixels - pageMargin;
		this.imagHH=GameUtils.getZTHH(imgWW);
	}

	public void setData(ArrayList<HuoDongBean> listdata) {
		if (listdata != null) {
			// ArrayList.clone copies the list but shares the beans themselves.
			this.data = (ArrayList<HuoDongBean>) listdata.clone();
		} else {
			this.data = new ArrayList<HuoDongBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// If the lookup fails, this returns the position as an Integer instead of a bean.
		try {
			return data.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		bean = data.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.huodong_adapter, null);
			holder = new ViewHolder();
			holder.huodong_title=(TextView) convertView.findViewById(R.id.huodong_title);
			holder.huodong_img=(ImageView) convertView.findViewById(R.id.huodong_img);
			holder.huodong_join=(TextView) convertView.findViewById(R.id.huodong_join);
			holder.huodong_flag=(TextView) convertView.findViewById(R.id.huodong_flag);
			holder.huodong_time=(TextView) convertView.findViewById(R.id.huodong_time);
			// The size is applied only when a row is inflated; recycled rows keep the params they
			// got then.
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(imgWW, imagHH);
			holder.huodong_img.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.huodong_title.setText(bean.getName());
		// The image is loaded only when the icon URL is non-empty; otherwise the image view is
		// left as it is.
		if (!StringUtils.isEmpty(bean.getIcon())) {
			imageLoader.DisplayImage(bean.getIcon(), holder.huodong_img,R.drawable.img_default_focus);
		}
		holder.huodong_time.setText("活动时间:"+bean.getStart()+"~"+bean.getEnd());
		// Only "1" counts as ended and leaves the join view unselected. Any other value, null
		// included, shows the ongoing label with join selected.
		if("1".equals(bean.getIsover())){
			holder.huodong_flag.setText("已经结束");
			holder.huodong_join.setSelected(false);
		}else{
			holder.huodong_flag.setText("正在进行");
			holder.huodong_join.setSelected(true);
		}
		return convertView;
	}
	/**
	 * Caches a row's child views in its tag, so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder{
		TextView huodong_title;
		ImageView huodong_img;
		TextView huodong_join;
		TextView huodong_flag;
		TextView huodong_time;
	}
}

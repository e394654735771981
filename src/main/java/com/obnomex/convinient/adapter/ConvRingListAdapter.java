/*
 * Shows ringtones in one of two modes chosen by the public type field: 0 is the online list with
 * download counts and a download button, and any other value is the downloaded list, where the
 * same button deletes. Each row's play button drives the shared MPMediaPlayer singleton. Playback
 * state is kept on the beans themselves (media_STATUS and isSelected), and every change calls
 * notifyDataSetChanged so getView redraws the play icons, the selection slider and the spinning
 * ring of the playing item. Downloading and deleting go through the ConvRingModel singleton, and a
 * local copy is looked up as FILE_ROOT_MUSIC plus title, a dot and file_type.
 */
package com.obnomex.convinient.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Tools.DownloadTool.StroageUtils;
import com.Tools.MediaTool.MPMediaPlayer;
import com.obnomex.convinient.ConvRingModel;
import com.obnomex.convinient.beans.ConvRingBean;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.mocuz.daganyu.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ConvRingListAdapter extends BaseAdapter{
	/**
	 * Read on every getView call, so changing it takes effect on the next redraw.
	 */
	public int type = 0;       // 0 未下载铃声 1 已下载铃声
	private ArrayList<ConvRingBean> ringBeans = null;
	private LayoutInflater inflater = null;
	/**
	 * Must be an Activity, since getView casts it for the skin lookup.
	 */
	private Context context = null;
	public ConvRingListAdapter(Context context, ArrayList<ConvRingBean> ringBeans)
	{
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.ringBeans = ringBeans;
	}

	/**
	 * Puts every bean back to MEDIA_NORMAL and unselected, so that after a new ringtone is started
	 * only that one is shown as playing or selected.
	 */
	public void clearMediaStatus() {
		for (int i = 0; i < ringBeans.size(); i ++) {
			ConvRingBean bean = ringBeans.get(i);
			bean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_NORMAL;
			bean.isSelected = false;
		}
	}
	public void reloadData() {
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return ringBeans != null ? ringBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return ringBeans != null ? ringBeans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.conv_ring_listitem, null);
			viewHolder = new ViewHolder();
			viewHolder.sliderView = (View) convertView.findViewById(R.id.conv_ring_sel_slider);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.conv_ring_listitem_title);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.conv_ring_time);
			viewHolder.hotView = (TextView) convertView.findViewById(R.id.conv_ring_hot);
			viewHolder.downloadView = (ImageView) convertView.findViewById(R.id.conv_ring_downloadbtn);
			viewHolder.playView = (ImageView) convertView.findViewById(R.id.conv_ring_playbtn);
			viewHolder.playCycleView = (ImageView) convertView.findViewById(R.id.conv_ring_cycle);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}	
		// The mode sets the icon first; in online mode it may be replaced below by the finished
		// icon.
		if (type != 0) {
			viewHolder.hotView.setVisibility(View.GONE);
			viewHolder.downloadView.setImageDrawable(context.getResources().getDrawable(R.drawable.conv_ring_delete));
		} else {
			viewHolder.hotView.setVisibility(View.VISIBLE);
			viewHolder.downloadView.setImageDrawable(context.getResources().getDrawable(R.drawable.conv_ring_download));
		}
		Typeface fontstype = Typeface.createFromAsset(context.getAssets(),"fonts/Haettenschweiler.TTF");
		viewHolder.titleView.setTypeface(fontstype);
		final ConvRingBean bean = ringBeans.get(position);
		// Numbers start at 1: position 0 with title Bell shows 1.Bell.
		viewHolder.titleView.setText((position + 1) + "." + bean.title);
		viewHolder.timeView.setText(bean.size);
		viewHolder.hotView.setText(bean.downloadTimes);
		
		// For title Bell and file_type mp3 this checks FILE_ROOT_MUSIC followed by Bell.mp3; an
		// existing file in online mode shows the finished icon.
		String filePath = StroageUtils.FILE_ROOT_MUSIC + bean.getTitle() + "." + bean.file_type;
		File file = new File(filePath);
		if (file.exists() && type == 0) {//文件已经存在,修改图标为已经下载过了
			viewHolder.downloadView.setImageDrawable(context.getResources().getDrawable(R.drawable.conv_ring_download_finish));
		}
		
		// Listeners are replaced on every call because each captures the final bean of this
		// position and the row may be recycled.
		if (type == 0) {// 非我的铃声，下载铃声，添加监听
			viewHolder.downloadView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ConvRingModel.getInstance().downloadingRing(bean);
				}
			});
		} else {  //我的下载 删除操作
			viewHolder.downloadView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletion goes through the model, then the list is redrawn.
					ConvRingModel.getInstance().deleteDownloadedRing(bean);
					notifyDataSetChanged();
				}
			});
		}
		
		// Three-way toggle on the bean's state: PLAY pauses, PAUSE resumes, and any other state
		// starts this ringtone from the beginning.
		viewHolder.playView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MPMediaPlayer player = MPMediaPlayer.getInstance();
				if(bean.media_STATUS  == ConvRingBean.MP_MEDIA_STATUS.MEDIA_PLAY){  //播放状态,修改播放按钮状态,暂停播放
					bean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_PAUSE;
					player.pause();
					reloadData();
				} else if(bean.media_STATUS == ConvRingBean.MP_MEDIA_STATUS.MEDIA_PAUSE){
					bean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_PLAY;	
					player.start();
					reloadData();
				} else{  //其它状态,更换播放对象,进行铃声播放										
					//暂停或者未暂停前一次的播放
					if (player.hasUsed) {
						player.stop();
						player.reset();
					}
					player.url = bean.url;
					//重置其余的播放器的状态
					clearMediaStatus();						
			        bean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_PLAY;			        
			        bean.isSelected = true;
					// Redrawn before preparing so the playing icon appears while the audio loads.
					reloadData();
					String filePath = StroageUtils.FILE_ROOT_MUSIC + bean.title + "." + bean.file_type;
					File file = new File(filePath);
					Uri uri;
					if (!file.exists()) {  //文件不存在播放资源文件
						uri = Uri.parse(bean.url); 
					} else {
						uri = Uri.parse(filePath);
					}
					// Marking the bean STOP sends the next tap to the restart branch instead of to
					// resume.
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {						 
			            @Override
			            public void onCompletion(MediaPlayer mp) {
			            	bean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_STOP;
			            	((MPMediaPlayer)mp).finish();
							reloadData();
			            }
			        });					
					// Playback starts only once preparation finishes, since prepareAsync returns
					// immediately.
					player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
						}						
					});
					// Any of these exceptions is only printed, and the status set above is left as
					// it is.
					try {
						player.setDataSource(getContext(), uri);
						// async准备播放，准备好就播放
						player.prepareAsync();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		// Only the selected row shows the slider and the download or delete button, with the
		// pressed title color; other rows remove the button from the layout.
		int titieColor = R.color.color_ring_tv_normal;
		if (bean.isSelected)
		{
			viewHolder.sliderView.setVisibility(View.VISIBLE);
			viewHolder.downloadView.setVisibility(View.VISIBLE);			
			titieColor = R.color.color_ring_tv_press;
		} else {
			viewHolder.sliderView.setVisibility(View.INVISIBLE);
			viewHolder.downloadView.setVisibility(View.GONE);		
		}
		if (viewHolder.titleView != null) {
			viewHolder.titleView.setTextColor(context.getResources().getColor(titieColor));
		}
		
		// Cleared first because a recycled row may still be spinning for a different bean.
		viewHolder.playCycleView.clearAnimation();
		if (bean.media_STATUS == ConvRingBean.MP_MEDIA_STATUS.MEDIA_PLAY){
			viewHolder.playView.setImageResource(R.drawable.conv_ring_playing);
			viewHolder.playCycleView.setVisibility(View.VISIBLE);
			AnimationSet rotateanimationSet = new AnimationSet(true);
			// Rotates a full turn around the view's own center, each turn lasting 1500 ms.
			RotateAnimation animation = new RotateAnimation(0f, 360f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(1500);// 设置动画持续时间
			
			animation.setRepeatCount(999999);
			rotateanimationSet.addAnimation(animation);
			viewHolder.playCycleView.startAnimation(rotateanimationSet);
		} else if(bean.media_STATUS == ConvRingBean.MP_MEDIA_STATUS.MEDIA_PAUSE){
			viewHolder.playView.setImageResource(R.drawable.conv_ring_pauseing);
			viewHolder.playCycleView.setVisibility(View.GONE);
		} else {
			// Not-playing rows pick their icon from the skin type: 0 uses the normal icon, any
			// other value the night icon.
			SkinSettingManager skin = new SkinSettingManager((Activity)context);			
			// This local type is the skin type and hides the adapter's type field inside this
			// block.
			int type = skin.getSkinType();
			if (type == 0) {
				viewHolder.playView.setImageResource(R.drawable.conv_ring_unplay);//未播放状态
			} else {
				viewHolder.playView.setImageResource(R.drawable.conv_ring_unplay_night);//未播放状态
			}
			viewHolder.playCycleView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	class ViewHolder{
		View sliderView;
		TextView titleView;
		TextView timeView;
		TextView hotView;      //我的下载浏览量置为空
		ImageView downloadView;
		ImageView playView;
		ImageView playCycleView;
	}
	public LayoutInflater getInflater() {
		return inflater;
	}
	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}
	public ArrayList<ConvRingBean> getRingBeans() {
		return ringBeans;
	}
	public void setRingBeans(ArrayList<ConvRingBean> ringBeans) {
		this.ringBeans = ringBeans;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
}

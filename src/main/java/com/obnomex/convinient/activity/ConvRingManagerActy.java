/*
 * Lists the rings kept in ConvRingModel's downloadedRings, previews one on tap and offers to set
 * one as the phone ring tone on long press. A tap clears every row's selection and play state,
 * stops the shared player and marks the tapped row, the same pattern the main ring screen uses.
 * Leaving through the back button runs the same clearing first, so no ring keeps playing.
 */
package com.obnomex.convinient.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Tools.DownloadTool.StroageUtils;
import com.Tools.MediaTool.MPMediaPlayer;
import com.Tools.UtilTool.Util;
import com.pridania.appview.AlertdialogSet;
import com.obnomex.BaseActy;
import com.obnomex.convinient.ConvRingModel;
import com.obnomex.convinient.adapter.ConvRingListAdapter;
import com.obnomex.convinient.beans.ConvRingBean;
import com.obnomex.groupon.view.MyDialog;
import com.obnomex.usecenter.view.TitleBar;
import com.mocuz.daganyu.R;

/**
 * 铃声管理
 */
public class ConvRingManagerActy extends BaseActy implements AdapterView.OnItemLongClickListener{
	private TitleBar titleBar;
	private ListView listView;
	private ConvRingListAdapter adapter;
	private MyDialog myDialog;
	private Dialog dlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_ring_manager);
		initData();
		initView();
	}
	private void initData() {
		// The adapter works over the shared downloadedRings list, so its rows and the positions
		// used in the click handlers refer to the same entries; type 1 puts the adapter in its
		// downloaded-list mode.
		adapter = new ConvRingListAdapter(this,ConvRingModel.getInstance().downloadedRings);
		adapter.type = 1;
		adapter.notifyDataSetChanged();
	}
	
	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.conv_ring_manager_title);
		titleBar.setDrawableLeftBack();
		titleBar.titleTV.setText("铃声管理");
		titleBar.backTV.setOnClickListener(this);
		titleBar.setRightIM(R.drawable.conv_notice);
		titleBar.rightIM.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.conv_ring_manager_list);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 清空标记
				for (int i = 0; i < ConvRingModel.getInstance().downloadedRings.size(); i++) {
					ConvRingBean bean = ConvRingModel.getInstance().downloadedRings.get(i);
					bean.isSelected = false;
					bean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_NORMAL;
				}
				// Stops whatever is playing before a new row is selected.
				MPMediaPlayer.getInstance().finish();
				// 设置点击后选中
				ConvRingBean bean = ConvRingModel.getInstance().downloadedRings.get(position);
				bean.isSelected = true;
				adapter.notifyDataSetChanged();
			}
		});
	}
	// 重置所有数据 //清空标记
	private void resetAllData() {																				
		for (int i = 0; i < ConvRingModel.getInstance().downloadedRings.size(); i++) {
			ConvRingBean bean = ConvRingModel.getInstance().downloadedRings.get(i);
			bean.isSelected = false;
			bean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_NORMAL;
		}
		MPMediaPlayer.getInstance().finish();
		adapter.notifyDataSetChanged();//刷新缓存铃声
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tb_tv_back:
			// Clearing state before finishing keeps the shared beans unmarked the next time any
			// list shows them.
			resetAllData();
			finish();
			break;
		case R.id.tb_im_right:
			myDialog = new MyDialog(this, "帮助提示", "亲~长按列表设置手机铃声哦！", "确定", null);
			myDialog.setOnClickListener(R.id.ds_btn_okBtn, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			myDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final ConvRingBean bean = ConvRingModel.getInstance().downloadedRings.get(position);
		// The path is the music root followed by title, a dot and file type; for example title
		// "abc" with type "mp3" gives the root plus "abc.mp3".
		final String filePath = StroageUtils.FILE_ROOT_MUSIC+bean.getTitle()+"."+bean.file_type;
		dlg = AlertdialogSet.createAlertDialog(this, "是否设置为铃声", "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						Util.setMyRingtone(filePath, ConvRingManagerActy.this);
					}
				});
		// Returning true consumes the long press, so the normal item click does not also run.
		return true;
	}
}

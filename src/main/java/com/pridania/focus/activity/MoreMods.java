/*
 * Shows the server's app menu in a grid. onCreate builds an empty ConvGetCaremenuInfo, gives its
 * modelBeans to the adapter, shows a loading dialog and starts the request with menuHandler as the
 * reply target. The handler and the click listener both read menuInfo.modelBeans. A tap copies the
 * chosen bean into a Mods and passes it to ADSUtil.jump.
 */
package com.pridania.focus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.Tools.UtilTool.ADSUtil;
import com.pridaLio.HttpApi;
import com.pridania.bbs.bean.Mods;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvGetCaremenuInfo;
import com.obnomex.convinient.adapter.ConvModelItemAdapter;
import com.obnomex.convinient.beans.ConvModelBean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.mocuz.daganyu.R;

/**
 * 全部应用：服务器下发的便民菜单（getCaremenuList），点击经 ADSUtil.jump 跳转
 */
public class MoreMods extends BaseActy {
	private GridView gridView;
	private ConvGetCaremenuInfo menuInfo;
	private ConvModelItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_mods);
		TitleBar titleBar = (TitleBar) findViewById(R.id.more_mods_title);
		titleBar.setDrawableLeftBack();
		titleBar.setTitleText("全部应用");
		titleBar.backTV.setOnClickListener(this);

		menuInfo = new ConvGetCaremenuInfo(new String[] {}, new int[] {});
		adapter = new ConvModelItemAdapter(menuInfo.modelBeans, this);
		gridView = (GridView) findViewById(R.id.more_mods_grid);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ConvModelBean bean = menuInfo.modelBeans.get(position);
				// Only type 1 opens anything. Any other type returns with no jump.
				if (bean.type != 1) {
					return;// 补位的空格
				}
				Mods mods = new Mods();
				// modelID is turned into text for the code, so 12 becomes "12". The grid position
				// goes to ADSUtil.jump with the Mods.
				mods.setCode(bean.modelID + "");
				mods.setName(bean.name);
				mods.setIcon(bean.icon);
				mods.setData(bean.link);
				mods.setRequiredlogin(bean.requiredlogin);
				ADSUtil.jump(MoreMods.this, mods, position);
			}
		});

		// The dialog is shown before the request starts, and menuHandler is the one that dismisses
		// it.
		DialogUtil.getInstance().getDialog(this).show();
		HttpApi.getInstance().doActionWithMsg(menuInfo, menuHandler, 0);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs there and can update views.
	 */
	Handler menuHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtil.getInstance().dismiss();
			// An empty list still reaches notifyDataSetChanged, so the grid redraws empty after
			// the toast.
			if (menuInfo.modelBeans.size() == 0) {
				toastMy.toshow("暂无应用");
			}
			adapter.notifyDataSetChanged();
		}
	};
}

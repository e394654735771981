/*
 * Shows the app's download tasks in one list: unfinished ones from db.down_GetBad, then finished
 * ones from db.down_GetWell. onResume registers a receiver for four download broadcasts and
 * reloads both lists, and each of those broadcasts reloads them again, so progress and state keep
 * updating while the screen is visible; onPause unregisters the receiver. Each row's button and
 * delete icon go through downClick and delDown to the shared GameUtils helper, which does the
 * install, open, pause or download work.
 */
package com.brivotra.games.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.Game_DelApk_Dialog;
import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.games.entity.DownBean;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myviews.GameTopBarView;
import com.brivotra.utils.ContentData;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

/**
 * 下载管理：未完成和已完成的下载，可暂停、继续、安装、打开和删除
 */
public class DownManagerActivity extends BaseActivity {
	private ListView myListView;
	private TextView dm_empty;
	private DownAdapter myAdapter;
	/**
	 * Both lists are replaced wholesale by each loadData; the adapter indexes badList first, then
	 * wellList.
	 */
	private ArrayList<DownBean> badList = new ArrayList<DownBean>();
	private ArrayList<DownBean> wellList = new ArrayList<DownBean>();

	/**
	 * Any of the four actions registered in onResume triggers a full reload from the database
	 * rather than an update of one row.
	 */
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.down_manager_acty);
		gameUstils = new GameUtils(this);
		initAll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_file");
		filter.addAction("broad_update_file_end");
		filter.addAction("broad_update_file_error");
		filter.addAction("broad_update_file_del");
		// Registered here rather than in onCreate, so updates arrive only while the activity is in
		// the foreground; the paired unregister is in onPause.
		registerReceiver(downReceiver, filter);
		// Reloads on every resume, so tasks that changed while the screen was hidden are shown.
		loadData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Wrapped in try because unregisterReceiver throws IllegalArgumentException when the
		// receiver is not registered.
		try {
			unregisterReceiver(downReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		gameTopBar = (GameTopBarView) findViewById(R.id.myTopBar);
		myListView = (ListView) findViewById(R.id.myListView);
		dm_empty = (TextView) findViewById(R.id.dm_empty);
	}

	@Override
	public void initData() {
		myAdapter = new DownAdapter();
		myListView.setAdapter(myAdapter);
	}

	@Override
	public void initViewData() {
		gameTopBar.lay_two.setVisibility(View.GONE);
	}

	@Override
	public void initEvent() {
	}

	/**
	 * Dereferences dm_empty and myAdapter, so initView and initData must have run before the first
	 * call. The empty label shows only when both lists are empty, i.e. 0 + 0.
	 */
	private void loadData() {
		badList = db.down_GetBad();
		wellList = db.down_GetWell();
		dm_empty.setVisibility(badList.size() + wellList.size() == 0 ? View.VISIBLE : View.GONE);
		myAdapter.notifyDataSetChanged();
	}

	private void delDown(final DownBean bean) {
		Game_DelApk_Dialog dialog = new Game_DelApk_Dialog(context, R.style.dialog_2);
		dialog.setMyTitile("删除任务");
		dialog.setMyContent("确定要删除“" + bean.getDownname() + "”吗？");
		dialog.setCallBackDialog(new CallBackDialog() {
			@Override
			public void yes_btn(String msg) {
				// A msg equal to "1" becomes true for delGame's second argument; any other value,
				// including null, becomes false.
				gameUstils.delGame(bean, "1".equals(msg));
			}

			@Override
			public void no_btn(String msg) {
			}
		});
	}

	/**
	 * Status codes follow the downType list in GameCommonBean. 1 installs the file at getSdname, 2
	 * launches the installed package, and 4 stops the task and relabels the button as 3. Every
	 * other status starts the download and relabels the button as 4. The button is recoloured
	 * directly, so it changes without waiting for a reload.
	 */
	private void downClick(DownBean bean, TextView btn) {
		int downType = gameUstils.getAppStatus(bean);
		switch (downType) {
		case 1:
			gameUstils.InstallApk(bean.getSdname());
			break;
		case 2:
			gameUstils.startAnotherApp(bean.getPackagename());
			break;
		case 4:
			gameUstils.stopTask(bean.getTaid());
			gameUstils.changeBtnColor(3, btn);
			break;
		default:
			gameUstils.downFile(bean);
			gameUstils.changeBtnColor(4, btn);
			break;
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Joins the two lists into one index space: with badList of 2 and wellList of 3, getCount is 5
	 * and position 3 maps to wellList.get(3 - 2) = wellList.get(1).
	 */
	private class DownAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return badList.size() + wellList.size();
		}

		@Override
		public DownBean getItem(int position) {
			return position < badList.size() ? badList.get(position) : wellList.get(position - badList.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.down_manager_item, null);
			}
			final DownBean bean = getItem(position);
			// A row counts as finished exactly when its position lies past the unfinished part,
			// matching getItem.
			boolean finished = position >= badList.size();
			TextView dm_group = (TextView) convertView.findViewById(R.id.dm_group);
			// Position 0 heads the downloading group only if that group is non-empty, and position
			// badList.size() heads the finished group, which is also position 0 when badList is
			// empty. Every branch sets the visibility because rows are recycled, and a reused view
			// may still carry the previous row's header.
			if (position == 0 && !finished) {
				dm_group.setVisibility(View.VISIBLE);
				dm_group.setText("下载中(" + badList.size() + ")");
			} else if (position == badList.size()) {
				dm_group.setVisibility(View.VISIBLE);
				dm_group.setText("已完成(" + wellList.size() + ")");
			} else {
				dm_group.setVisibility(View.GONE);
			}
			imageLoader.DisplayImage(bean.getIcon(), (ImageView) convertView.findViewById(R.id.game_img), R.drawable.estate_default);
			((TextView) convertView.findViewById(R.id.game_name)).setText(bean.getDownname());
			TextView game_info = (TextView) convertView.findViewById(R.id.game_info);
			game_info.setText(bean.getSize());
			// Finished rows show the size text, and unfinished rows show the progress block
			// instead.
			game_info.setVisibility(finished ? View.VISIBLE : View.GONE);
			LinearLayout level_layout = (LinearLayout) convertView.findViewById(R.id.level_layout);
			level_layout.setVisibility(finished ? View.GONE : View.VISIBLE);
			if (!finished) {
				ProgressBar index_level = (ProgressBar) convertView.findViewById(R.id.index_level);
				index_level.setMax(100);
				// shownum is used as-is against a maximum of 100.
				index_level.setProgress(bean.getShownum());
				((TextView) convertView.findViewById(R.id.game_banfen)).setText(ContentData.changeSize(bean.getNowsieze()) + "MB/" + ContentData.changeSize(bean.getAllsize()) + "MB");
				((TextView) convertView.findViewById(R.id.game_sudu)).setText(ContentData.getDownSpeed(bean.getDownloadSpeed()));
			}
			final TextView game_down_btn = (TextView) convertView.findViewById(R.id.game_down_btn);
			gameUstils.changeBtnColor(gameUstils.getAppStatus(bean), game_down_btn);
			// Listeners are reattached on every bind, so the captured bean belongs to the row now
			// shown and not to the row this recycled view held before.
			game_down_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					downClick(bean, game_down_btn);
				}
			});
			convertView.findViewById(R.id.game_del).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delDown(bean);
				}
			});
			return convertView;
		}
	}
}

/*
 * Binds one app row. findViewsByIds caches the icon, name and info views, and setObject fills them
 * from a GuessGameItem, using a shared image loader with a default placeholder icon.
 */
package com.obnomex.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnomex.game.item.GuessGameItem;
import com.mocuz.daganyu.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;
import com.mp.itemview.ItemView;
import com.pridaLio.imageloader.ImageLoader;

/**
 * 应用列表的一行（item_download_app_options、item_game_info 的根视图）：图标、名称、版本和大小
 */
public class GuessGameItemView extends LinearLayout implements ItemView {

	/**
	 * Static, so every row shares one loader and whatever it caches.
	 */
	private static ImageLoader imageLoader = new ImageLoader();

	private ImageView icon;
	private TextView name, info;

	public GuessGameItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void findViewsByIds() {
		icon = (ImageView) findViewById(R.id.igi_iv_icon);
		name = (TextView) findViewById(R.id.igi_tv_name);
		info = (TextView) findViewById(R.id.igi_tv_info);
	}

	@Override
	public void setObject(Item item, int position, ItemAdapter.OnViewClickListener onViewClickListener) {
		// The cast fails for any Item that is not a GuessGameItem, and the views stay null until
		// findViewsByIds has run.
		GuessGameItem game = (GuessGameItem) item;
		imageLoader.DisplayImage(game.getIcon(), icon, R.drawable.estate_default);
		name.setText(game.getName());
		// For example, version "2.1" and size "5MB" show as "2.1 | 5MB".
		info.setText(game.getVersion() + " | " + game.getSize());
	}
}

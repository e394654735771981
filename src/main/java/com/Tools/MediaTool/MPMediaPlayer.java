/*
 * Provides one shared MediaPlayer for ringtone previews and records whether a source was set, so
 * finish can stop and reset it without hitting an illegal state. Callers set the source through
 * the overridden setDataSource and end playback with finish, which also clears url.
 */
package com.Tools.MediaTool;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * 铃声试听共用的播放器：本地已下载的文件直接播放，否则边下边播
 */
public class MPMediaPlayer extends MediaPlayer {
	private static MPMediaPlayer instance;
	/** 当前播放的铃声地址，未播放时为空串 */
	public String url = "";
	/** 是否已经设置过播放源 */
	public boolean hasUsed = false;

	public static synchronized MPMediaPlayer getInstance() {
		if (instance == null) {
			instance = new MPMediaPlayer();
		}
		return instance;
	}

	@Override
	public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
		// Only this Context and Uri overload sets hasUsed; a source set through any other overload
		// leaves it false, and finish then skips stop.
		hasUsed = true;
		super.setDataSource(context, uri);
	}

	/**
	 * 停止播放并复位，清空当前铃声
	 */
	public void finish() {
		try {
			// stop is skipped on a player that never had a source, and any other
			// IllegalStateException is logged so that reset still runs.
			if (hasUsed) {
				stop();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		reset();
		url = "";
		hasUsed = false;
	}
}

/*
 * Reads the saved skin type from private preferences; this class has no method that writes it.
 */
package com.obnomex.usecenter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mocuz.daganyu.R;

/**
 * 皮肤（日间/夜间）设置：类型保存在 SharedPreferences “skin_setting” 的 “skin_type” 里，0 为日间。
 */
public class SkinSettingManager {

	private SharedPreferences skinSettingPreference;

	public SkinSettingManager(Context context) {
		skinSettingPreference = context.getSharedPreferences("skin_setting", Context.MODE_PRIVATE);
	}

	/** 皮肤类型：0 日间，其他为夜间 */
	public int getSkinType() {
		// A missing key reads as 0, so a fresh install reports the day skin.
		return skinSettingPreference.getInt("skin_type", 0);
	}

	/** 当前皮肤对应的主题样式，给 setTheme 用 */
	public int getCurrentSkinRes() {
		// Returns the same style for every skin type; getSkinType is not consulted.
		return R.style.AppTheme;
	}
}

/*
 * Reads the pixel width of the activity's default display.
 */
package com.pridania.tool;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 界面相关的小工具。
 */
public class BaseTools {

	/** 屏幕宽度（像素） */
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics fills dm in place on each call, so no value is cached between calls.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}

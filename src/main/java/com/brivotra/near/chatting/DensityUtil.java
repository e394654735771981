/*
 * Converts dp values to pixels with the display density.
 */
package com.brivotra.near.chatting;

import android.content.Context;
import android.content.res.Resources;

/**
 * 尺寸换算：dp 转 px。
 */
public class DensityUtil {

	/** dp 转 px；context 为空时按系统屏幕密度计算 */
	public static int dip2px(Context context, float dpValue) {
		float scale = (context != null ? context.getResources() : Resources.getSystem())
				.getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5
		// gives 5 px.
		return (int) (dpValue * scale + 0.5f);
	}
}

package com.Tools.ToolView.FocusPicView;

import android.view.View;

/**
 * 焦点图点击回调
 */
public interface MyViewPagerClickedListener {

	/** position 为被点图片在原图片列表中的序号 */
	void viewPagerOnClickListener(View view, int position);
}

package com.brivotra.dialog.info;

/**
 * 对话框按钮回调
 */
public interface CallBackDialog {
	/** 确定，msg 为输入或选择的内容 */
	void yes_btn(String msg);

	/** 取消 */
	void no_btn(String msg);
}

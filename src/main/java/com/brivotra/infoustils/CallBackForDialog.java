package com.brivotra.infoustils;

/**
 * 对话框按钮的回调：录音对话框用 yes_click()/no_click()，兑换对话框用 yes_click(电话, 地址)。
 * 都有空的默认实现，使用者只写自己需要的。
 */
public interface CallBackForDialog {

	/** 点击确定 */
	default void yes_click() {
	}

	/** 点击取消 */
	default void no_click() {
	}

	/** 兑换对话框提交：手机号和地址 */
	default void yes_click(String telNum, String adress) {
	}
}

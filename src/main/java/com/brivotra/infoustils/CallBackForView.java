package com.brivotra.infoustils;

/**
 * 标题栏右侧“提交”按钮的回调。
 */
public interface CallBackForView {

	/** 点击了提交按钮 */
	void submit_click();
}

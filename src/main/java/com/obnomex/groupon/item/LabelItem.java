/*
 * A plain holder for one label's text and its int background value, both set by the caller.
 */
package com.obnomex.groupon.item;

/**
 * 商品属性选择框里的一个标签（文字与背景）
 */
public class LabelItem {

	private String text;
	private int bg;

	public void setText(String text) {
		this.text = text;
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

	public String getText() {
		return text;
	}

	public int getBg() {
		return bg;
	}
}

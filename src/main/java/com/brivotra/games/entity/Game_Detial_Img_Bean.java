package com.brivotra.games.entity;

/**
 * 游戏详情的一张截图（gson 由 GetAppInfo 的 result.screenshots[] 填充）
 */
public class Game_Detial_Img_Bean {

	private String thumb;
	private int width;
	private int height;

	public String getThumb() {
		return thumb;
	}

	/** 竖图（或宽高未知）为 true，照原样显示；横图为 false，旋转 90° 显示 */
	public boolean getWH() {
		return width <= height;
	}
}

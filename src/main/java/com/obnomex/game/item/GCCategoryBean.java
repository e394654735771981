/*
 * Holds one app category as icon, id and name strings. The fields are private and have setters
 * only.
 */
package com.obnomex.game.item;

/**
 * 应用分类（GetAppCategoryList 的 result[]：categoryicon、categoryid、categoryname）
 */
public class GCCategoryBean {

	private String categoryIcon;
	private String categoryID;
	private String categoryName;

	public void setCategoryIcon(String categoryIcon) {
		this.categoryIcon = categoryIcon;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}

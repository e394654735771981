/*
 * Plain holder for one convenience category entry, filled through setters and read back by list
 * screens. isSelected is per-row screen state kept beside the category data.
 */
package com.obnomex.convinient.beans;

/**
 * 便民分类（铃声、壁纸、电话、网址的分类；分类信息的交易类别）
 */
public class ConvCategoryBean {

	public String categoryID;
	public String categoryName;
	public boolean isSelected;
	/**
	 * Has only a setter here, so code elsewhere reads the public field directly.
	 */
	public String jiaoyi;
	public String name;

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setJiaoyi(String jiaoyi) {
		this.jiaoyi = jiaoyi;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

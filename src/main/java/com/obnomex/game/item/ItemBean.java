/*
 * Holds one entry inside a home-page group: icon, id, name and an int type. It has setters only,
 * so the values cannot be read back through this class.
 */
package com.obnomex.game.item;

/**
 * 应用中心首页组里的一项：type 1 为专题（图标、tid），0 为应用（图标、pid、名称）
 */
public class ItemBean {

	private String itemIcon;
	private String itemId;
	private String itemName;
	private int type;

	public void setItemIcon(String itemIcon) {
		this.itemIcon = itemIcon;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setType(int type) {
		this.type = type;
	}
}

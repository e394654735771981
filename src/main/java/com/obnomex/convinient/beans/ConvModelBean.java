/*
 * Public-field holder for one menu cell. The ids and type are ints, while icon, link and the login
 * flag stay strings.
 */
package com.obnomex.convinient.beans;

/**
 * 便民首页的一个菜单格（type 0 本地，1 服务器下发）
 */
public class ConvModelBean {

	public int modelID;
	public int type;
	public int resourceID;
	public String name;
	public String icon;
	public String link;
	public String requiredlogin;
}

/*
 * Pure field holder for one posting option. Every field is a public string, including
 * numeric-looking ones such as displayorder, and they are filled directly without setters.
 */
package com.obnomex.convinient.beans;

/**
 * 房产发帖的一个分类选项（housethread 的 optionlist 一项）
 */
public class ConvHouseThreadBean {

	public String optionid;
	public String classid;
	public String displayorder;
	public String expiration;
	public String protect;
	public String description;
	public String identifier;
	public String type;
	public String unit;
	public String rules;
	public String title;
	public String permprompt;
}

/*
 * Read-only view of one website entry. Both fields are public and have no setters, so they are
 * filled directly.
 */
package com.obnomex.convinient.beans;

/**
 * 网址大全的一个网站
 */
public class ConvWebDetailBean {

	public String webURL;
	public String webName;

	public String getWebURL() {
		return webURL;
	}

	public String getWebName() {
		return webName;
	}
}

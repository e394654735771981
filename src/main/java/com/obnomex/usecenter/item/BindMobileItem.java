/*
 * Read-only holder for a bound phone number and the dateline string that comes with it.
 */
package com.obnomex.usecenter.item;

/** 绑定的手机（profile 接口 bind_mobile，gson 填充） */
public class BindMobileItem {
	private String mobile;
	private String dateline;

	public String getMobile() {
		return mobile;
	}

	public String getDateline() {
		return dateline;
	}
}

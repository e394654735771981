/*
 * Holds one payment method. toString gives the label to show; it adds the balance in brackets only
 * when code is "self", so the value from setBalance appears only for that method.
 */
package com.obnomex.groupon.item;

/**
 * 支付方式（choose_pay 的 res.paymentlist 一项）
 */
public class PaymentItem {

	private String name;

	private String code;
	private boolean selected;
	private String balance;

	public String getCode() {
		return code;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public String toString() {
		return "self".equals(code) ? name + "（余额￥" + balance + "）" : name;
	}
}

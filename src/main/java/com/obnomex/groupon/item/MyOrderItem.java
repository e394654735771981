/*
 * One row of the user's order list. It is Serializable so it can go in an Intent. The first four
 * fields have getters only. comment, comment_score and refund_process also have setters, so they
 * can change on an item after it is built.
 */
package com.obnomex.groupon.item;

import java.io.Serializable;

/**
 * 我的订单列表的一行（user/order_list 的 res 一项）
 */
public class MyOrderItem implements Serializable {

	private String orderid;
	private String productname;
	private String totalprice;
	/**
	 * Order status string, passed on as received.
	 */
	private String process;

	private String comment;
	private String comment_score;
	private String refund_process;

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setComment_score(String comment_score) {
		this.comment_score = comment_score;
	}

	public void setRefund_process(String refund_process) {
		this.refund_process = refund_process;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getProductname() {
		return productname;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public String getProcess() {
		return process;
	}

	public String getComment() {
		return comment;
	}

	public String getComment_score() {
		return comment_score;
	}

	public String getRefund_process() {
		return refund_process;
	}
}

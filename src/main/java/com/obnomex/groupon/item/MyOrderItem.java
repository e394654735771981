package com.obnomex.groupon.item;

import java.io.Serializable;

/**
 * 我的订单列表的一行（user/order_list 的 res 一项）
 */
public class MyOrderItem implements Serializable {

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
}

/*
 * Full order detail. The nested Express and SelectedAttrs classes match nested objects in the
 * reply, and the address reuses AddressItem. Every scalar is a string, including the count, price
 * and time. Unlike MyOrderItem, this class is not Serializable.
 */
package com.obnomex.groupon.item;

import com.obnomex.usecenter.item.CouponItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情（user/order_info 的 res）
 */
public class OrderDetailsItem {

	/** 快递：公司名与运单号 */
	public static class Express {

		private String name;
		private String invoice;

		public String getName() {
			return name;
		}

		public String getInvoice() {
			return invoice;
		}
	}

	/** 下单时选中的属性 */
	public static class SelectedAttrs {

		/**
		 * Wrapped in its own class because the selected attributes arrive as an object that holds
		 * the attrs list.
		 */
		private List<OrderInfoProductAttrsItem> attrs;

		public List<OrderInfoProductAttrsItem> getAttrs() {
			return attrs;
		}
	}

	private String productid;
	private String productimg;
	private String productname;
	/**
	 * The bought quantity as a string.
	 */
	private String productnum;
	private String totalprice;
	private String orderid;
	private String buytime;
	private String is_refund;
	private String comment;
	private String comment_score;
	private String status;
	private String process;
	private String producttype;
	private String extmsg;
	private Express express;
	private AddressItem address;
	/**
	 * The coupons tied to this order.
	 */
	private ArrayList<CouponItem> tickets;
	private SelectedAttrs selected_attrs;

	public String getProductid() {
		return productid;
	}

	public String getProductimg() {
		return productimg;
	}

	public String getProductname() {
		return productname;
	}

	public String getProductnum() {
		return productnum;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getBuytime() {
		return buytime;
	}

	public String getIs_refund() {
		return is_refund;
	}

	public String getComment() {
		return comment;
	}

	public String getComment_score() {
		return comment_score;
	}

	public String getStatus() {
		return status;
	}

	public String getProcess() {
		return process;
	}

	public String getProducttype() {
		return producttype;
	}

	public String getExtmsg() {
		return extmsg;
	}

	public Express getExpress() {
		return express;
	}

	public AddressItem getAddress() {
		return address;
	}

	public ArrayList<CouponItem> getTickets() {
		return tickets;
	}

	public SelectedAttrs getSelected_attrs() {
		return selected_attrs;
	}
}

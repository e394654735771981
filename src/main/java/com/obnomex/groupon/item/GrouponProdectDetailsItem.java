/*
 * Product detail as received, with read-only getters. It is Serializable so it can pass through an
 * Intent, as ImageTextDetailsActy reads it. Prices, counts, the remaining time and the review
 * average are all kept as strings and are not converted here. The lists may be null when the reply
 * omits them.
 */
package com.obnomex.groupon.item;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 团购商品详情（GetProductInfo 的 res）
 */
public class GrouponProdectDetailsItem implements Serializable {

	private String id;
	private String type;
	private String name;
	private String intro;
	private String url;
	private String link;
	private ArrayList<String> img_list;
	/**
	 * nowprice and price are both strings, parsed by whatever displays them.
	 */
	private String nowprice;
	private String price;
	private String product_status;
	private String sells_count;
	private String time_remain;
	private String comment_average;
	private String comment_count;
	private String show_seller;
	private String sellername;
	private String selleraddress;
	private String sellerphone;
	/**
	 * Shown as plain text by ImageTextDetailsActy, with "暂无详情" when empty.
	 */
	private String content;
	/**
	 * HTML notes that ImageTextDetailsActy renders in a WebView.
	 */
	private String cue;
	private ArrayList<ProductAttrItem> attr_list;
	/**
	 * Package options. PackageChooseActy reads items of this same type from its "package" extra.
	 */
	private ArrayList<ProductPackageItem> tc;
	/**
	 * Recent reviews. GrouponCommentItem is Serializable, so this list can travel with the
	 * product.
	 */
	private ArrayList<GrouponCommentItem> recent_list;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getIntro() {
		return intro;
	}

	public String getUrl() {
		return url;
	}

	public String getLink() {
		return link;
	}

	public ArrayList<String> getImg_list() {
		return img_list;
	}

	public String getNowprice() {
		return nowprice;
	}

	public String getPrice() {
		return price;
	}

	public String getProduct_status() {
		return product_status;
	}

	public String getSells_count() {
		return sells_count;
	}

	public String getTime_remain() {
		return time_remain;
	}

	public String getComment_average() {
		return comment_average;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getShow_seller() {
		return show_seller;
	}

	public String getSellername() {
		return sellername;
	}

	public String getSelleraddress() {
		return selleraddress;
	}

	public String getSellerphone() {
		return sellerphone;
	}

	public String getContent() {
		return content;
	}

	public String getCue() {
		return cue;
	}

	public ArrayList<ProductAttrItem> getAttr_list() {
		return attr_list;
	}

	public ArrayList<ProductPackageItem> getTc() {
		return tc;
	}

	public ArrayList<GrouponCommentItem> getRecent_list() {
		return recent_list;
	}
}

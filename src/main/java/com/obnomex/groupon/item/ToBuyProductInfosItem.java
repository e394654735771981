/*
 * Carries a purchase in progress between screens: product identity, unit and product prices,
 * quantity, four attribute slots with their price add-ons, contact and address, and later the
 * order id, total and delivery details. It is Serializable for Intent extras, and Java
 * serialization also needs a non-null addressItem to be serializable. The total stored by
 * setPriceTotal is separate from getPriceTotal(int). That method recomputes from price_product,
 * the bind flags and the add-ons on each call, so the two values agree only if the caller keeps
 * them in step.
 */
package com.obnomex.groupon.item;

import java.io.Serializable;

/**
 * 待提交/待支付的购买信息（商品、数量、所选属性、价格、收货信息），随 Intent 传给下单与支付页
 */
public class ToBuyProductInfosItem implements Serializable {

	private int id;
	private String type;
	private String name;
	private float priceUnit;
	private int num;
	private float price_product;
	/**
	 * Each bind flag says whether the matching attribute's add-on is multiplied by the quantity in
	 * getPriceTotal(int) or added only once.
	 */
	private boolean bind1, bind2, bind3, bind4;
	/**
	 * Add-on price for each of the four attribute slots, read together with the bind flag of the
	 * same number.
	 */
	private float attr1Price, attr2Price, attr3Price, attr4Price;
	/**
	 * Category id and chosen value id for each attribute slot. They are set all at once through
	 * setAttrsId and read back through the numbered getters.
	 */
	private String attr1_class_id, attr1_id;
	private String attr2_class_id, attr2_id;
	private String attr3_class_id, attr3_id;
	private String attr4_class_id, attr4_id;
	private String attr;
	private String phone;
	private AddressItem addressItem;
	private String order_id;
	private String orderTip;
	/**
	 * Stored total; getPriceTotal() returns this field, while getPriceTotal(int) ignores it.
	 */
	private float priceTotal;
	private String is_countdown;
	private String timelimit;
	private String delivery;
	private float freight;

	public void setId(int id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPriceUnit(float priceUnit) {
		this.priceUnit = priceUnit;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setPrice_product(float price_product) {
		this.price_product = price_product;
	}

	/** 四个属性是否与价格绑定，及各自的加价 */
	public void setParams(boolean bind1, boolean bind2, boolean bind3, boolean bind4,
			float attr1Price, float attr2Price, float attr3Price, float attr4Price) {
		// All eight values are replaced on every call. Passing false and 0 for an unused slot
		// makes that slot add nothing to getPriceTotal(int).
		this.bind1 = bind1;
		this.bind2 = bind2;
		this.bind3 = bind3;
		this.bind4 = bind4;
		this.attr1Price = attr1Price;
		this.attr2Price = attr2Price;
		this.attr3Price = attr3Price;
		this.attr4Price = attr4Price;
	}

	/** 四个属性各自的类别 id 与所选值 id */
	public void setAttrsId(String attr1_class_id, String attr1_id, String attr2_class_id, String attr2_id,
			String attr3_class_id, String attr3_id, String attr4_class_id, String attr4_id) {
		// Slots are positional, using the same numbering 1 to 4 as setParams, so slot N here
		// refers to the attribute whose add-on is attrNPrice.
		this.attr1_class_id = attr1_class_id;
		this.attr1_id = attr1_id;
		this.attr2_class_id = attr2_class_id;
		this.attr2_id = attr2_id;
		this.attr3_class_id = attr3_class_id;
		this.attr3_id = attr3_id;
		this.attr4_class_id = attr4_class_id;
		this.attr4_id = attr4_id;
	}

	public String getAttr1_class_id() {
		return attr1_class_id;
	}

	public String getAttr1_id() {
		return attr1_id;
	}

	public String getAttr2_class_id() {
		return attr2_class_id;
	}

	public String getAttr2_id() {
		return attr2_id;
	}

	public String getAttr3_class_id() {
		return attr3_class_id;
	}

	public String getAttr3_id() {
		return attr3_id;
	}

	public String getAttr4_class_id() {
		return attr4_class_id;
	}

	public String getAttr4_id() {
		return attr4_id;
	}

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddressItem(AddressItem addressItem) {
		this.addressItem = addressItem;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrderTip(String orderTip) {
		this.orderTip = orderTip;
	}

	public void setPriceTotal(float priceTotal) {
		this.priceTotal = priceTotal;
	}

	public void setIs_countdown(String is_countdown) {
		this.is_countdown = is_countdown;
	}

	public void setTimelimit(String timelimit) {
		this.timelimit = timelimit;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	public void setFreight(float freight) {
		this.freight = freight;
	}

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public float getPriceUnit() {
		return priceUnit;
	}

	public int getNum() {
		return num;
	}

	public String getPhone() {
		return phone;
	}

	public AddressItem getAddressItem() {
		return addressItem;
	}

	public String getOrder_id() {
		return order_id;
	}

	public float getPriceTotal() {
		return priceTotal;
	}

	public String getDelivery() {
		return delivery;
	}

	public float getFreight() {
		return freight;
	}

	/** 买 num 件的总价：商品价乘数量，属性加价绑定数量的乘数量，否则只加一次 */
	public float getPriceTotal(int num) {
		// Example: price_product 10, num 3, attr1Price 2 bound, attr2Price 5 unbound, the rest 0
		// gives 30 + 6 + 5 = 41. With num 0 the unbound add-ons still count. The arithmetic is in
		// float.
		float price = price_product * num;
		price += bind1 ? attr1Price * num : attr1Price;
		price += bind2 ? attr2Price * num : attr2Price;
		price += bind3 ? attr3Price * num : attr3Price;
		price += bind4 ? attr4Price * num : attr4Price;
		return price;
	}
}

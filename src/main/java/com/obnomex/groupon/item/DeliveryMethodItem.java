package com.obnomex.groupon.item;

/**
 * 快递方式（order/expresslist 的 res 一项）
 */
public class DeliveryMethodItem {
}

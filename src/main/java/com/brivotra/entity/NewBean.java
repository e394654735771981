package com.brivotra.entity;

/**
 * 微分享（早期的本机图片瀑布流）的一条数据，尚无字段被读取
 */
public class NewBean {
}

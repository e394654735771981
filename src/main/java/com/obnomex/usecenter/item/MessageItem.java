package com.obnomex.usecenter.item;

/** 短消息列表的一项（space do=pm 的 pmlist[]，gson 填充；代码不读它的字段） */
public class MessageItem {
}

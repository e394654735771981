package com.obnomex.usecenter.item;

/** 团购账户信息（user/main 接口 res，gson 填充；代码不读它的字段） */
public class GrouponUserItem {
}

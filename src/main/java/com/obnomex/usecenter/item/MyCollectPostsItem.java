package com.obnomex.usecenter.item;

/** 收藏的帖子（space do=favorite 的 favlist[]，gson 填充；代码不读它的字段） */
public class MyCollectPostsItem {
}

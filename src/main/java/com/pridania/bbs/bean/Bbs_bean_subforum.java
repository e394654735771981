package com.pridania.bbs.bean;

/** 子版块（TabulationInfo 的列表元素类型，代码不读它的字段） */
public class Bbs_bean_subforum {
}

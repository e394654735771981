package com.mp.item;

/** 列表项的基类：ItemAdapter 的每种行都是它的一个子类 */
public abstract class Item {
}

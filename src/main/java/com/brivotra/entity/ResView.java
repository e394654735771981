package com.brivotra.entity;

/**
 * 标记：本行的回复还不足 6 条，回复成功后可直接加在行内显示
 */
public class ResView {
}

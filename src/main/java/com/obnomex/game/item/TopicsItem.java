package com.obnomex.game.item;

/**
 * 应用中心的一个专题（gson 由 GetAppTopicList 的 result[] 填充；成员由读它的界面按键补上）
 */
public class TopicsItem {
}

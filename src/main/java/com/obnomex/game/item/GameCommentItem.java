package com.obnomex.game.item;

/**
 * 应用的一条评论（gson 由 GetAppCommentList 的 result[] 和 GetAppInfo 的 commentlist[] 填充；成员由读它的界面按键补上）
 */
public class GameCommentItem {
}

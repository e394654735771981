package com.brivotra.games.entity;

/**
 * 游戏的一条评论（gson 由 GetAppCommentList 的 result[] 填充；成员由评论列表适配器按所读的键补上）
 */
public class Game_PinLun_Bean {
}

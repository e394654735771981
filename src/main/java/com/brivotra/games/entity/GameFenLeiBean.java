package com.brivotra.games.entity;

/**
 * 游戏/应用分类（gson 由 GetAppCategoryList 的 game[]、use[] 填充；成员由使用它的界面按所读的键补上）
 */
public class GameFenLeiBean {
}

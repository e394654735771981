/*
 * Central constants: base URLs that callers complete by appending a mod name, plugin id, thread id
 * or act name. It also holds app keys, channel and area ids, ad position ids, page sizes and
 * refund reasons.
 */
package com.pridaLio;

import com.brivotra.app.URLApiInfo;

/**
 * 接口地址与常量
 */
public class ConstString {
	/** 论坛接口，后接 mod 名 */
	public static final String login_bbs_register_Ip = "http://bbs.example/mocuz/index.php?mod=";
	/** 论坛插件接口，后接插件 id */
	public static final String login_bbs_plus_url = "http://bbs.example/mocuz/plugin.php?id=";
	/**
	 * Both detail URLs end in tid=, so a caller appends the thread id; they differ only in the mod
	 * name.
	 */
	public static final String Bbs_Detail_IP = "http://bbs.example/mocuz/index.php?mod=viewthread&tid=";
	public static final String Bui_Detail_IP = "http://bbs.example/mocuz/index.php?mod=biuthread&tid=";
	/** 团购接口，后接 mod=...&code=... */
	public static final String grouponIP = "http://shop.example/tuan/index.php?";
	/** 应用平台接口 */
	public static final String AppIP = URLApiInfo.AppIP;
	/**
	 * Private prefix shared by the six module URLs below, so changing it moves all of them
	 * together. For example, NewsIP is this prefix followed by news/act/, and a caller appends the
	 * act name.
	 */
	private static final String PLATFORM = "http://www.appplatform.example/api_index/index/device/android/version/2.0/mod/";
	public static final String CommonIP = PLATFORM + "common/act/";
	public static final String CareIP = PLATFORM + "care/act/";
	public static final String NewsIP = PLATFORM + "news/act/";
	public static final String ArticleIP = PLATFORM + "article/act/";
	public static final String WallPaperIP = PLATFORM + "wallpaper/act/";
	public static final String RingIP = PLATFORM + "ring/act/";

	public static final String conv_access_token = "YOUR_ACCESS_TOKEN";
	public static final String ChannelId = "daganyu";
	/** 天气地区码：赣榆 */
	public static final String citys = "320721";
	/** Biu 版块 */
	public static final String biufid = "2";
	public static final String WX_appID = "";
	public static final String WX_appSecret = "";
	public static final String QQ_appID = "";
	public static final String QQ_appKey = "";
	/** 云通讯 */
	public static final String APPID = "";
	public static final String APPTOKEN = "";

	/**
	 * Ad position ids sent with ad requests; each constant names the slot it selects.
	 */
	public static final int AD_POSITIOPN_ID_FOCUS = 1;
	public static final int AD_POSITIOPN_ID_APP = 2;
	public static final int AD_POSITIOPN_ID_BBSLIST = 3;
	/**
	 * Page sizes for list requests: 20 rows for ordinary lists, 21 for wallpaper lists.
	 */
	public static final int perPage = 20;
	public static final int wallpaperPage = 21;
	public static final boolean BBS_Web_NightMode = false;
	/**
	 * Refund reasons in display order, so a caller that picks by index gets the reason at that
	 * position.
	 */
	public static final String[] applyRefundStrs = { "买多了/买错了", "计划有变，没时间消费", "去过了，不太满意", "商家停业/装修", "其他原因" };
}

/*
 * Holds endpoint URL strings and a page size as shared constants. Most forum endpoints are built
 * by appending an index.php or plugin.php query to ServerAddress, and the app-store endpoints by
 * appending an action name to AppIP. The remaining endpoints are absolute URLs.
 */
package com.brivotra.app;

public interface URLApiInfo {
	/**
	 * Prefix for every forum endpoint below. The concatenations are compile-time constants, so
	 * Java inlines them into callers, and a change here takes effect only in classes that are
	 * recompiled.
	 */
	public final static String ServerAddress="http://forum.example/mocuz";//请求地址的域名
	public final static String baseIP = "forum.example";//域名
	/**
	 * Ends in "act/", so an action name such as GetAppList appends directly and forms the full
	 * request path with no extra separator.
	 */
	public final static String AppIP = "http://www.appplatform.example/api_index/index/device/android/version/2.0/mod/app/act/";
	
    /**
     * Ends in "mod=", so callers must append the module value themselves before sending a request.
     */
    public static final String reply=ServerAddress+"/index.php?mod=";//评论
	public static final String forum_thread=ServerAddress+"/index.php?mod=forum_thread";//帖子的内容
	
	public static final String sendPost=ServerAddress+"/index.php?mod=post";//发帖
	public static final String newthread=ServerAddress+"/index.php?mod=newthread";//发帖page
	public static final String praisethread=ServerAddress+"/index.php?mod=praisethread";//点赞
	/**
	 * Ends in "areacode=", so the caller appends the area code to complete the query.
	 */
	public static final String weatherget="http://www.appplatform.example/weather/index?areacode=";	
    public static final String sendFang="http://house.realestate.example/article/mocuz/index.php?m=api&a=getarticlelist";
    public static final String qq_Login_Url=ServerAddress+"/index.php?mod=member_internet";//QQ登录
    /**
     * updateLocation, nearPerson and near_ibs_gotye all hold the same URL, so the URL alone does
     * not tell these requests apart.
     */
    public static final String updateLocation=ServerAddress+"/index.php?mod=lbs_gotye";//更新位置
    public static final String nearPerson=ServerAddress+"/index.php?mod=lbs_gotye";//附近的人
    public static final String hotHuoDongUrl="http://www.appplatform.example/mocuz_api/index/device/ios/version/1.0/mod/activity/act/GetActivityList";
    public static final String jifenPresent=ServerAddress+"/plugin.php?id=mocuz_app_exchange:goods&act=list";
    //官方活动
    public static final String official_huodong="http://www.appplatform.example/activity_api/get_activity_list";
    public static final String huaiShangWang="http://www.localportal.example/";
	public static final String NewArrivals_URL=AppIP+"GetAppList";//软件推荐的请求
	public static final String GetAppDetial_URL=AppIP+"GetAppInfo";//软件详情的请求
	public static final String GameFenLei_URL=AppIP+"GetAppCategoryList";//软件分类
	
	public static final String GameIndex_URL=AppIP+"GetIndexList";//首页
	
	//专题
	public static final String GetZHuanTiList=AppIP+"GetAppTopicList";//专题的请求
	public static final String GetZHuanTiInfo=AppIP+"GetAppTopicInfo";//专题的请求
	public static final String GetPinLin_URL=AppIP+"GetAppCommentList";//评论的请求
	public static final String GetPinLin_Send_URL=AppIP+"AddAppComment";//发送评论的请求
	/**
	 * Shared page size of 20, kept beside the paged list endpoints.
	 */
	public static final int perPage=20;

	public static final String near_wshinfo=ServerAddress+"/index.php?mod=spacecp";//完善资料
	public static final String near_getFriend_Url=ServerAddress+"/index.php?mod=space";//获取好友列表
	public static final String near_ibs_gotye=ServerAddress+"/index.php?mod=lbs_gotye";//获取附近的人资料
	
}

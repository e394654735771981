/*
 * Holds app-wide constants: server URL prefixes, storage subdirectory paths under one catalog
 * name, file suffixes, page-navigation keys and thumbnail pixel sizes. The thumbnail sizes are
 * computed during class initialization by converting dp to pixels with the application context
 * fetched statically, so the application instance must exist before this class initializes.
 * Reading a compile-time String or int constant here is inlined by the compiler and does not
 * trigger that initialization.
 */
package com.brivotra.utils;

import android.content.Context;

import com.pridania.app.AppApplication;
import com.brivotra.near.chatting.DensityUtil;

import java.io.File;

public final class Constants {
    public final static boolean debug = false;
    // 业务服务端url
    public static final String BIZ_SERVER_URL_PREFIX 
    					= "";

    // 从文件上传服务端url
	public static final String UPLOAD_RESOURCE_SERVER_URL_PREFIX 
							= "";
	
	// 从服务器下载文件上url
	public static final String DOWNLOAD_RESOURCE_SERVER_URL_PREFIX 
							= "";
	public static final String PARAM_APP_CATALOG = "daniuquan";
	public static final String PARAM_APP_SHARE = "config";
	public static final int FROM_PHOTO_PICK = 1;
	public static final int FROM_PHOTO_TAKE = 2;
    // 通知
	public static final String NOTIFICATION_DIVIDE_FLAG = "^^";
	
 	public static final String CLIENT_TYPE = "android";
 	
	public static final String KEY_PHOTO_PATH = "photo_path";
	
	public static final String OPEN_INPUT_KEYBOARD = "open_input_keyboard";
	
	public static final String PACKAGE_NAME = "com.xitaiinfo.financeapp";
	
	/**
	 * Paths are relative and built with the platform separator, giving "daniuquan/cache" and so
	 * on, so callers must prefix a storage root.
	 */
	public static final String APP_CACHE_CATALOG = PARAM_APP_CATALOG + File.separator + "cache";
	public static final String APP_THUMBNAIL_CATALOG = PARAM_APP_CATALOG + File.separator + "thumbnail";
	public static final String APP_TMP_CATALOG = PARAM_APP_CATALOG + File.separator + "tmp";
    public static final String APP_LOG= PARAM_APP_CATALOG + File.separator + "log";
	
	public enum FileType{FILE_TYPE_AUDIO, FILE_TYPE_VIDEO, FILE_TYPE_IMAGE, FILE_TYPE_TMP, FILE_TYPE_THUMBNAIL}
	/**
	 * Suffixes carry no leading dot, so any dot must be added where a file name is assembled.
	 */
	public static final String SUFFIX_AUDIO_FILE = "sound";    
    public static final String SUFFIX_VIDEO_FILE = "video";
    public static final String SUFFIX_IMAGE_FILE = "png";
    public static final String SUFFIX_IMAGE_THUMBNAIL = "thumbnail";
    public static final String SUFFIX_TMP_FILE = "tmp";
	
    public static final String STSTEM_USER_ID = "-2";
    public final static int NETWORK_NOT_AVAILABLE = 509;             // 网络不可用
    public static final String SERVICE_PHONE = "4000000000";
    
    // 跳转页面用的参数
    public static final String PAGE_PARAM_TIME = "time";
    public static final String PAGE_PARAM_TARGET = "target";
    public static final String PAGE_PARAM_NUM = "num";
    public static final String PAGE_PARAM_RID = "rid";
    // 下拉target
    public static final String TARGET_REFRESH = "refresh";
    public static final String TARGET_LOAD = "load";
    public static final String TARGET_FIRST = "first";
    
    public final static String REFRESH_NUM = "20";
	/**
	 * Read once from the application singleton when the class initializes; the dip2px calls below
	 * need it to be set by then.
	 */
	private static Context mContext = AppApplication.getInstance();
	
	/**
	 * Converted to device pixels once; being final, these values never follow a later change of
	 * display density.
	 */
	public static final int VIDEO_THUMBNAIL_WIDTH = DensityUtil.dip2px(mContext, 103);
	
	public static final int IMAGE_THUMBNAIL_WIDTH = DensityUtil.dip2px(mContext, 103);
	public static final int IMAGE_THUMBNAIL_HEIGHT = DensityUtil.dip2px(mContext, 70);
	
	/**
	 * The trailing slash lets a file name be appended directly to the cache path.
	 */
	public static final String COMMUNITY_IMG_PATH = Constants.APP_CACHE_CATALOG+"/";
	
	/**
	 * Hex 0x0010 is request code 16.
	 */
	public final static int ZXING_REQ_CODE = 0x0010;
	/**照相存储路径**/
	public static final String DCMI_CAMERA_PATH = "/Camera/";  
}

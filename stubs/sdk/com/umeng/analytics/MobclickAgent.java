// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): it sends nothing anywhere;
// it keeps the page statistics in memory (events, in order) where a test can read them.
package com.umeng.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 友盟统计替身：页面统计只记在内存里
 */
public class MobclickAgent {
	/** 记下的统计事件，如 "onPageStart:首页"、"onPageEnd:首页" */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	/** 页面开始 */
	public static void onPageStart(String pageName) {
		events.add("onPageStart:" + pageName);
	}

	/** 页面结束 */
	public static void onPageEnd(String pageName) {
		events.add("onPageEnd:" + pageName);
	}
}

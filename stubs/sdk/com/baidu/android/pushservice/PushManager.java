// Stand-in for the Baidu push SDK (com.baidu.android.pushservice.PushManager). No push service is reached: setTags and
// delTags only record the tags set for the app, which a test reads with PushManager.getTags().
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** 百度推送的标签 */
public class PushManager {

	private static final Set<String> tags = new LinkedHashSet<String>();

	/** 设置标签 */
	public static void setTags(Context context, List<String> list) {
		if (list == null) {
			return;
		}
		synchronized (tags) {
			for (String tag : list) {
				if (tag != null && tag.length() > 0) {
					tags.add(tag);
				}
			}
		}
	}

	/** 删除标签 */
	public static void delTags(Context context, List<String> list) {
		if (list == null) {
			return;
		}
		synchronized (tags) {
			tags.removeAll(list);
		}
	}

	/** 本应用现有的标签 */
	public static List<String> getTags() {
		synchronized (tags) {
			return new ArrayList<String>(tags);
		}
	}

	private static boolean stopped;

	/** 停止推送（只记下状态） */
	public static void stopWork(Context context) {
		stopped = true;
	}

	/** 恢复推送（只记下状态） */
	public static void resumeWork(Context context) {
		stopped = false;
	}

	/** 推送是否已停止 */
	public static boolean isPushStopped() {
		return stopped;
	}
}

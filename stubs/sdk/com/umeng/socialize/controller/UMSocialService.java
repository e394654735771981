// Stand-in for the Umeng social SDK (com.umeng.socialize.controller.UMSocialService): it reaches no network and opens
// no platform app; postShare records what was shared (platform, title, text, link, image) in the static list `shared`,
// where a test can read it, and reports the result to the caller's listener (200 success; 40000 when the platform's
// handler was never added with addToSocialSDK).
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分享服务：分享内容记在内存里
 */
public class UMSocialService {
	/** 分享成功 */
	public static final int ST_CODE_SUCCESSED = 200;
	/** 平台未加入 */
	public static final int ST_CODE_SDK_NO_HANDLER = 40000;

	/** 一次分享的记录 */
	public static class SharedRecord {
		public final SHARE_MEDIA platform;
		public final String title;
		public final String text;
		public final String link;
		public final UMImage image;

		SharedRecord(SHARE_MEDIA platform, String title, String text, String link, UMImage image) {
			this.platform = platform;
			this.title = title;
			this.text = text;
			this.link = link;
			this.image = image;
		}
	}

	/** 已分享的内容（按先后） */
	public static final List<SharedRecord> shared = Collections.synchronizedList(new ArrayList<SharedRecord>());

	private final SocializeEntity entity;
	private BaseShareContent shareMedia;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	/** 设置下次分享的内容 */
	public void setShareMedia(BaseShareContent shareMedia) {
		this.shareMedia = shareMedia;
	}

	/** 分享到指定平台 */
	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		int code;
		if (platform != SHARE_MEDIA.SINA && !getConfig().hasHandler(platform)) {
			code = ST_CODE_SDK_NO_HANDLER;
		} else {
			BaseShareContent media = shareMedia;
			if (media == null) {
				shared.add(new SharedRecord(platform, null, null, null, null));
			} else {
				shared.add(new SharedRecord(platform, media.getTitle(), media.getShareContent(),
						media.getTargetUrl(), media.getShareImage()));
			}
			code = ST_CODE_SUCCESSED;
		}
		if (listener != null) {
			listener.onComplete(platform, code, entity);
		}
	}
}

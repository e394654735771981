// Stand-in for the Umeng social SDK (com.umeng.socialize.media.UMImage): the picture of a share, a URL or a drawable id.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * 分享图片：网络地址或本地资源
 */
public class UMImage {
	private String url;
	private int resId;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}

	/** 网络图片地址，本地资源时为 null */
	public String toUrl() {
		return url;
	}
}

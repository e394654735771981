// Stand-in for the Umeng social SDK (com.umeng.socialize.controller.listener.SocializeListeners): the share listener.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * 分享回调
 */
public class SocializeListeners {
	public interface SnsPostListener {
		/** 开始分享 */
		void onStart();

		/** 分享结束，eCode 200 为成功 */
		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}

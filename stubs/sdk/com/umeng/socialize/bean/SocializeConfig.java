// Stand-in for the Umeng social SDK (com.umeng.socialize.bean.SocializeConfig): keeps the platform handlers
// that addToSocialSDK / setSsoHandler registered; a platform without its handler cannot be shared to.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享配置：已加入的各平台 handler
 */
public class SocializeConfig {
	private static final SocializeConfig config = new SocializeConfig();
	private final List<UMSsoHandler> handlers = new ArrayList<UMSsoHandler>();

	/** 全局配置（各 UMSocialService 共用） */
	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	/** 加入（或替换同平台的）handler */
	public synchronized void setSsoHandler(UMSsoHandler handler) {
		if (handler == null) {
			return;
		}
		for (int i = 0; i < handlers.size(); i++) {
			if (handlers.get(i).getPlatform() == handler.getPlatform()) {
				handlers.set(i, handler);
				return;
			}
		}
		handlers.add(handler);
	}

	/** 按授权请求码找 handler，没有时返回 null */
	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler handler : handlers) {
			if (handler.getRequestCode() == requestCode) {
				return handler;
			}
		}
		return null;
	}

	/** 该平台是否已加入 */
	public synchronized boolean hasHandler(SHARE_MEDIA platform) {
		for (UMSsoHandler handler : handlers) {
			if (handler.getPlatform() == platform) {
				return true;
			}
		}
		return false;
	}
}

/*
 * Checks connectivity using the application context, so callers need no Context.
 */
package com.brivotra.myhttp;

import com.brivotra.utils.HttpConnect;
import com.pridania.app.AppApplication;

/** 网络状态 */
public class NetHelp {
	public static boolean isNetworkConn() {
		return HttpConnect.isNetWorkAvailable(AppApplication.getMyContext());
	}
}

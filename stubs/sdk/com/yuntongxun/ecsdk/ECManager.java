// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.ECManager): the base of the SDK's result listeners.
package com.yuntongxun.ecsdk;

/** 云通讯管理器 */
public interface ECManager {

	/** 所有结果回调的基类 */
	public interface OnBaseListener {
		void onComplete(ECError error);
	}
}

// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.ECError): the result code of an SDK call (200 = success).
package com.yuntongxun.ecsdk;

/** 云通讯请求结果 */
public class ECError {
	public int errorCode;
	public String errorMsg;

	public ECError(int errorCode) {
		this.errorCode = errorCode;
	}
}

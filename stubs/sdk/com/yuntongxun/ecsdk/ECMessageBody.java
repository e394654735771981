// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.ECMessageBody): the body of an IM message.
package com.yuntongxun.ecsdk;

/** 消息体 */
public abstract class ECMessageBody {
}

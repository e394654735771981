package com.brivotra.near.acty;

/**
 * 消息（聊天会话列表）：NearActivity 打开的名字，与 NearMsg_IndexList_Acty 是同一个页面
 */
public class Near_messageActivity extends NearMsg_IndexList_Acty {
}

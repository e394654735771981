// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.im.group.ECReplyInviteGroupMsg): a group notice read back from a Parcel.
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;

/** 群组通知 */
public class ECReplyInviteGroupMsg {
	public String groupId;

	ECReplyInviteGroupMsg(Parcel in, byte unused) {
		groupId = in.readString();
	}
}

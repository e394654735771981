/*
 * Unmarshals ECReplyInviteGroupMsg objects by passing the Parcel to their constructor, and
 * allocates typed arrays of them.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

class ECReplyInviteGroupMsgClosure implements Parcelable.Creator<ECReplyInviteGroupMsg> {
	public ECReplyInviteGroupMsg createFromParcel(Parcel source) {
		return new ECReplyInviteGroupMsg(source, (byte) 0);
	}

	public ECReplyInviteGroupMsg[] newArray(int size) {
		return new ECReplyInviteGroupMsg[size];
	}
}

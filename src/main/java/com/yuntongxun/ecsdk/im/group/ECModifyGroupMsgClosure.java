/*
 * Parcelable creator that Android uses to unmarshal ECModifyGroupMsg objects and to build arrays
 * of them.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

class ECModifyGroupMsgClosure implements Parcelable.Creator<ECModifyGroupMsg> {
	public ECModifyGroupMsg createFromParcel(Parcel source) {
		return new ECModifyGroupMsg(source, (byte) 0);
	}

	public ECModifyGroupMsg[] newArray(int size) {
		// Elements stay null until the caller fills them.
		return new ECModifyGroupMsg[size];
	}
}

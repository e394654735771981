/*
 * Rebuilds ECDismissGroupMsg objects from an Android Parcel and allocates typed arrays for them.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

class ECDismissGroupMsgClosure implements Parcelable.Creator<ECDismissGroupMsg> {
	public ECDismissGroupMsg createFromParcel(Parcel source) {
		return new ECDismissGroupMsg(source, (byte) 0);
	}

	/**
	 * Each slot of the returned array starts out null.
	 */
	public ECDismissGroupMsg[] newArray(int size) {
		return new ECDismissGroupMsg[size];
	}
}

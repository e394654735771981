/*
 * Lets Android recreate ECInviterMsg instances from a Parcel and provides arrays typed for them.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

class ECInviterMsgClosure implements Parcelable.Creator<ECInviterMsg> {
	public ECInviterMsg createFromParcel(Parcel source) {
		return new ECInviterMsg(source, (byte) 0);
	}

	public ECInviterMsg[] newArray(int size) {
		return new ECInviterMsg[size];
	}
}

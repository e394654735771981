/*
 * Abstract listener that a caller subclasses to receive a BDLocation fix with its latitude,
 * longitude and a numType, plus a public myNumType field the caller can set.
 */
package com.brivotra.near.callback;

import com.baidu.location.BDLocation;

/**
 * 定位回调：AppApplication.loactionStart 定位成功后调用 getValues
 */
public abstract class LocationCallback {

	/** 1 表示页面在前台（开始定位时设置），onStop 时置 0 */
	public int myNumType;

	public abstract void getValues(BDLocation location, double latitude, double longitude, int numType);
}

// Stand-in for the Baidu location SDK (com.baidu.location.BDLocationListener): receives the position.
package com.baidu.location;

/** 定位回调 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}

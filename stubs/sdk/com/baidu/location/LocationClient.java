// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), a device: it reports the position that a run
// or test set with LocationClient.setPosition(latitude, longitude), posted to the main thread after start(); with no
// position set there is no fix and nothing is reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** 定位客户端 */
public class LocationClient {

	private static BDLocation position;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	/** 设备所在位置 */
	public static synchronized void setPosition(double latitude, double longitude) {
		position = new BDLocation(latitude, longitude);
	}

	/** 没有定位结果 */
	public static synchronized void clearPosition() {
		position = null;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		final BDLocation fix;
		synchronized (LocationClient.class) {
			fix = position;
		}
		if (fix == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (started) {
					for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
						l.onReceiveLocation(fix);
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}

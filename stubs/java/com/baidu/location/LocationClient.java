// Stand-in for the Baidu location SDK's LocationClient, playing the device: start() and
// requestLocation() report, on the main thread and while the client is started, the position
// set in the system properties baidu.latitude / baidu.longitude (default 39.9042 / 116.4074).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final Handler main;
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private volatile boolean started;

	public LocationClient(Context context) {
		main = new Handler(context.getMainLooper());
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void requestLocation() {
		main.post(new Runnable() {
			public void run() {
				if (!started) {
					return;
				}
				BDLocation fix = new BDLocation(Double.parseDouble(System.getProperty("baidu.latitude", "39.9042")),
						Double.parseDouble(System.getProperty("baidu.longitude", "116.4074")));
				for (BDLocationListener l : listeners) {
					l.onReceiveLocation(fix);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}

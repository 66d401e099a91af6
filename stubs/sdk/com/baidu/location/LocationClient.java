// Stand-in for the location client: reports the position in standin.lat/standin.lng, or no fix (null).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private BDLocationListener listener;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public boolean isStarted() {
		return started;
	}

	/** Starts, then reports once on the main looper while still started. */
	public void start() {
		// Reports a single fix taken from the standin.lat and standin.lng system properties
		// instead of locating the device; if either is unset, it reports null.
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!started || listener == null) {
					return;
				}
				String lat = System.getProperty("standin.lat"), lng = System.getProperty("standin.lng");
				listener.onReceiveLocation(lat == null || lng == null ? null
						: new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(lat), Double.parseDouble(lng)));
			}
		});
	}

	public void stop() {
		started = false;
	}
}

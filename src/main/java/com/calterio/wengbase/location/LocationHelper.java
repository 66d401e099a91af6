/*
 * Process-wide location service built on the location SDK's LocationClient. getInstance creates it
 * on first use, set to GPS-first with gcj02 coordinates. requestLocation registers a one-shot
 * LocationCallbackAdapter and starts the client. onReceiveLocation sends each result to every
 * registered callback, and each adapter then unregisters itself and stops the client. The last
 * known coordinates live in latitude and longitude, which the adapters write and the synchronized
 * getters read.
 */
package com.calterio.wengbase.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calterio.tripnote.TripnoteApp;
import com.calterio.wengbase.util.AppLog;

import java.util.ArrayList;
import java.util.Iterator;

public class LocationHelper implements BDLocationListener {
	/**
	 * Package-private so LocationCallbackAdapter can write it. It stays 0.0 until the first
	 * successful fix.
	 */
	double latitude;
	double longitude;

	private static LocationHelper instance = null;

	private LocationClient client = null;

	private ArrayList callbacks = new ArrayList();

	private LocationHelper() {
		client = new LocationClient(TripnoteApp.getContext()
				.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("gcj02");
		option.setPriority(LocationClientOption.GpsFirst);
		option.setProdName("TripNote");
		option.setScanSpan(100);
		client.setLocOption(option);
		client.registerLocationListener(this);
	}
	
	/**
	 * Creates the single instance on the first call. The constructor needs the application context
	 * from TripnoteApp.
	 */
	public static synchronized LocationHelper getInstance() {
		if(instance == null){
			synchronized (LocationHelper.class) {
				if (instance == null) {
					instance = new LocationHelper();
				}
			}
			
		}
		return instance;
	}

	/**
	 * Only GPS, cached and network fixes count as success. Every other type is reported as a
	 * failure.
	 */
	private boolean isSuccessLocType(int i) {
		boolean success = false;
		switch (i) {
		case BDLocation.TypeGpsLocation:
		case BDLocation.TypeCacheLocation:
		case BDLocation.TypeNetWorkLocation:
			success = true;
			break;
		}
		return success;
	}

	private synchronized void addCallback(LocationCallback cb) {
		callbacks.add(cb);
	}

	final synchronized void removeCallback(LocationCallback cb) {
		callbacks.remove(cb);
	}

	final void onLocationUpdated() {}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Iterates a copy because each adapter calls removeCallback during dispatch, which would
		// otherwise change the list while it is being iterated.
		ArrayList pending = (ArrayList) callbacks.clone();
		if (location != null
				&& isSuccessLocType(location.getLocType())) {
			Iterator it = pending.iterator();
			while (it.hasNext()) {
				LocationCallback cb = (LocationCallback) it
						.next();
				cb.onLocation(location.getLatitude(),
						location.getLongitude());
			}

		} else {
			// A null location is logged as "null" and is also sent to the callbacks as a failure.
			AppLog.error("Location", "LocType: "
					+ (location == null ? "null" : location.getLocType()));
			Iterator it = pending.iterator();
			while (it.hasNext()) {
				LocationCallback cb = (LocationCallback) it
						.next();
				cb.onLocationFailed("定位失败");
			}

		}
	}
	
	/**
	 * Each call adds a new adapter, so calling twice with the same callback makes it receive the
	 * result twice.
	 */
	public void requestLocation(LocationCallback callback) {
		addCallback(new LocationCallbackAdapter(this, callback));
		startLocation();
	}

	public synchronized double getLatitude() {
        return latitude;
    }

	@Override
	public void onReceivePoi(BDLocation location) {}

	public synchronized double getLongitude() {
		return longitude;
	}

	/**
	 * Starts the client only if it is not already running. Without a client, every pending
	 * callback gets a failure at once, and each adapter removes itself.
	 */
	public synchronized void startLocation() {
	    if (client != null) {
		if(!client.isStarted()){
		    client.start();
		}
        }else{
            Iterator it = ((ArrayList) callbacks.clone()).iterator();
            while (it.hasNext()) {
	        LocationCallback cb = (LocationCallback) it.next();
	        cb.onLocationFailed("定位失败");
	    }
        }
	}

	/**
	 * Stops the client for every pending request, not only for the caller's.
	 */
	public synchronized void stopLocation() {
		if (client != null && client.isStarted()) {
			client.stop();
		}
	}
}

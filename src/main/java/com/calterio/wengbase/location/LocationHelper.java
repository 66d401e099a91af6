package com.calterio.wengbase.location;

import com.baidu.location.e;
import com.baidu.location.j;
import com.calterio.tripnote.TripnoteApp;
import com.calterio.wengbase.util.AppLog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide singleton that sends one location result to every pending callback.
 */
public class LocationHelper implements com.baidu.location.c {
	double latitude;
	double longitude;

	private static LocationHelper instance = null;

	private e client = null;

	private ArrayList callbacks = new ArrayList();

	private LocationHelper() {
		client = new e(TripnoteApp.getContext()
				.getApplicationContext());
		j option = new j();
		option.a(true);
		option.a("gcj02");
		option.b(1);
		option.b("TripNote");
		option.a(100);
		client.a(option);
		client.b(this);
	}
	
	/**
	 * The method is already synchronized, so the inner block only repeats the null check.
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
	 * Only these location type codes count as a fix; any other code, or a null result, fails every
	 * pending callback.
	 */
	private boolean isSuccessLocType(int i) {
		boolean siuccess = false;
		switch (i) {
		case 61:
		case 65:
		case 161:
			siuccess = true;
			break;
		}
		return siuccess;
	}

	private synchronized void addCallback(LocationCallback cb) {
		callbacks.add(cb);
	}

	final synchronized void removeCallback(LocationCallback cb) {
		callbacks.remove(cb);
	}

	final void onLocationUpdated() {}

	@Override
	public void a(com.baidu.location.a locationModel) {
		// Iterate over a copy, because each adapter removes itself from callbacks while it is
		// being notified.
		ArrayList l = (ArrayList) callbacks.clone();
		if (locationModel != null
				&& isSuccessLocType(locationModel.d())) {
			Iterator it = l.iterator();
			while (it.hasNext()) {
				LocationCallback cb = (LocationCallback) it
						.next();
				cb.onLocation(locationModel.a(),
						locationModel.b());
			}

		} else {
			AppLog.error("Location", "LocType: "
					+ (locationModel == null ? "null" : locationModel.d()));
			Iterator it = l.iterator();
			while (it.hasNext()) {
				LocationCallback cb = (LocationCallback) it
						.next();
				cb.onLocationFailed("定位失败");
			}

		}
	}
	
	/**
	 * Each request is wrapped so it unregisters itself and stops the client after its first
	 * result.
	 */
	public void requestLocation(LocationCallback callback) {
		addCallback(new LocationCallbackAdapter(this, callback));
		startLocation();
	}

	public synchronized double getLatitude() {
        return latitude;
    }

	@Override
	public void b(com.baidu.location.a location) {}

	public synchronized double getLongitude() {
		return longitude;
	}

	public synchronized void startLocation() {
	    if (client != null) {
		if(!client.b()){
		    client.c();
		}
        }else{
            Iterator it = ((ArrayList) callbacks.clone()).iterator();
            while (it.hasNext()) {
	        LocationCallback cb = (LocationCallback) it.next();
	        cb.onLocationFailed("定位失败");
	    }
        }
	}

	public synchronized void stopLocation() {
		if (client != null && client.b()) {
			client.d();
		}
	}
}

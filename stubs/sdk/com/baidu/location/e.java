// Stand-in for the location client: reports the position in standin.lat/standin.lng, or no fix (null).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class e {
	private c listener;
	private boolean started;

	public e(Context context) {
	}

	public void a(j option) {}

	public void b(c listener) {
		this.listener = listener;
	}

	public boolean b() {
		return started;
	}

	/** Starts, then reports once on the main looper while still started. */
	public void c() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!started || listener == null) {
					return;
				}
				String lat = System.getProperty("standin.lat"), lng = System.getProperty("standin.lng");
				listener.a(lat == null || lng == null ? null
						: new a(61, Double.parseDouble(lat), Double.parseDouble(lng)));
			}
		});
	}

	public void d() {
		started = false;
	}
}

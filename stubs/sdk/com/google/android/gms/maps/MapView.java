// Stand-in for the Google MapView: a plain view holding one stand-in map.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final c map = new c();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public c getMap() { return map; }

	/** Lifecycle, forwarded by the host: create, resume, pause, save, destroy, low memory. */
	public void a(Bundle savedInstanceState) {}

	public void a() {}

	public void b() {}

	public void b(Bundle outState) {}

	public void c() { map.cancelAnimation(); }

	public void d() {}
}

// Stand-in for the Google MapView: a plain view holding one stand-in map.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final GoogleMap map = new GoogleMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GoogleMap getMap() { return map; }

	/** Lifecycle, forwarded by the host: create, resume, pause, save, destroy, low memory. */
	public void onCreate(Bundle savedInstanceState) {}

	/**
	 * These lifecycle hooks are empty here, while the real view needs them forwarded to run its
	 * map.
	 */
	public void onResume() {}

	public void onPause() {}

	public void onSaveInstanceState(Bundle outState) {}

	public void onDestroy() { map.cancelAnimation(); }

	public void onLowMemory() {}
}

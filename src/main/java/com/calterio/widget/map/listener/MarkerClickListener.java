/*
 * Callback interface that receives a clicked BaseMarker.
 */
package com.calterio.widget.map.listener;

import com.calterio.widget.map.model.BaseMarker;

/**
 * marker被点击
 */
public interface MarkerClickListener {
	void onMarkerClick(BaseMarker marker);
}

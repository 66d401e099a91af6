/*
 * Callback interface that receives the BaseMarker whose info bubble was clicked.
 */
package com.calterio.widget.map.listener;

import com.calterio.widget.map.model.BaseMarker;

/**
 * 点击气泡
 */
public interface MarkerInfoListener {
	void onMarkerInfoClick(BaseMarker marker);
}

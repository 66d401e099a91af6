/*
 * Callback interface that receives the selected BaseMarker.
 */
package com.calterio.widget.map.listener;

import com.calterio.widget.map.model.BaseMarker;

/**
 * marker被选择
 */
public interface MarkerSelectListener {
	void onMarkerSelected(BaseMarker marker);
}

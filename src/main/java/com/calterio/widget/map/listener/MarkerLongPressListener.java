/*
 * Callback for a long-pressed BaseMarker that returns a boolean to its caller.
 */
package com.calterio.widget.map.listener;

import com.calterio.widget.map.model.BaseMarker;

/**
 * marker长按事件
 */
public interface MarkerLongPressListener {
	boolean onMarkerLongPress(BaseMarker marker);
}

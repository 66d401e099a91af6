/*
 * Lists the three pinch callbacks ScaleDetector forwards. Each is handed the detector so
 * implementations read the factor and focus from it.
 */
package com.calterio.wengbase.widget.scaleimage;

/**
 * Pinch callbacks from ScaleDetector. onScaleEnd also says whether the detector still counted the
 * gesture as in progress when it ended.
 */
public interface ScaleListener {
  boolean onScale(ScaleDetector detector);

  boolean onScaleBegin(ScaleDetector detector);

  void onScaleEnd(ScaleDetector detector, boolean isScaling);
}

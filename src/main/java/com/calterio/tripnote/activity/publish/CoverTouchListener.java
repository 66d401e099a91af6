/*
 * Lets the user drag the cover view inside the image layout and stores where it lands on the
 * selected filter item. Every event first resizes the cover from the image matrix scale.
 * ACTION_DOWN records the start position and the raw pointer, and ACTION_MOVE adds the pointer
 * offset, clamps it and lays the view out there.
 */
package com.calterio.tripnote.activity.publish;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.calterio.tripnote.R;
import com.calterio.wengbase.filter.FilterItem;
import com.calterio.wengbase.filter.FilterRegistry;

class CoverTouchListener implements View.OnTouchListener {
  final PhotoFilterActivity activity;

  CoverTouchListener(PhotoFilterActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onTouch(View view, MotionEvent event) {
    boolean handled = false;
    FilterItem filter = FilterRegistry.filterModel.getItem(activity.selectedIndex);
    if (view.getId() == R.id.cover) {
      Matrix matrix = activity.filterImage.getImageMatrix();
      float[] values = new float[9];
      matrix.getValues(values);
      // values[0] and values[4] are the matrix X and Y scale, so the cover follows image zoom: a
      // 200 px wide bitmap at scale 1.5 gives 300.
      activity.coverWidth = (int) (filter.coverBitmap.getWidth() * values[0]);
      activity.coverHeight = (int) (filter.coverBitmap.getHeight() * values[4]);
      int width = activity.coverWidth;
      int height = activity.coverHeight;

      switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
          activity.startLeft = view.getLeft();
          activity.startTop = view.getTop();
          activity.downRawX = event.getRawX();
          activity.downRawY = event.getRawY();
          break;

        case MotionEvent.ACTION_MOVE:
          // Raw screen coordinates are used because the view itself moves during the drag.
          int offsetX = (int) (event.getRawX() - activity.downRawX);
          int offsetY = (int) (event.getRawY() - activity.downRawY);

          // Keep the cover inside the image layout while dragging.
          int left = Math.max(0, Math.min(offsetX + activity.startLeft,
              activity.imageLayout.getWidth() - width));
          // If the layout is smaller than the cover, the upper bound goes negative and max pins
          // the edge at 0.
          int top = Math.max(0, Math.min(offsetY + activity.startTop,
              activity.imageLayout.getHeight() - height));

          // The clamped position is kept in the filter's sortOrder and index fields.
          filter.sortOrder = left;
          filter.index = top;
          view.layout(left, top, left + width, top + height);
          break;

        default:
          break;
      }
      activity.imageLayout.invalidate();
      handled = true;
    }
    return handled;
  }

}

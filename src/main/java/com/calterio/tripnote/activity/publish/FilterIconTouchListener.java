/*
 * Touch handler for each filter thumbnail in PhotoFilterActivity. It dims the thumbnail on press
 * and restores it on release or cancel. On release it looks up the FilterItem at the view's tag
 * position, logs it, selects it in the activity and shows its title in filterName.
 */
package com.calterio.tripnote.activity.publish;

import android.view.MotionEvent;
import android.view.View;

import com.calterio.wengbase.filter.FilterItem;
import com.calterio.wengbase.filter.FilterRegistry;
import com.calterio.wengbase.util.StatsUtils;
import com.calterio.wengbase.widget.webimageview.WebImageView;

/**
 * Dims a filter thumbnail while pressed and selects that filter on release.
 */
class FilterIconTouchListener implements View.OnTouchListener {
  final PhotoFilterActivity activity;

  FilterIconTouchListener(PhotoFilterActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onTouch(View view, MotionEvent event) {
    boolean handled = false;
    // For any other view type handled stays false, so the event is left to other handlers.
    if (view instanceof WebImageView) {
      WebImageView imageView = (WebImageView)view;
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // Alpha runs 0 to 255. Both up and cancel restore 255, so a press never leaves the
          // thumbnail dimmed.
          imageView.setAlpha(100);
          break;

        case MotionEvent.ACTION_UP:
          imageView.setAlpha(255);

          // The tag must be the Integer filter position. Release selects even when the finger has
          // moved off the view.
          Integer position = (Integer) imageView.getTag();
          // The same position indexes FilterRegistry.filterModel and is then passed to
          // selectFilter, so both refer to one filter.
          FilterItem filter = FilterRegistry.filterModel.getItem(position);

          StatsUtils.logFilterClick(activity, filter.title);

          activity.selectFilter(position);

          // filterName becomes visible on the first release and is never hidden here.
          activity.filterName.setVisibility(View.VISIBLE);
          activity.filterName.setText(filter.title);
          break;

        case MotionEvent.ACTION_CANCEL:
          imageView.setAlpha(255);
          break;

        default:
          break;
      }
      // Consuming every event, including ACTION_DOWN, is what keeps up and cancel events arriving.
      handled = true;
    }
    return handled;
  }

}

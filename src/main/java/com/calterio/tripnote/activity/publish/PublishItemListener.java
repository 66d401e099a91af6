/*
 * Callbacks a publish list adapter invokes with the tapped view and its row position.
 */
package com.calterio.tripnote.activity.publish;

import android.view.View;

public interface PublishItemListener {

  /**
   * maxLength is 0 from PublishItemAdapter and the rule's max from PublishModelAdapter.
   */
  boolean onTextClick(View view, int position, int maxLength);

  boolean onPicDelete(View view, int position);

  boolean onTextDelete(View view, int position);

  boolean onAddressClick(View view, int position);

  boolean onTimeClick(View view, int position);

  boolean onPicClick(View view, int position);

  boolean onAddTextClick(View view, int position);

  boolean onItemLongClick(View view, int position);
}

/*
 * Listener for the add or delete request that NoteListheader.toggleFollow enqueues; on success it
 * reads the returned BaseTask and, when the status is 1, updates the header's follow state and
 * toasts the server's info text.
 */
package com.calterio.tripnote.common.widget;

import com.calterio.wengbase.task.BaseTask;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;
import com.calterio.wengbase.util.AppUtils;

class FollowCallback extends TaskListenerAdapter
{
  final NoteListheader header;

  FollowCallback(NoteListheader header)
  {
    this.header = header;
  }

  @Override
  public void onSuccess(DataRequestTask task)
  {
    super.onSuccess(task);
    BaseTask result = task.getCallback();
    // Any other status, and every failure, leaves isFriend and the button unchanged.
    if (result.getStatus() == 1)
    {
      // The flag is inverted rather than set, matching toggleFollow, which picked delete for a
      // friend and add otherwise.
      this.header.data.isFriend = (this.header.data.isFriend ? false : true);
      this.header.refreshFollowState();
      AppUtils.showToast(result.getInfo());
    }
  }

  @Override
  public void onFailure(DataRequestTask task)
  {
    super.onFailure(task);
  }
}

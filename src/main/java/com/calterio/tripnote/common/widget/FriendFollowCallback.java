/*
 * Request listener for FriendNoteListheader's follow action: when the returned BaseTask reports
 * status 1 it inverts userInfo.isFriend, asks the header to redraw through postRefresh and toasts
 * the server's info text.
 */
package com.calterio.tripnote.common.widget;

import com.calterio.wengbase.task.BaseTask;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;
import com.calterio.wengbase.util.AppUtils;

class FriendFollowCallback extends TaskListenerAdapter
{
  final FriendNoteListheader header;

  FriendFollowCallback(FriendNoteListheader header)
  {
    this.header = header;
  }

  @Override
  public void onSuccess(DataRequestTask task)
  {
    super.onSuccess(task);
    BaseTask result = task.getCallback();
    // Any other status leaves isFriend and the button untouched, and onFailure only defers to the
    // adapter, so a failed request changes nothing here.
    if (result.getStatus() == 1)
    {
      this.header.userInfo.isFriend = (this.header.userInfo.isFriend ? false : true);
      this.header.postRefresh();
      AppUtils.showToast(result.getInfo());
    }
  }

  @Override
  public void onFailure(DataRequestTask task)
  {
    super.onFailure(task);
  }
}

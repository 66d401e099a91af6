/*
 * Runnable that restyles FriendNoteListheader's followBtn from userInfo.isFriend, using the
 * follow_btn_unable colour and cancel label for a friend, and follow_btn_normal with the follow
 * label otherwise.
 */
package com.calterio.tripnote.common.widget;

import com.calterio.tripnote.R;

class FollowStateUpdater
  implements Runnable
{
  final FriendNoteListheader header;

  FollowStateUpdater(FriendNoteListheader header)
  {
    this.header = header;
  }

  @Override
  public void run()
  {
    this.header.followBtn.setBackgroundColor(this.header.userInfo.isFriend ? this.header.context.getResources().getColor(R.color.follow_btn_unable) : this.header.context.getResources().getColor(R.color.follow_btn_normal));
    this.header.followBtn.setText(this.header.userInfo.isFriend ? R.string.cancel : R.string.follow);
  }
}

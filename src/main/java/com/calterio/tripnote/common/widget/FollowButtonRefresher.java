/*
 * Runnable that NoteListheader.refreshFollowState posts to restyle the follow button from
 * data.isFriend: for a friend it sets the unfollow background and cancel label, otherwise the
 * follow background and label.
 */
package com.calterio.tripnote.common.widget;

import com.calterio.tripnote.R;

class FollowButtonRefresher
  implements Runnable
{
  final NoteListheader header;

  FollowButtonRefresher(NoteListheader header)
  {
    this.header = header;
  }

  @Override
  public void run()
  {
    this.header.followButton.setBackgroundResource(this.header.data.isFriend ? R.drawable.unfollow_btn_bg : R.drawable.follow_btn_bg);
    this.header.followButton.setText(this.header.data.isFriend ? R.string.cancel : R.string.follow);
  }
}

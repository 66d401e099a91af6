/*
 * Callbacks a comment row raises for taps on its avatar and on its reply-or-delete label.
 */
package com.calterio.tripnote.activity.main.message.note;

import com.calterio.wengbase.listitem.ItemListener;
import com.calterio.wengbase.task.ListItem;

public interface CommentActionListener extends ItemListener
{
	public void onAvatarClick(ListItem listItem);
	public void onReplyClick(ListItem listItem);

}

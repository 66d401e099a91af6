/*
 * Callbacks for avatar taps in ReplyItemView: one for the user's own avatar, and one for the
 * peer's avatar, which receives that row's item.
 */
package com.calterio.tripnote.activity.main.message.primsg;

import com.calterio.wengbase.listitem.ItemListener;
import com.calterio.wengbase.task.ListItem;

public interface ReplyItemListener extends ItemListener {
	public void onSelfHeadClick();
	public void onOtherHeadClick(ListItem item);
}

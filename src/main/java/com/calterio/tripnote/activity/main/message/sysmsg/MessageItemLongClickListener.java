/*
 * Item listener that also receives long presses; SysMsgItemHolder casts its listener to this type.
 */
package com.calterio.tripnote.activity.main.message.sysmsg;

import com.calterio.wengbase.listitem.ItemListener;
import com.calterio.wengbase.task.ListItem;

public interface MessageItemLongClickListener extends ItemListener
{
	public void onItemLongClick(ListItem item);
}

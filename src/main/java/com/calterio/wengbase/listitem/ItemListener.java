/*
 * Callback handed to each row holder, through which it reports a changed ListItem.
 */
package com.calterio.wengbase.listitem;

import com.calterio.wengbase.task.ListItem;

public interface ItemListener {
	public void onItemChanged(ListItem model);
}

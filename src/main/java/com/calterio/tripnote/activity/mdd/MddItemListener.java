package com.calterio.tripnote.activity.mdd;

import com.calterio.wengbase.listitem.ItemListener;
import com.calterio.wengbase.task.ListItem;

/**
 * side is 1 for the left entry of a detail row and 2 for the right.
 */
public interface MddItemListener extends ItemListener {
	void onMddClick(ListItem item, int side);
}

/*
 * Marker interface for private-thread rows; it adds nothing to ItemListener.
 */
package com.calterio.tripnote.activity.main.message.primsg;

import com.calterio.wengbase.listitem.ItemListener;

public interface PrivateThreadItemListener extends ItemListener {
	
}

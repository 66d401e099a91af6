/*
 * One hot list row; rightNote is null when the row holds a single note.
 */
package com.calterio.tripnote.activity.main.home;

import com.calterio.wengbase.task.ListItem;

public class HotNotePair extends ListItem {
	public HotNote leftNote;
	public HotNote rightNote;
}

/*
 * Common abstract parent of NoteModel and NoteSection, adding nothing to ListItem.
 */
package com.calterio.tripnote.storage.model;

import com.calterio.wengbase.task.ListItem;

public abstract class NoteModelBase extends ListItem {
}

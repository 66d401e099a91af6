/*
 * Actions a note row reports for its note. MyNoteViewHolder obtains the implementation by casting
 * the list's item listener.
 */
package com.calterio.tripnote.activity.main.my;

import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.wengbase.listitem.ItemListener;

public interface NoteActionListener extends ItemListener {
	void onEdit(NoteModel note);
	void onCover(NoteModel note);
	void onPublish(NoteModel note);
	void onDelete(NoteModel note);
	void onShare(NoteModel note);
	void onView(NoteModel note);
}

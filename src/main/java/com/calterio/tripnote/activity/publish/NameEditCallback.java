/*
 * Applies a new note title from the input dialog to the title view, the in-memory note and the
 * stored note.
 */
package com.calterio.tripnote.activity.publish;

import com.calterio.tripnote.storage.dao.NoteDao;
import com.calterio.tripnote.util.TextInputCallback;

/**
 * Handle note title update.
 */
class NameEditCallback implements TextInputCallback {
  final PublishBaseActivity activity;

  NameEditCallback(PublishBaseActivity activity) {
    this.activity = activity;
  }

  @Override public void onTextEntered(int key, String text) {
    activity.titleView.setText(text);
    activity.adapter.notifyDataSetChanged();
    activity.note.title = text;
    // The note is stored by its local id after the title field is set.
    NoteDao.updateNoteByLocalId(activity.note);
  }

  @Override public void onDismissed(int key) {
  }
}

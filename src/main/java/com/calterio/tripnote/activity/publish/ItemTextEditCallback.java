/*
 * Applies text typed into the input dialog to one note section, updating the row view, the list
 * and the stored content in turn.
 */
package com.calterio.tripnote.activity.publish;

import android.widget.TextView;

import com.calterio.tripnote.storage.dao.NoteContentDao;
import com.calterio.tripnote.storage.model.NoteSection;
import com.calterio.tripnote.util.TextInputCallback;

/** Handle section text update. */
class ItemTextEditCallback implements TextInputCallback {
  final PublishBaseActivity activity;
  final NoteSection model;
  final TextView textView;

  ItemTextEditCallback(PublishBaseActivity activity, NoteSection model, TextView textView) {
    this.activity = activity;
    this.model = model;
    this.textView = textView;
  }

  @Override public void onTextEntered(int key, String text) {
    // The model is updated before notifyDataSetChanged so redrawn rows read the new text, and it
    // is then written to storage.
    model.textContent = text;
    textView.setText(text);
    activity.adapter.notifyDataSetChanged();
    NoteContentDao.updateContent(model);
  }

  @Override public void onDismissed(int key) {
  }
}

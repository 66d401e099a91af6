/*
 * Click handler for a note's comments entry. It opens the comments screen for its note, using the
 * context held by the owning view holder at the moment of the click.
 */
package com.calterio.tripnote.activity.main.my;

import android.view.View;

import com.calterio.tripnote.activity.main.message.note.CommentsActivity;
import com.calterio.tripnote.storage.model.NoteModel;

class CommentsClickListener implements View.OnClickListener {
	final MyNoteViewHolder owner;
	final NoteModel note;

	CommentsClickListener(MyNoteViewHolder owner, NoteModel note) {
		this.owner = owner;
		this.note = note;
	}

	@Override
	public void onClick(View v) {
		CommentsActivity.start(owner.context, note);
	}
}

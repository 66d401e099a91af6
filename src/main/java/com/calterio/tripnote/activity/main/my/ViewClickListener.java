/*
 * Reads note and actionListener from the holder when the click happens. The grid is hidden first,
 * so it is already closed when onView opens the note.
 */
package com.calterio.tripnote.activity.main.my;

import android.view.View;

/**
 * Hides the holder's grid, then opens the note through onView.
 */
class ViewClickListener implements View.OnClickListener {
	final MyNoteViewHolder owner;

	ViewClickListener(MyNoteViewHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.gridLayout.setVisibility(View.GONE);
		owner.actionListener.onView(owner.note);
	}
}

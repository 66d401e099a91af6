/*
 * Reads owner.note when the click happens, so a reused row opens whichever note it holds at that
 * moment.
 */
package com.calterio.tripnote.activity.main.my;

import android.view.View;

import com.calterio.tripnote.util.Navigation;

/**
 * Opens the row's note through Navigation.openCheckTripActivity.
 */
class NoteListImageClickListener implements View.OnClickListener {
	final NoteListItem owner;

	NoteListImageClickListener(NoteListItem owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Navigation.openCheckTripActivity(owner.context, owner.note);
	}
}

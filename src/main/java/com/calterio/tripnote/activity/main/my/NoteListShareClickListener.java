/*
 * Share button for a note row. At click time it checks the note's audit value and either shows a
 * toast or opens ShareActivity with the note id as a string, its cover and its title.
 */
package com.calterio.tripnote.activity.main.my;

import android.view.View;

import com.calterio.tripnote.R;
import com.calterio.tripnote.share.ShareActivity;
import com.calterio.wengbase.util.AppUtils;

class NoteListShareClickListener implements View.OnClickListener {
	final NoteListItem owner;

	NoteListShareClickListener(NoteListItem noteListItem) {
		owner = noteListItem;
	}

	@Override
	public void onClick(View v) {
		// Notes with audit value 1 cannot be shared, so a toast is shown instead of the share
		// screen.
		if (owner.note.audit == 1) {
			AppUtils.showToastRes(R.string.cannot_share);
		} else {
			ShareActivity.start(owner.context, String.valueOf(owner.note.id),
					owner.note.cover, owner.note.title);
		}
	}
}

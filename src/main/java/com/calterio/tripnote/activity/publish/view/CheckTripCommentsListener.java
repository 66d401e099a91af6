/*
 * Click handler that opens the comments screen for one note, passing the CheckTripActivity as the
 * starting context and the NoteModel it was built with.
 */
package com.calterio.tripnote.activity.publish.view;

import android.view.View;

import com.calterio.tripnote.activity.main.message.note.CommentsActivity;
import com.calterio.tripnote.storage.model.NoteModel;

class CheckTripCommentsListener implements View.OnClickListener{
	final CheckTripActivity activity;
	final NoteModel model;

	CheckTripCommentsListener(CheckTripActivity a, NoteModel model) {
		this.activity = a;
		this.model = model;
	}

	@Override
	public void onClick(View arg0) {
		CommentsActivity.start(activity, model);
		
	}

}

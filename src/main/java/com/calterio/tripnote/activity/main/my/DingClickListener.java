/*
 * Handles a tap on a row's like view. If the note cannot be voted on, only a hint toast appears.
 * Otherwise a vote request for the note's id is queued, and DingRequestCallback receives the
 * reply.
 */
package com.calterio.tripnote.activity.main.my;

import android.view.View;
import android.view.View.OnClickListener;

import com.calterio.tripnote.R;
import com.calterio.tripnote.common.VoteRequest;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.util.AppUtils;

class DingClickListener implements OnClickListener {
    final MyNoteViewHolder holder;
    /**
     * Fixed when bindCounters builds the listener, while holder.note changes on each rebind.
     * DingRequestCallback compares the two ids to decide which of them to update.
     */
    final NoteModel note;

    DingClickListener(MyNoteViewHolder holder, NoteModel note) {
        this.holder = holder;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        if(!note.canVote) {
            AppUtils.showToast(holder.context.getString(R.string.ding_hint));
            return;
        }

        VoteRequest request = new VoteRequest(note.id);
        RequestManager.getInstance().enqueueUpload(request.newRequest(), new DingRequestCallback(this));
    }
}

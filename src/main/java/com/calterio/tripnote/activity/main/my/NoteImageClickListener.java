/*
 * Handles a tap on a row's cover image. A selected note goes to onEdit and any other note to
 * onView. Unlike the button listeners, it leaves the grid's visibility unchanged.
 */
package com.calterio.tripnote.activity.main.my;

import android.view.View;
import android.view.View.OnClickListener;

class NoteImageClickListener implements OnClickListener {
    final MyNoteViewHolder holder;

    NoteImageClickListener(MyNoteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(holder.note.selected) {
            holder.actionListener.onEdit(holder.note);
        } else {
            holder.actionListener.onView(holder.note);
        }
    }
}

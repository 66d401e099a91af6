/*
 * Handles a tap on a row's delete button. It hides the button grid, then reports the note bound to
 * the holder at click time through onDelete.
 */
package com.calterio.tripnote.activity.main.my;

import android.view.View;
import android.view.View.OnClickListener;

class DeleteClickListener implements OnClickListener {
    final MyNoteViewHolder holder;

    DeleteClickListener(MyNoteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.gridLayout.setVisibility(View.GONE);
        holder.actionListener.onDelete(holder.note);
    }
}

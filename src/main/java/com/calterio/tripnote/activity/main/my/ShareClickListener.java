/*
 * Share button handler for a note row: it hides the row's action grid, then passes the holder's
 * note to the action listener's onShare.
 */
package com.calterio.tripnote.activity.main.my;

import android.view.View;
import android.view.View.OnClickListener;

class ShareClickListener implements OnClickListener {
    final MyNoteViewHolder holder;

    ShareClickListener(MyNoteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.gridLayout.setVisibility(View.GONE);
        holder.actionListener.onShare(holder.note);
    }
}

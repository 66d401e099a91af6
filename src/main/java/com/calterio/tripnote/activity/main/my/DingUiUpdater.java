/*
 * Posted to the like view by DingRequestCallback after a successful vote. It redraws the row's
 * level bar, like count, enabled state and like icon from the note fields the callback has just
 * set.
 */
package com.calterio.tripnote.activity.main.my;

import com.calterio.tripnote.R;

class DingUiUpdater implements Runnable {
    final DingRequestCallback callback;

    DingUiUpdater(DingRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.dingListener.holder.levelBar.setLevel(callback.dingListener.note.level, callback.dingListener.note.ratio);
        // A count of zero or less leaves the like text already shown in place.
        if(callback.dingListener.note.vote > 0) {
            callback.dingListener.holder.likeView.setText(String.valueOf(callback.dingListener.note.vote));
        }
        callback.dingListener.holder.likeView.setEnabled(callback.dingListener.note.canVote);
        // When the callback updated the note, canVote is false, so the else branch applies. This
        // is the same icon rule that bindCounters uses.
        if(callback.dingListener.note.canVote) {
            callback.dingListener.holder.likeView.setCompoundDrawablesWithIntrinsicBounds(callback.dingListener.holder.context.getResources().getDrawable(R.drawable.ding_single), null, null, null);
        } else {
            callback.dingListener.holder.likeView.setCompoundDrawablesWithIntrinsicBounds(callback.dingListener.holder.context.getResources().getDrawable(R.drawable.ding_single_pressed), null, null, null);
        }
    }
}

package com.calterio.tripnote.activity.main.my;

import com.calterio.tripnote.common.VoteRequest;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;
import com.calterio.wengbase.util.AppUtils;

class DingRequestCallback extends TaskListenerAdapter {
    final DingClickListener dingListener;

    DingRequestCallback(DingClickListener listener) {
        super();
        this.dingListener = listener;
    }

    @Override
    public void onSuccess(DataRequestTask request) {
        super.onSuccess(request);
        // The task's callback is the VoteRequest, which holds the parsed reply.
        VoteRequest req = (VoteRequest)request.getCallback();
        AppUtils.showToast(req.getInfo());

        // The note is updated only when the reply's vote id matches it. Setting canVote to false
        // makes later taps show only the hint.
        if(dingListener.note.id == req.getVoteId()) {
            dingListener.note.level = req.level;
            dingListener.note.ratio = req.ratio;
            dingListener.note.vote = req.vote;
            dingListener.note.canVote = false;
        }
        // The row's views take the reply only while the holder still shows the voted note. The
        // remaining view updates are posted to the like view and read from the note fields set
        // above.
        if(dingListener.holder.note.id == req.getVoteId()) {
            dingListener.holder.levelBar.setLevel(req.level, req.ratio);
            dingListener.holder.likeView.post(new DingUiUpdater(this));
        }
    }

    @Override
    public void onFailure(DataRequestTask request) {
        super.onFailure(request);
        AppUtils.showToast(request.getError().getMessage());
    }
}

/*
 * Click handler on the ding count of ViewH5TripActivity. When model.canVote is false, it shakes
 * the count and toasts a hint without sending any request. Otherwise it enqueues a VoteRequest for
 * the note's id through RequestManager, and ViewH5DingCallback handles the reply.
 */
package com.calterio.tripnote.activity.publish.view;

import android.view.View;

import com.calterio.tripnote.R;
import com.calterio.tripnote.common.VoteRequest;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.util.AppUtils;

class ViewH5DingListener implements View.OnClickListener {
	final ViewH5TripActivity activity;
	final NoteModel model;

	ViewH5DingListener(ViewH5TripActivity activity, NoteModel model) {
		this.activity = activity;
		this.model = model;
	}
	@Override
	public void onClick(View view) {
		if(!model.canVote){
			activity.dingNum.startAnimation(activity.shakeAnimation);
			AppUtils.showToast(activity.getString(R.string.ding_hint));
			return;
		}
		VoteRequest request = new VoteRequest(model.id);
		RequestManager.getInstance().enqueueUpload(request.newRequest(),
				new ViewH5DingCallback(this));
	
	}

}

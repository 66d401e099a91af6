/*
 * Holds one row of the friend feed. bindView looks up the row's views and routes their clicks to
 * this holder, then bindItem fills them from a FriendNote for each position. The bound note, level
 * bar and ding button have package access so DingCallback can update the row when a vote reply
 * arrives. Clicks open the friend's note list, the comments or the trip note, or send a ding vote.
 */
package com.calterio.tripnote.activity.main.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.main.message.note.CommentsActivity;
import com.calterio.tripnote.activity.main.my.FriendNoteListActivity;
import com.calterio.tripnote.common.VoteRequest;
import com.calterio.tripnote.common.widget.LevelBar;
import com.calterio.tripnote.util.Navigation;
import com.calterio.tripnote.util.TimeUtils;
import com.calterio.wengbase.listitem.ListItemHolder;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.TaskListenerAdapter;
import com.calterio.wengbase.util.StatsUtils;
import com.calterio.wengbase.widget.webimageview.WebImageView;

public class FriendNoteItemView extends ListItemHolder implements
		View.OnClickListener {
	private WebImageView portraitView;
	private TextView nameView;
	private TextView statusView;
	private TextView dateView;
	LevelBar levelBar;
	private WebImageView coverView;
	private Button commentButton;
	Button dingButton;
	private TextView titleView;
	FriendNote note;
	/**
	 * One callback per holder; it reads the holder's note when the reply arrives, not when the
	 * vote was sent.
	 */
	private TaskListenerAdapter dingCallback = new DingCallback(this);

	/**
	 * Votes for whichever note is bound at the moment of the tap.
	 */
	private void sendDing() {
		VoteRequest model = new VoteRequest(note.id);
		RequestManager.getInstance().enqueueUpload(model.newRequest(),
				dingCallback);
		// Logged under the same label the friend tab uses in HomeTabFragment.
		StatsUtils.logDingClick(context, "好友");
	}

	private void openComments() {
		CommentsActivity.start(context, note);
		StatsUtils.logCommentClick(context, "好友");
	}

	@Override
	public int getLayoutId() {
		return R.layout.friends_note_item_layout;
	}

	@Override
	public void bindView(int pos, View view, ViewGroup parent) {
		portraitView = (WebImageView) view.findViewById(R.id.portrait);
		nameView = (TextView) view.findViewById(R.id.name);
		statusView = (TextView) view.findViewById(R.id.status);
		dateView = (TextView) view.findViewById(R.id.date);
		levelBar = (LevelBar) view.findViewById(R.id.level_bar);
		// initViews prepares the bar before bindItem calls setLevel on it.
		levelBar.initViews();
		coverView = (WebImageView) view.findViewById(R.id.cover);
		commentButton = (Button) view.findViewById(R.id.comment);
		dingButton = (Button) view.findViewById(R.id.ding);
		titleView = (TextView) view.findViewById(R.id.title);
		coverView.setOnClickListener(this);
		portraitView.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		dingButton.setOnClickListener(this);
	}

	@Override
	protected void bindItem(com.calterio.wengbase.task.ListItem item, int pos,
			View view, ViewGroup parent) {
		// FriendNoteLoader adds only FriendNote items, so the cast holds for this list.
		note = (FriendNote) item;
		portraitView.setImageUrl(note.userLogo);
		nameView.setText(note.userName);
		statusView.setText(note.statusText);
		// time is already in milliseconds, because FriendNote.parse scales it.
		dateView.setText(TimeUtils.formatDateWithStyle(note.time, 1));
		levelBar.setLevel(note.level, note.ratio);
		coverView.setImageUrl(note.cover);
		titleView.setText(note.title);
		// The button state comes back from the note each time the row is bound, so a recycled row
		// shows the state of its current note.
		dingButton.setEnabled(note.canVote);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against this row's own children.
		if (v.equals(portraitView)) {
			FriendNoteListActivity.start(context, note.userId);
		} else if (v.equals(commentButton)) {
			openComments();
		} else if (v.equals(dingButton)) {
			sendDing();
		} else if (v.equals(coverView)) {
			Navigation.openCheckTripActivity(context, note);
		}
	}
}

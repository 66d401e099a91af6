/*
 * Shows one list row holding two hot notes side by side, and lets the user open an author's note
 * list, open a note, or vote on either note. bindView looks up both halves' views once and makes
 * this holder their click listener. bindItem then fills them from a HotNotePair each time the row
 * is reused. A vote goes out through the request manager with LeftNoteCallback or
 * RightNoteCallback. When the reply comes back, those callbacks read and update this holder's
 * package-visible level bars, buttons and note fields.
 */
package com.calterio.tripnote.activity.main.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.main.my.FriendNoteListActivity;
import com.calterio.tripnote.common.VoteRequest;
import com.calterio.tripnote.common.widget.LevelBar;
import com.calterio.tripnote.util.Navigation;
import com.calterio.wengbase.listitem.ListItemHolder;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.TaskListenerAdapter;
import com.calterio.wengbase.task.ListItem;
import com.calterio.wengbase.util.StatsUtils;
import com.calterio.wengbase.widget.webimageview.WebImageView;

public class HotNoteViewHolder extends ListItemHolder implements View.OnClickListener
{
	private WebImageView leftPortrait;

	/**
	 * Package-visible, like the vote buttons and the current notes, so the vote callbacks can show
	 * the new level after a successful vote.
	 */
	LevelBar leftLevelBar;

	private WebImageView leftCover;

	Button leftDingButton;

	private TextView leftTitle;

	private View leftContainer;

	HotNote leftNote;

	private WebImageView rightPortrait;

	LevelBar rightLevelBar;

	private WebImageView rightCover;

	Button rightDingButton;

	private TextView rightTitle;

	private View rightContainer;

	HotNote rightNote;

	private HotNotePair item;

	/**
	 * Made once per holder and reused across rebinds, so a late reply can arrive while the holder
	 * shows a different note.
	 */
	private TaskListenerAdapter leftCallback = new LeftNoteCallback(this);

	private TaskListenerAdapter rightCallback = new RightNoteCallback(this);

	@Override
	public int getLayoutId()
	{
		return R.layout.hot_note_item_layout;
	}

	@Override
	public void bindView(int position, View view, ViewGroup parent)
	{
		leftContainer = view.findViewById(R.id.left);
		rightContainer = view.findViewById(R.id.right);
		leftPortrait = (WebImageView) view.findViewById(R.id.portrait);
		rightPortrait = (WebImageView) view.findViewById(R.id.portrait1);
		leftLevelBar = (LevelBar) view.findViewById(R.id.level_bar);
		rightLevelBar = (LevelBar) view.findViewById(R.id.level_bar1);
		// Both level bars are set up here, before bindItem calls setLevel on them.
		leftLevelBar.initViews();
		rightLevelBar.initViews();
		leftCover = (WebImageView) view.findViewById(R.id.cover);
		rightCover = (WebImageView) view.findViewById(R.id.cover1);
		leftDingButton = (Button) view.findViewById(R.id.ding);
		rightDingButton = (Button) view.findViewById(R.id.ding1);
		leftTitle = (TextView) view.findViewById(R.id.title);
		rightTitle = (TextView) view.findViewById(R.id.title1);

		leftPortrait.setOnClickListener(this);
		rightPortrait.setOnClickListener(this);
		leftDingButton.setOnClickListener(this);
		rightDingButton.setOnClickListener(this);
		leftCover.setOnClickListener(this);
		rightCover.setOnClickListener(this);
	}

	@Override
	protected void bindItem(ListItem model, int position, View view, ViewGroup parent)
	{
		item = (HotNotePair) model;
		// The left note is used without a null check, so every pair must carry one; only the right
		// note may be missing.
		leftNote = item.leftNote;
		leftPortrait.setImageUrl(leftNote.userLogo);
		leftLevelBar.setLevel(leftNote.level, leftNote.ratio);
		leftCover.setImageUrl(leftNote.cover);
		leftTitle.setText(leftNote.title);

		rightNote = item.rightNote;
		if (rightNote != null) {
			rightPortrait.setImageUrl(rightNote.userLogo);
			rightLevelBar.setLevel(rightNote.level, rightNote.ratio);
			rightCover.setImageUrl(rightNote.cover);
			rightTitle.setText(rightNote.title);
		}

		// INVISIBLE rather than GONE keeps the right half's space in the layout when the pair has
		// no right note.
		rightContainer.setVisibility(rightNote == null ? View.INVISIBLE : View.VISIBLE);

		// Vote buttons follow each note's canVote flag on every bind, since a reused row may still
		// show the previous note's button state.
		if (leftDingButton != null && leftNote != null) {
			leftDingButton.setEnabled(leftNote.canVote);
		}

		if (rightDingButton != null && rightNote != null) {
			rightDingButton.setEnabled(rightNote.canVote);
		}

	}

	@Override
	public void onClick(View v)
	{
		// A tapped view matches at most one branch across the three checks, so only one action
		// runs per click.
		if (v.equals(leftPortrait)) {
			FriendNoteListActivity.start(context, leftNote.userId);
		} else if (v.equals(leftDingButton)) {
			sendLeftDing();
		}
		if (v.equals(rightPortrait)) {
			FriendNoteListActivity.start(context, rightNote.userId);
		} else if (v.equals(rightDingButton)) {
			sendRightDing();
		}
		if (v.equals(leftCover)) {
			Navigation.openCheckTripActivity(context, leftNote);
		} else if (v.equals(rightCover)) {
			Navigation.openCheckTripActivity(context, rightNote);
		}
	}

	private void sendLeftDing()
	{
		VoteRequest req = new VoteRequest(leftNote.id);

		// The vote is queued for upload and its result arrives later through leftCallback; the
		// click is logged at once, whether or not the vote succeeds.
		RequestManager.getInstance().enqueueUpload(req.newRequest(), leftCallback);
		StatsUtils.logDingClick(context, "热门");
	}

	private void sendRightDing()
	{
		VoteRequest req = new VoteRequest(rightNote.id);

		RequestManager.getInstance().enqueueUpload(req.newRequest(), rightCallback);
		StatsUtils.logDingClick(context, "热门");
	}
}

/*
 * Row used for another user's note list. It reuses MyNoteViewHolder's binding, then hides the
 * status view and the action grid. Menu and image clicks are routed to the share and image
 * listeners instead of the owner's actions.
 */
package com.calterio.tripnote.activity.main.my;

import android.view.View;
import android.view.ViewGroup;

import com.calterio.wengbase.task.ListItem;

public class NoteListItem extends MyNoteViewHolder {
	@Override
	public void bindView(int position, View convertView, ViewGroup parent) {
		// The views are hidden after super.bindView, so the base binding cannot show them again.
		super.bindView(position, convertView, parent);
		statusView.setVisibility(View.GONE);
		gridLayout.setVisibility(View.GONE);
	}

	@Override
	protected void bindItem(ListItem item, int position, View convertView,
			ViewGroup parent) {
		super.bindItem(item, position, convertView, parent);
		menuView.setOnClickListener(new NoteListShareClickListener(this));
		imageView.setOnClickListener(new NoteListImageClickListener(this));
	}
}

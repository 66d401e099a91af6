/*
 * Row holder for the private-thread list. bindView caches the row's views and makes the avatar
 * clickable, and bindItem fills them from a PrivateThreadItem. An avatar tap is reported as
 * onItemChanged, which PrivateThreadListFragment uses to open the peer's notes.
 */
package com.calterio.tripnote.activity.main.message.primsg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.util.TimeUtils;
import com.calterio.wengbase.listitem.ListItemHolder;
import com.calterio.wengbase.widget.webimageview.WebImageView;

public class ThreadItemView extends ListItemHolder implements View.OnClickListener {

	private TextView timeView;
	private TextView contentView;
	private TextView nameView;
	private WebImageView headView;
	private RelativeLayout itemLayout;
	
	@Override
	public int getLayoutId() {
		return R.layout.replymsg_list_item_layout;
	}

	@Override
	public void bindView(int position, View view, ViewGroup parent) {
		itemLayout = (RelativeLayout) view.findViewById(R.id.replymsg_list_item);
		timeView = (TextView) view.findViewById(R.id.replymsg_time);
		nameView = (TextView) view.findViewById(R.id.replymsg_name);
		contentView = (TextView) view.findViewById(R.id.replymsg_content);
		headView = (WebImageView) view.findViewById(R.id.replymsg_head);
		headView.setOnClickListener(this);
	}
	@Override
	protected void bindItem(com.calterio.wengbase.task.ListItem item, int position,
			View view, ViewGroup parent) {
		PrivateThreadItem thread = (PrivateThreadItem)item;
		// formatDate receives milliseconds, since PrivateThreadItem multiplies the time by 1000.
		timeView.setText(TimeUtils.formatDate(thread.time));
		contentView.setText(thread.content);
		// Unread rows get a drawable background and read rows an explicit transparent color; both
		// branches set the background, so no earlier setting carries over.
		if(!thread.read) {
			itemLayout.setBackgroundResource(R.drawable.msg_bg_unread);
		} else {
			itemLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
		headView.setImageUrl(thread.avatarUrl);
		nameView.setText(thread.peerName);
	}
	@Override
	public void onClick(View v) {
		if(listener != null) {
			// Only avatar taps are reported here; row taps reach the fragment through the
			// ListView's item click listener.
			if(v == headView) {
				listener.onItemChanged(currentItem);
			}
		}
	}

}

/*
 * Renders one InfoMessage row: sender avatar and name, title, content, formatted time and an
 * unread dot. bindView looks up the child views and makes this holder the avatar's click handler.
 * bindItem fills the views from the item, and onClick sends avatar taps to
 * InfoMessageActionListener and any other click to onItemChanged.
 */
package com.calterio.tripnote.activity.main.message.note;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.util.TimeUtils;
import com.calterio.wengbase.listitem.ListItemHolder;
import com.calterio.wengbase.task.ListItem;
import com.calterio.wengbase.widget.webimageview.WebImageView;

public class InfoMessageListItemView extends ListItemHolder implements View.OnClickListener
{
	private TextView timeView;
	private TextView nameView;
	private TextView contentView;
	private WebImageView avatarView;
	private ImageView unreadDot;
	private TextView titleView;

	@Override
	public int getLayoutId()
	{
		return R.layout.topicmsg_list_item_layout;
	}

	@Override
	public void bindView(int position, View view, ViewGroup parent)
	{
		timeView = (TextView) view.findViewById(R.id.topicmsg_time);
		nameView = (TextView) view.findViewById(R.id.topicmsg_name);
		contentView = (TextView) view.findViewById(R.id.topicmsg_content);
		unreadDot = (ImageView) view.findViewById(R.id.topicmsg_unread);
		avatarView = (WebImageView) view.findViewById(R.id.topicmsg_head);
		avatarView.setOnClickListener(this);
		titleView = (TextView) view.findViewById(R.id.topicmsg_title);
	}

	@Override
	protected void bindItem(ListItem item, int position, View view, ViewGroup parent)
	{
		InfoMessage model = (InfoMessage) item;

		// The stored time, already multiplied by 1000 in InfoMessage.parse, is formatted with
		// TimeUtils style 2.
		timeView.setText(TimeUtils.formatDateTimeWithStyle(model.time, 2));
		contentView.setText(model.content);
		// The dot is visible only for unread messages, and it is set in both cases, so it depends
		// only on this item.
		unreadDot.setVisibility(model.read ? View.GONE : View.VISIBLE);

		avatarView.setImageUrl(model.fromAvatar);
		nameView.setText(model.fromName);
		titleView.setText(model.title);
	}

	@Override
	public void onClick(View v)
	{
		if (listener != null)
		{
			if (v == avatarView)
				((InfoMessageActionListener) listener).onAvatarClick(currentItem);
			else
				listener.onItemChanged(currentItem);
		}
	}

}

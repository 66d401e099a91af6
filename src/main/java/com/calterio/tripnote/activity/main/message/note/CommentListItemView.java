/*
 * Renders one CommentItem in the comment list and routes taps back to the list's listener.
 * bindView looks up the row's child views and makes this holder the click handler for the avatar,
 * the action label and the whole row. bindItem then fills those views from the item. Clicks are
 * dispatched by which view was tapped, so the listener must implement CommentActionListener.
 */
package com.calterio.tripnote.activity.main.message.note;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.wengbase.listitem.ListItemHolder;
import com.calterio.wengbase.task.ListItem;
import com.calterio.wengbase.widget.webimageview.WebImageView;

public class CommentListItemView extends ListItemHolder implements View.OnClickListener
{
	private RelativeLayout quoteLayout;
	private WebImageView quoteImage;
	private TextView quoteText;
	private TextView timeView;
	private TextView nameView;
	private TextView contentView;
	private WebImageView avatarView;
	private TextView actionView;

	@Override
	public int getLayoutId()
	{
		return R.layout.comment_list_item_layout;
	}

	@Override
	public void bindView(int position, View view, ViewGroup parent)
	{
		quoteLayout = (RelativeLayout) view.findViewById(R.id.comment_quote_layout);
		quoteImage = (WebImageView) view.findViewById(R.id.comment_quote_image);
		quoteText = (TextView) view.findViewById(R.id.comment_quote_text);

		timeView = (TextView) view.findViewById(R.id.comment_time);
		nameView = (TextView) view.findViewById(R.id.comment_name);
		contentView = (TextView) view.findViewById(R.id.comment_content);
		avatarView = (WebImageView) view.findViewById(R.id.comment_head);
		avatarView.setOnClickListener(this);
		actionView = (TextView) view.findViewById(R.id.comment_action);
		actionView.setOnClickListener(this);

		view.setOnClickListener(this);
	}

	@Override
	protected void bindItem(ListItem item, int position, View view, ViewGroup parent)
	{
		CommentItem model = (CommentItem) item;

		timeView.setText(model.timeText);
		contentView.setText(model.content);

		avatarView.setImageUrl(model.avatarUrl);
		nameView.setText(model.userName);
		// The label depends on authorship: the signed-in user's own comment shows a delete label
		// in black, and anyone else's shows a reply label. CommentsActivity.onReplyClick applies
		// the same uid test to decide between replying and deleting.
		if (String.valueOf(model.userId).equals(AppConfig.account.uid))
		{
			actionView.setText("刪除");
			actionView.setTextColor(Color.BLACK);
		}
		else
		{
			actionView.setText("回复");
			actionView.setTextColor(context.getResources().getColor(R.color.btn_reply));
		}

		// Both branches set visibility explicitly, so the quote block and its image reflect only
		// the item being bound. The image is shown only when a quote exists and has an image URL.
		if (model.quoteText != null)
		{
			quoteLayout.setVisibility(View.VISIBLE);
			quoteText.setText(model.quoteText);
			if (model.quoteImageUrl != null)
			{
				quoteImage.setVisibility(View.VISIBLE);
				quoteImage.setImageUrl(model.quoteImageUrl);
			}
			else
			{
				quoteImage.setVisibility(View.GONE);
			}
		}
		else
		{
			quoteLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v)
	{
		if (listener != null)
		{
			// Avatar and action taps go to the CommentActionListener callbacks. A tap anywhere
			// else on the row falls through to the generic onItemChanged.
			if (v == avatarView)
				((CommentActionListener) listener).onAvatarClick(currentItem);
			else if (v == actionView)
				((CommentActionListener) listener).onReplyClick(currentItem);
			else
				listener.onItemChanged(currentItem);
		}
	}

}

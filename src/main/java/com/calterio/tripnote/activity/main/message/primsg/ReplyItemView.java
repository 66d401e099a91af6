/*
 * Row holder for the conversation list. bindView looks up the peer-side and self-side views and
 * registers this holder as the click listener for both avatars. bindItem then shows exactly one
 * side based on isMe and fills its time, text and avatar. Avatar taps are forwarded to the
 * listener as ReplyItemListener calls.
 */
package com.calterio.tripnote.activity.main.message.primsg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.util.TimeUtils;
import com.calterio.wengbase.listitem.ListItemHolder;
import com.calterio.wengbase.widget.webimageview.WebImageView;

public class ReplyItemView extends ListItemHolder implements View.OnClickListener {
	
	private RelativeLayout fromLayout;
	private RelativeLayout selfLayout;
	private TextView fromTime;
	private TextView fromContent;
	private WebImageView fromHead;
	private TextView selfTime;
	private TextView selfContent;
	private WebImageView selfHead;
	
	@Override
	public int getLayoutId() {
		return R.layout.replydetil_list_item_layout;
	}

	@Override
	public void bindView(int position, View view, ViewGroup parent) {
		fromLayout = (RelativeLayout) view.findViewById(R.id.replydetil_from_layout);
		selfLayout = (RelativeLayout) view.findViewById(R.id.replydetil_self_layout);
		fromTime = (TextView) view.findViewById(R.id.replydetil_time_from);
		fromContent = (TextView) view.findViewById(R.id.replydetil_content_from);
		fromHead = (WebImageView) view.findViewById(R.id.replydetil_head_from);
		fromHead.setOnClickListener(this);
		
		selfTime = (TextView) view.findViewById(R.id.replydetil_time_self);
		selfContent = (TextView) view.findViewById(R.id.replydetil_content_self);
		selfHead = (WebImageView) view.findViewById(R.id.replydetil_head_self);
		selfHead.setOnClickListener(this);
	}
	@Override
	protected void bindItem(com.calterio.wengbase.task.ListItem item, int position,
			View view, ViewGroup parent) {
		ReplyMessageItem messageItem = (ReplyMessageItem)item;
		// Both sides get their visibility set on every bind; GONE removes the unused side from the
		// layout, so a row never shows both bubbles or leaves blank space.
		if(messageItem.isMe) {
			fromLayout.setVisibility(View.GONE);
			selfLayout.setVisibility(View.VISIBLE);
			selfTime.setText(TimeUtils.formatDateWithStyle(messageItem.time, 0));
			selfContent.setText(messageItem.content);
			// The user's own avatar comes from the logged-in account, because sender is the peer
			// for every row PrivateMessageListModel parses.
			selfHead.setImageUrl(AppConfig.account.userLogo);
		} else {
			fromLayout.setVisibility(View.VISIBLE);
			selfLayout.setVisibility(View.GONE);
			// formatDateWithStyle receives milliseconds, since ReplyMessageItem multiplies ctime
			// by 1000.
			fromTime.setText(TimeUtils.formatDateWithStyle(messageItem.time, 0));
			fromContent.setText(messageItem.content);
			fromHead.setImageUrl(messageItem.sender.logoUrl);
		}
	}
	@Override
	public void onClick(View v) {
		if(listener != null) {
			// v is compared with this holder's own avatar views. The listener is cast to
			// ReplyItemListener on every tap, which ReplyDetilActivity implements.
			if(v == fromHead) {
				((ReplyItemListener)listener).onOtherHeadClick(currentItem);
			} else if(v == selfHead) {
				((ReplyItemListener)listener).onSelfHeadClick();
			}
		}
	}

}

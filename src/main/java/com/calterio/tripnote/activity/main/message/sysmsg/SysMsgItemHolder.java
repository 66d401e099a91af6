/*
 * Draws one system message row and forwards its clicks to the page's item listener. bindView looks
 * up the views once and sets this holder as the row's click and long-click listener. bindItem
 * fills the views from a SysMsgItem each time the row is reused. A tap reports onItemChanged and a
 * long press reports onItemLongClick, both with the item currently bound.
 */
package com.calterio.tripnote.activity.main.message.sysmsg;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.util.TimeUtils;
import com.calterio.wengbase.listitem.ListItemHolder;
import com.calterio.wengbase.task.ListItem;
import com.calterio.wengbase.widget.richtext.RichTextBuilder;
import com.calterio.wengbase.widget.webimageview.WebImageView;

public class SysMsgItemHolder extends ListItemHolder implements View.OnClickListener, View.OnLongClickListener
{
	private TextView timeView;

	private TextView contentView;

	private ImageView readFlag;

	private WebImageView iconView;

	private TextView titleView;

	@Override
	public int getLayoutId()
	{
		return R.layout.sysmes_list_item_layout;
	}

	@Override
	public void bindView(int position, View view, ViewGroup parent)
	{
		timeView = (TextView) view.findViewById(R.id.sysmes_item_time);
		contentView = (TextView) view.findViewById(R.id.sysmes_item_content);
		readFlag = (ImageView) view.findViewById(R.id.sysmes_item_isread);
		// LinkMovementMethod lets links inside the rich text set in bindItem respond to taps.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());

		iconView = (WebImageView) view.findViewById(R.id.sys_msg_icon);
		titleView = (TextView) view.findViewById(R.id.sysmes_title);

		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View v)
	{
		// The listener is cast to MessageItemLongClickListener, so any page used with this holder
		// must implement it. Returning true consumes the long press, so the row's click does not
		// also fire.
		if (listener != null) {
			((MessageItemLongClickListener) listener).onItemLongClick(currentItem);
		}
		return true;
	}

	@Override
	protected void bindItem(ListItem model, int position, View view, ViewGroup parent)
	{
		SysMsgItem item = (SysMsgItem) model;
		timeView.setText(TimeUtils.formatDate(item.time));
		RichTextBuilder richText = new RichTextBuilder(context, item.content);
		contentView.setText(richText.getSpannableText());
		// The unread marker shows only while read is false, and GONE frees its space once the
		// message is read.
		readFlag.setVisibility(item.read ? View.GONE : View.VISIBLE);
		titleView.setText(item.title);
		iconView.setImageUrl(item.iconUrl);
	}

	@Override
	public void onClick(View v)
	{
		if (listener != null) {
			listener.onItemChanged(currentItem);
		}
	}
}

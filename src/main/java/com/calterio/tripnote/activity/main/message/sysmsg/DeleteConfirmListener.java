/*
 * Answers the delete confirmation dialog for one system message. A positive click sends
 * DeleteMessageRequest with the item's id and a DeleteCallback; negative and neutral clicks do
 * nothing. The stored item must be a SysMsgItem, since the positive click casts it.
 */
package com.calterio.tripnote.activity.main.message.sysmsg;

import com.calterio.tripnote.util.WarningCallback;
import com.calterio.wengbase.request.RequestManager;

class DeleteConfirmListener implements WarningCallback
{
	final SysMsgFragment fragment;
	final com.calterio.wengbase.task.ListItem item;

	DeleteConfirmListener(SysMsgFragment fragment, com.calterio.wengbase.task.ListItem item)
	{
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onPositiveClick(int callbackID)
	{
		final SysMsgItem item = (SysMsgItem) this.item;
		DeleteMessageRequest req = new DeleteMessageRequest(item.id);
		RequestManager.getInstance().enqueueUpload(req.newRequest(), new DeleteCallback(this));
	}

	@Override
	public void onNegativeClick(int callbackID)
	{
	}

	@Override
	public void onNeutralClick(int callbackID)
	{
	}

}

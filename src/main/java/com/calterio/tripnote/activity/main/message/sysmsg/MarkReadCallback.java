/*
 * When the server accepts a read mark, sets the message's read flag and has the fragment's list
 * redraw on the UI thread, so the row's unread marker goes away.
 */
package com.calterio.tripnote.activity.main.message.sysmsg;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;

class MarkReadCallback extends TaskListenerAdapter
{
	final SysMsgFragment fragment;

	final SysMsgItem item;

	MarkReadCallback(SysMsgFragment fragment, SysMsgItem item)
	{
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onSuccess(DataRequestTask task)
	{
		super.onSuccess(task);
		this.item.read = true;
		fragment.activity.runOnUiThread(new NotifyAdapterTask(this));
	}
}

/*
 * After the server confirms a delete, removes that message's row by posting RefreshAdapterTask to
 * the fragment's UI thread; failures get no handling here.
 */
package com.calterio.tripnote.activity.main.message.sysmsg;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;

class DeleteCallback extends TaskListenerAdapter
{

	final DeleteConfirmListener listener;

	DeleteCallback(DeleteConfirmListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onSuccess(DataRequestTask task)
	{
		super.onSuccess(task);
		listener.fragment.activity.runOnUiThread(new RefreshAdapterTask(this));
	}

}

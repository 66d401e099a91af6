/*
 * Redraws the system message list after a read mark; it is run on the UI thread through
 * runOnUiThread.
 */
package com.calterio.tripnote.activity.main.message.sysmsg;

class NotifyAdapterTask implements Runnable
{
	final MarkReadCallback callback;

	NotifyAdapterTask(MarkReadCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.fragment.listController.getListViewAdapter().notifyDataSetChanged();
	}

}

/*
 * Removes the deleted message's row from the list adapter at the item's stored position, running
 * on the UI thread.
 */
package com.calterio.tripnote.activity.main.message.sysmsg;

class RefreshAdapterTask implements Runnable
{
	final DeleteCallback callback;

	RefreshAdapterTask(DeleteCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{

		callback.listener.fragment.listController.getListViewAdapter().removeItem(callback.listener.item.getPosition());
	}

}

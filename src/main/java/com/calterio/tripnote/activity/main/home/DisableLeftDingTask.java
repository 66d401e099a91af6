/*
 * Posted Runnable that turns off the left vote button once a left-hand vote has succeeded.
 */
package com.calterio.tripnote.activity.main.home;

class DisableLeftDingTask implements Runnable
{
	final LeftNoteCallback callback;

	DisableLeftDingTask(LeftNoteCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.holder.leftDingButton.setEnabled(false);
	}

}

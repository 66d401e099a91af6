/*
 * Posted Runnable that turns off the right vote button once a right-hand vote has succeeded.
 */
package com.calterio.tripnote.activity.main.home;

class DisableRightDingTask implements Runnable
{
	final RightNoteCallback callback;

	DisableRightDingTask(RightNoteCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.holder.rightDingButton.setEnabled(false);
	}

}

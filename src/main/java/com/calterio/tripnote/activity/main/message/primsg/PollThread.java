/*
 * Background loop for the conversation screen. While the activity's polling flag stays true, it
 * sleeps 10 seconds and then sends message 0 to refreshHandler, which reloads the list.
 */
package com.calterio.tripnote.activity.main.message.primsg;

class PollThread extends Thread {
	final ReplyDetilActivity activity;
	PollThread(ReplyDetilActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		// The flag is checked only before each sleep, so one more message may be posted after
		// polling is cleared.
		while(activity.polling) {
			try {
				sleep(10000);
				activity.refreshHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

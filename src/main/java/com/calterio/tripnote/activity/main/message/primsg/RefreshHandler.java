/*
 * Turns PollThread's message 0 into a listController.loadData(1) call on the conversation screen;
 * other message codes are ignored.
 */
package com.calterio.tripnote.activity.main.message.primsg;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final ReplyDetilActivity activity;
	
	RefreshHandler(ReplyDetilActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
			case 0:
				activity.listController.loadData(1);
				break;
		}
	}
}

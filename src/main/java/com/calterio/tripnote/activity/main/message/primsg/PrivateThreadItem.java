/*
 * Parses one thread-list entry from JSON into public fields that ThreadItemView displays and
 * PrivateThreadListFragment reads when a row is opened or deleted.
 */
package com.calterio.tripnote.activity.main.message.primsg;

import org.json.JSONObject;

import com.calterio.tripnote.storage.model.NoteModelBase;

public class PrivateThreadItem extends NoteModelBase {
	public boolean read;
	public String content;
	public long time;
	public String avatarUrl;
	public String peerName;
	public String peerUid;
	public int msgId;
	@Override
	public boolean parse(JSONObject elem) {
		
		// Only unread values 0 and 1 change read. Any other value leaves it unchanged, which is
		// false for a newly created item.
		switch(elem.optInt("unread")) {
			case 0:
				read = true;
				break;
			case 1:
				read = false;
				break;
		}
		content = elem.optString("content");
		// The value is multiplied by 1000, so 1500 becomes 1500000; ThreadItemView passes it to
		// TimeUtils.formatDate.
		time = elem.optLong("time") * 1000;
		peerUid = elem.optString("uid");
		avatarUrl = elem.optString("logo");
		msgId = elem.optInt("mid");
		peerName = elem.optString("name");
		return true;
	}

}

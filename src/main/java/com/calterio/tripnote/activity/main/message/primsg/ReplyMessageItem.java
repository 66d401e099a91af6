/*
 * Parses one conversation message from JSON: whether the current user sent it, its text and its
 * time. sender is not set here; PrivateMessageListModel assigns it before calling parse.
 */
package com.calterio.tripnote.activity.main.message.primsg;

import org.json.JSONObject;

import com.calterio.tripnote.common.UserInfo;
import com.calterio.tripnote.storage.model.NoteModelBase;

public class ReplyMessageItem extends NoteModelBase {
	public UserInfo sender;
	public boolean isMe;
	public String content;
	public long time;
	@Override
	public boolean parse(JSONObject elem) {
		// Only isme values 0 and 1 change isMe; any other value leaves it at its previous value.
		switch(elem.optInt("isme")) {
			case 0:
				isMe = false;
				break;
			case 1:
				isMe = true;
				break;
		}
		content = elem.optString("content");
		// ctime is multiplied by 1000, so 1500 becomes 1500000, the value ReplyItemView passes to
		// TimeUtils.
		time = elem.optLong("ctime") * 1000;
		return true;
	}

}

/*
 * Parses one entry of the info message list into the fields InfoMessageListItemView shows: read
 * flag, texts, sender and time.
 */
package com.calterio.tripnote.activity.main.message.note;

import org.json.JSONException;
import org.json.JSONObject;

import com.calterio.tripnote.storage.model.NoteModelBase;

public class InfoMessage extends NoteModelBase
{
	public String id;
	public String referId;
	public String content;
	public String fromAvatar;
	public String fromName;
	public String title;
	public String link;
	public String fromUid;
	public long time;
	public boolean mobile;
	public boolean read;

	@Override
	public boolean parse(JSONObject json) throws JSONException
	{
		// Only 0 and 1 set read. A missing key reads as 0 (unread), and any other number leaves
		// read as it was.
		switch (json.optInt("isread"))
		{
		case 0:
			read = false;
			break;
		case 1:
			read = true;
			break;
		default:
			break;
		}

		referId = json.optString("refer");
		content = json.optString("content");
		// The server time is multiplied by 1000 before it is stored, so 1400000000 becomes
		// 1400000000000.
		time = json.optLong("time") * 1000;
		id = json.optString("id");
		title = json.optString("title");
		link = json.optString("link");
		mobile = json.optInt("is_m") == 1;

		// The sender block and its uid, logo and name are required. getJSONObject and getString
		// throw if any of them is absent, unlike the optional top-level keys.
		JSONObject user = json.getJSONObject("fromuser");
		fromUid = user.getString("uid");
		fromAvatar = user.getString("logo");
		fromName = user.getString("name");

		return true;
	}

}

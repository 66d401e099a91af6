/*
 * Parses one system message from JSON. An isread of 0 or 1 sets read; any other value leaves it
 * unchanged, which is false for a new item.
 */
package com.calterio.tripnote.activity.main.message.sysmsg;

import com.calterio.tripnote.storage.model.NoteModelBase;

import org.json.JSONObject;

public class SysMsgItem extends NoteModelBase
{

	public String content;

	public long time;

	public int id;

	public boolean read;

	public String title;

	public String iconUrl;

	@Override
	public boolean parse(JSONObject json)
	{
		int flag = json.optInt("isread");
		switch (flag) {
		case 0:
			read = false;
			break;
		case 1:
			read = true;
			break;
		default:
			break;
		}
		content = json.optString("content");
		// The time arrives in seconds and is stored in milliseconds, so 1500 becomes 1500000.
		time = json.optLong("time") * 1000;
		id = json.optInt("id");

		iconUrl = json.optString("icon");
		title = json.optString("title");
		return true;
	}
}

/*
 * One hot note entry: it adds the poster's name, logo and time, the is_m value and an optional
 * link to the base note fields.
 */
package com.calterio.tripnote.activity.main.home;

import com.calterio.tripnote.storage.model.NoteModel;

import org.json.JSONObject;

public class HotNote extends NoteModel {
	public String userName;
	public String userLogo;
	public String link;
	/**
	 * HotPageAdapter compares the inherited type with TYPE_NOTE: a match opens the note, and any
	 * other value opens the link.
	 */
	public static int TYPE_NOTE = 0;
	public static int TYPE_LINK = 1;
	public long time;
	public int isMdd;

	@Override
	public boolean parse(JSONObject jobj) {
		super.parse(jobj);
		userName = jobj.optString("uname");
		userLogo = jobj.optString("ulogo");
		// Seconds to milliseconds.
		time = jobj.optLong("time") * 1000;
		isMdd = jobj.optInt("is_m");
		link = jobj.optString("link");
		return true;
	}
}

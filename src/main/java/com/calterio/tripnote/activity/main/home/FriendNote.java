/*
 * Parses one friend feed entry: poster name, logo and time come from the top level, and the note's
 * own fields come from the nested info object, overriding whatever the base parse set.
 */
package com.calterio.tripnote.activity.main.home;

import com.calterio.tripnote.storage.model.NoteModel;

import org.json.JSONObject;

public class FriendNote extends NoteModel {
	public String userName;
	public String userLogo;
	public long time;
	public String statusText;
	public int isMdd;

	@Override
	public boolean parse(JSONObject jobj) {
		super.parse(jobj);
		userName = jobj.optString("name");
		userLogo = jobj.optString("logo");
		// Seconds to milliseconds, e.g. 60 becomes 60000.
		time = jobj.optLong("time") * 1000;
		// Only the publish action sets a status text; other actions keep it null.
		if (jobj.optString("action").equals("publish")) {
			statusText = "发布了游记";
		}
		// The entry must carry an info object, since its fields are read without a null check.
		JSONObject infoObj = jobj.optJSONObject("info");
		id = infoObj.optLong("id");
		title = infoObj.optString("title");
		isMdd = infoObj.optInt("is_m");
		cover = infoObj.optString("cover");
		vote = infoObj.optInt("vote");
		level = infoObj.optInt("level");
		ratio = infoObj.optDouble("radio");
		// Any can_vote value other than 1, including a missing one, turns voting off.
		canVote = infoObj.optInt("can_vote") == 1;
		return true;
	}
}

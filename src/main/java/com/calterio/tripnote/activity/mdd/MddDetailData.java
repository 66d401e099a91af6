package com.calterio.tripnote.activity.mdd;

import com.calterio.tripnote.storage.model.NoteModelBase;

import org.json.JSONObject;

/**
 * Holds two destinations per row. The second set stays null or 0 when no partner exists.
 */
public class MddDetailData extends NoteModelBase {
	public String imageUrl;
	public String name;

	public int mddId;

	public String imageUrl2;
	public String name2;

	public int mddId2;

	public MddDetailData() {

	}

	public MddDetailData(String url1, String name1, int id1, String url2, String name2, int id2) {
		imageUrl = url1;
		name = name1;
		mddId = id1;
		imageUrl2 = url2;
		this.name2 = name2;
		mddId2 = id2;
	}

	@Override
	public boolean parse(JSONObject object) {
		imageUrl = object.optString("pic");
		name = object.optString("name");
		mddId = object.optInt("mddid");
		return true;
	}
}

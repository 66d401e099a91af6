/*
 * Holds one row of the destination detail list: a left entry and an optional right entry, each
 * with an image URL, a name and an id.
 */
package com.calterio.tripnote.activity.mdd;

import com.calterio.tripnote.storage.model.NoteModelBase;

import org.json.JSONObject;

public class MddDetailData extends NoteModelBase {
	public String imageUrl;
	public String name;

	public int mddId;

	public String rightImageUrl;
	public String rightName;

	public int rightMddId;

	public MddDetailData() {

	}

	public MddDetailData(String imageUrl, String name, int mddId, String rightImageUrl, String rightName, int rightMddId) {
		this.imageUrl = imageUrl;
		this.name = name;
		this.mddId = mddId;
		this.rightImageUrl = rightImageUrl;
		this.rightName = rightName;
		this.rightMddId = rightMddId;
	}

	/**
	 * Fills only the left entry from the keys pic, name and mddid, and leaves the right fields as
	 * they were; it always reports success.
	 */
	@Override
	public boolean parse(JSONObject object) {
		imageUrl = object.optString("pic");
		name = object.optString("name");
		mddId = object.optInt("mddid");
		return true;
	}
}

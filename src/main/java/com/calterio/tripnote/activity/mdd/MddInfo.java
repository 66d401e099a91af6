/*
 * Holds one destination from the GetMddList response: name, pinyin, count, id, tree level, parent
 * id and key.
 */
package com.calterio.tripnote.activity.mdd;

import com.calterio.tripnote.storage.model.NoteModelBase;

import org.json.JSONObject;

public class MddInfo extends NoteModelBase {
	public String name;
	public String pinyin;
	public int number;
	public int mddId;
	public int treeLevel;
	public int parentMddId;
	public String key;
	/**
	 * Not filled by parse; set by MddListActivity.onItemClick and read by
	 * MddListItemHolder.bindItem to draw the highlight.
	 */
	public boolean selected;

	@Override
	public boolean parse(JSONObject json) {
		number = json.optInt("num");
		pinyin = json.optString("pinyin");
		treeLevel = json.optInt("tree");
		parentMddId = json.optInt("p_mddid");
		name = json.optString("name");
		mddId = json.optInt("mddid");
		key = json.optString("key");
		return true;
	}

}

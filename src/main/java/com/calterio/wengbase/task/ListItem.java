package com.calterio.wengbase.task;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ListItem {
	private int position;
	/**
	 * The default parse reads nothing and reports failure. position starts at 0.
	 */
	public boolean parse(JSONObject json) throws JSONException {
		return false;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getPosition() {
		return position;
	}
}

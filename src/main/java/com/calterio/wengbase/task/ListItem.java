package com.calterio.wengbase.task;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ListItem {
	private int state;
	/**
	 * The default parse reads nothing and reports failure. state starts at 0.
	 */
	public boolean parse(JSONObject json) throws JSONException {
		return false;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getState() {
		return state;
	}
}

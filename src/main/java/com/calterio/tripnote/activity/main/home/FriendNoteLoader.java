/*
 * Loads the friend feed page by page with a cursor. createModel builds the first-page request with
 * lastid 0, and createRequest builds the next one with the lastid that the previous response
 * returned. parseBody reads that cursor, clears the old items on a first-page reply and appends
 * one FriendNote per list entry. hasMore stops paging once the server returns a lastid of 0 or
 * less.
 */
package com.calterio.tripnote.activity.main.home;

import java.util.HashMap;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendNoteLoader extends ListModel {
	private long lastId;
	private int loadedCount;
	
	@Override
	protected boolean parseBody(DataRequestTask req, JSONObject body) {
		JSONObject jobj = body.optJSONObject("data");
		// A missing lastid reads as 0, which ends paging.
		lastId = jobj.optLong("lastid");
		JSONArray noteJary = jobj.optJSONArray("list");
		int n = noteJary.length();
		loadedCount += n;
		// Category 0 marks the request built by createModel, so that reply replaces the list
		// instead of appending to it.
		if (n >= 0 && req.getCategory() == 0) {
			clearState();
		}
		for (int i = 0; i < noteJary.length(); i++) {
			JSONObject jobjTmp = noteJary.optJSONObject(i);
			FriendNote note = new FriendNote();
			note.parse(jobjTmp);
			add(note);
		}
		return true;
	}

	@Override
	public boolean hasMore() {
		return lastId > 0;
	}

	@Override
	public DataRequestTask createRequest() {
		HttpTask task = new HttpTask();
		// Category 1 marks a follow-up page, and parseBody keeps the existing items for it.
		task.setCategory(1);
		task.setRequestBody(getApiName());
		task.setMethod(1);
		task.setUrl("http://m.notes-api.example/api/travelnote/api.php");
		HashMap<String, String> params = buildParams(getApiName());
		params.put("lastid", String.valueOf(lastId));
		task.setParams(params);
		return task;
	}

	@Override
	public String getApiName() {
		return "GetFriendFeedList";
	}

	@Override
	protected String getCacheFileName() {
		return FriendNoteLoader.class.getSimpleName();
	}

	@Override
	protected DataRequestTask createModel() {
		HttpTask task = new HttpTask();
		task.setCategory(0);
		task.setRequestBody(getApiName());
		task.setMethod(1);
		task.setUrl("http://m.notes-api.example/api/travelnote/api.php");
		HashMap<String, String> params = buildParams(getApiName());
		params.put("lastid", "0");
		task.setParams(params);
		return task;
	}
}

/*
 * Paged loader for a user's note list from the GetList API. createModel builds the first-page task
 * (category 0, start 0) and resets offset. createRequest builds the next-page task from the
 * current offset (category 1). parseBody fills userInfo, advances offset, clears earlier items on
 * a category 0 response and adds each parsed note. hasMore compares offset with the server total.
 */
package com.calterio.tripnote.activity.main.my;

import com.calterio.tripnote.common.UserInfo;
import com.calterio.tripnote.storage.dao.NoteDao;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListModel;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteListRequest extends ListModel {
	/**
	 * Stays "0" when the boolean-only constructor is used.
	 */
	private String userId = "0";
	private boolean filterDuplicates = false;
	public UserInfo userInfo;
	/**
	 * Number of items received so far; it is sent as "start" for the next page.
	 */
	private int offset;

	public NoteListRequest(String userId,boolean filterDuplicates) {
		this.userId = userId;
		this.filterDuplicates = filterDuplicates;
		userInfo = new UserInfo();
	}
	
	public NoteListRequest(boolean filterDuplicates) {
		this.filterDuplicates = filterDuplicates;
		userInfo = new UserInfo();
	}

	@Override
	public DataRequestTask createRequest() {
		HttpTask task = new HttpTask();
		task.setCategory(1);
		task.setRequestBody(getApiName());
		task.setMethod(1);
		task.setUrl("https://api.notes.example/api/travelnote/api.php");
		HashMap<String, String> params = buildParams(getApiName());
		params.put("start", String.valueOf(offset));
		params.put("uid", userId);
		task.setParams(params);
		return task;
	}

	@Override
	public String getApiName() {
		return "GetList";
	}

	@Override
	protected DataRequestTask createModel() {
		offset = 0;
		HttpTask task = new HttpTask();
		task.setCategory(0);
		task.setRequestBody(getApiName());
		task.setMethod(1);
		task.setUrl("https://api.notes.example/api/travelnote/api.php");
		HashMap<String, String> params = buildParams(getApiName());
		params.put("start", "0");
		params.put("uid", userId);
		task.setParams(params);
		return task;
	}

	@Override
	protected boolean parseBody(DataRequestTask request, JSONObject rsp)
			throws JSONException {
		JSONObject datas = rsp.optJSONObject("data");
		JSONArray list = datas.optJSONArray("list");
		JSONObject user = datas.optJSONObject("user");
		userInfo.parse(user);
		int count = list.length();
		offset += count;
		// count is never negative, so every category 0 response clears the old items before
		// adding, while category 1 responses append.
		if (count >= 0 && request.getCategory() == 0) {
			this.clearState();
		}
		for (int i = 0; i < count; i++) {
			JSONObject item = list.optJSONObject(i);
			NoteModel note = new NoteModel();
			note.parse(item);
			NoteModel latest = NoteDao.queryNoteByNetId(note.id);
			// Example: local version 2 and server version 3 deletes the local row and adds the
			// server note. A local version of 3 or more, or 0, skips the server note and keeps the
			// local copy.
			if (filterDuplicates && latest != null) {
				if (latest.version < note.version && latest.version > 0) {
					NoteDao.deleteNote(latest
							.localCreateTime);
				} else {
					continue;
				}
			}
			add(note);
		}
		return true;
	}

	@Override
	public boolean hasMore() {
		// Example: with total 25 and 20 items received this returns true; after 25 items it
		// returns false.
		return total > offset ? true : false;
	}
}

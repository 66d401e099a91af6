/*
 * Builds the task that asks the server to delete one note by its server id. createModel sends the
 * "Delete" API name plus an "id" parameter to the note API URL. hasMore is false and parseBody
 * returns false, so no paging or response parsing follows.
 */
package com.calterio.tripnote.activity.main.my;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListModel;

import java.util.HashMap;

import org.json.JSONObject;

public class DeleteNoteRequest extends ListModel {

	private long noteId;

	public DeleteNoteRequest(long id) {
		noteId = id;
	}

	@Override
	public boolean hasMore() {
		return false;
	}

	@Override
	public DataRequestTask createRequest() {
		return null;
	}

	@Override
	public String getApiName() {
		return "Delete";
	}

	@Override
	protected DataRequestTask createModel() {
		HttpTask task = new HttpTask();
		task.setCategory(0);
		task.setRequestBody(getApiName());
		task.setMethod(1);
		task.setUrl("https://api.notes.example/api/travelnote/api.php");
		HashMap<String, String> params = buildParams(getApiName());
		// This is the server id: MyNotesFragment passes note.id here after it has already deleted
		// the local row by localCreateTime.
		params.put("id", String.valueOf(noteId));
		task.setParams(params);
		return task;
	}

	@Override
	protected boolean parseBody(DataRequestTask request, JSONObject rsp) {
		return false;
	}

}

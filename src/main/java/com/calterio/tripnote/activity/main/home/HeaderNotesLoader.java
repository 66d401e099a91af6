/*
 * List model for the home header: createModel builds an HttpTask for the GetIndexFocus action, and
 * parseBody turns data.list into HotNote items. It reports no further pages and names no cache
 * file.
 */
package com.calterio.tripnote.activity.main.home;

import java.util.HashMap;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeaderNotesLoader extends ListModel {
	@Override
	protected boolean parseBody(DataRequestTask req, JSONObject body) {
		JSONObject jobj = body.optJSONObject("data");
		JSONArray noteJary = jobj.optJSONArray("list");
		int n = noteJary.length();
		// For category 0, which createModel sets, the earlier items are cleared even when the list
		// is empty, so a reload replaces the items rather than appending.
		if (n >= 0 && req.getCategory() == 0) {
			clearState();
		}
		for (int i = 0; i < n; i++) {
			JSONObject jobjTmp = noteJary.optJSONObject(i);
			HotNote note = new HotNote();
			note.parse(jobjTmp);
			add(note);
		}
		return true;
	}

	@Override
	public boolean hasMore() {
		// The header is a single page, so no further pages are requested.
		return false;
	}

	@Override
	public DataRequestTask createRequest() {
		return null;
	}

	@Override
	public String getApiName() {
		return "GetIndexFocus";
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	protected DataRequestTask createModel() {
		HttpTask task = new HttpTask();
		task.setCategory(0);
		task.setRequestBody(getApiName());
		task.setMethod(1);
		task.setUrl("http://m.notes-api.example/api/travelnote/api.php");
		// The parameters are built from the same API name that is sent as the request body.
		HashMap<String, String> params = buildParams(getApiName());
		task.setParams(params);
		return task;
	}
}

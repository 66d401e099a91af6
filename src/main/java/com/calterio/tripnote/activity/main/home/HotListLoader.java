/*
 * Loads the hot note list by offset and packs the notes two per row as HotNotePair items.
 * createModel resets the count and builds the first-page request, and createRequest asks for the
 * next page starting at the number of notes received so far. hasMore compares that count with the
 * inherited total.
 */
package com.calterio.tripnote.activity.main.home;

import java.util.HashMap;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotListLoader extends ListModel {
	private int loadedCount;

	@Override
	protected boolean parseBody(DataRequestTask req, JSONObject body) {
		JSONObject jobj = body.optJSONObject("data");
		JSONArray noteJary = jobj.optJSONArray("list");
		int n = noteJary.length();
		// Counts notes, not rows, because createRequest sends this count as the start offset:
		// after 10 notes the next request starts at 10.
		loadedCount += n;
		// Category 0 is the request built by createModel, so its reply replaces the old rows.
		if (n >= 0 && req.getCategory() == 0) {
			clearState();
		}
		// Two notes per list row; the last row may hold only one.
		int i = 0;
		// For 5 notes this builds rows (0,1), (2,3) and (4) with rightNote null, 3 rows in all.
		while (i < n) {
			HotNotePair pair = new HotNotePair();
			JSONObject jobjTmp = noteJary.optJSONObject(i);
			HotNote note = new HotNote();
			note.parse(jobjTmp);
			pair.leftNote = note;
			if (i + 1 < n) {
				jobjTmp = noteJary.optJSONObject(i + 1);
				note = new HotNote();
				note.parse(jobjTmp);
				pair.rightNote = note;
			}
			add(pair);
			i += 2;
		}
		return true;
	}

	@Override
	public boolean hasMore() {
		return total > loadedCount;
	}

	@Override
	public DataRequestTask createRequest() {
		HttpTask task = new HttpTask();
		task.setCategory(1);
		task.setRequestBody(getApiName());
		task.setMethod(1);
		task.setUrl("http://m.notes-api.example/api/travelnote/api.php");
		HashMap<String, String> params = buildParams(getApiName());
		params.put("start", String.valueOf(loadedCount));
		task.setParams(params);
		return task;
	}

	@Override
	public String getApiName() {
		return "GetHotList";
	}

	@Override
	protected String getCacheFileName() {
		return HotListLoader.class.getSimpleName();
	}

	@Override
	protected DataRequestTask createModel() {
		// Resets the offset so a refresh starts again at note 0.
		loadedCount = 0;
		HttpTask task = new HttpTask();
		task.setCategory(0);
		task.setRequestBody(getApiName());
		task.setMethod(1);
		task.setUrl("http://m.notes-api.example/api/travelnote/api.php");
		HashMap<String, String> params = buildParams(getApiName());
		task.setParams(params);
		return task;
	}
}
